/*
 * Holds a funds account's code, description, type code and name, an int state, and three money
 * amounts, all as plain fields with getters and setters. The three amounts are stored
 * independently; for example, setting accountMoney to 100 and accountLockMoney to 20 leaves
 * accountSumMoney at whatever was last set, with no arithmetic here tying them together. The class
 * is Serializable with no declared serialVersionUID, so the computed one changes when its fields
 * change.
 */
package com.ixdetra.zlt.bean;

import java.io.Serializable;

public class FundsAccountBean implements Serializable{

    private String accountCode;
    private String accountDescription;
    /**
     * Locked amount, kept separately from accountMoney and accountSumMoney and never subtracted
     * from either here.
     */
    private double accountLockMoney;
    private double accountMoney;
    /**
     * An int state with no text mapping in this class.
     */
    private int accountState;
    private double accountSumMoney;
    /**
     * The type code and type name are set separately, and nothing checks that they match.
     */
    private String accountTypeCode;
    private String accountTypeName;

    public String getAccountCode() {
        return accountCode;
    }

    public String getAccountDescription() {
        return accountDescription;
    }

    public double getAccountLockMoney() {
        return accountLockMoney;
    }

    public double getAccountMoney() {
        return accountMoney;
    }

    public int getAccountState() {
        return accountState;
    }

    public double getAccountSumMoney() {
        return accountSumMoney;
    }

    public String getAccountTypeCode() {
        return accountTypeCode;
    }

    public String getAccountTypeName() {
        return accountTypeName;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public void setAccountDescription(String accountDescription) {
        this.accountDescription = accountDescription;
    }

    public void setAccountLockMoney(double accountLockMoney) {
        this.accountLockMoney = accountLockMoney;
    }

    public void setAccountMoney(double accountMoney) {
        this.accountMoney = accountMoney;
    }

    public void setAccountState(int accountState) {
        this.accountState = accountState;
    }

    public void setAccountSumMoney(double accountSumMoney) {
        this.accountSumMoney = accountSumMoney;
    }

    public void setAccountTypeCode(String accountTypeCode) {
        this.accountTypeCode = accountTypeCode;
    }

    public void setAccountTypeName(String accountTypeName) {
        this.accountTypeName = accountTypeName;
    }
}
