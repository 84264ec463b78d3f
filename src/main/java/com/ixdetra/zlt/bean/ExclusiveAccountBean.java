/*
 * Holds a bank account's name, number, opening bank, bank name and image, plus an int status. Only
 * the status has a setter; every other field can only be read through this class's methods.
 */
package com.ixdetra.zlt.bean;

public class ExclusiveAccountBean {

    private int accountStatus;
    private String accountName;
    private String accountNo;
    private String accountOpenBank;
    private String bankImg;
    private String bankName;

    public String getAccountName() {
        return accountName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getAccountOpenBank() {
        return accountOpenBank;
    }

    public int getAccountStatus() {
        return accountStatus;
    }

    public String getBankImg() {
        return bankImg;
    }

    public String getBankName() {
        return bankName;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }
}
