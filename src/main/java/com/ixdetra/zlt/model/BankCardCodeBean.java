/*
 * Holds one bank account for display or selection: the account holder's name, the account number,
 * a bank type code and whether this account is the default one.
 */
package com.ixdetra.zlt.model;

public class BankCardCodeBean {

    private String accountName;       //账户名称
    private String accountNo;         //账号
    private String code;              //银行卡类型编码如农行、招行等
    /**
     * Because the field is named isDefault, the accessors are isDefault() and setDefault(), not
     * isIsDefault.
     */
    private boolean isDefault;        //是否为默认

    public String getAccountName() {
        return accountName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getCode() {
        return code;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }
}
