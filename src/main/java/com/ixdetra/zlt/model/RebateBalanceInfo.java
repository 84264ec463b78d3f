/*
 * Holds one account's balance figures and limits as fields named with leading capitals and
 * underscores, each with a matching getter and setter. Nothing here computes or checks a relation
 * between the money amounts, such as Account_Money, Account_FreezeMoney and Account_RealMoney.
 * Unset numbers read as 0 or 0.0 and unset strings read as null.
 */
package com.ixdetra.zlt.model;

public class RebateBalanceInfo {


    /**
     * Times are kept as strings with no parsing, so their format is whatever the setter was given.
     */
    private String Account_CreateTime;
    /**
     * Money amounts are doubles, so sums of them follow binary floating point; for example, 0.1 +
     * 0.2 gives 0.30000000000000004.
     */
    private double Account_FreezeMoney;
    private int Account_Id;
    private String Account_LastTime;
    private double Account_Money;
    private double Account_RealMoney;
    private String Account_Remark;
    /**
     * Unlike Account_Id, the shop id is a String, so it is held and compared as text rather than
     * as a number.
     */
    private String Account_ShopId;
    /**
     * The two Config values are kept beside the account figures and are not applied to them
     * anywhere here.
     */
    private double ConfigMaxValue;
    private double ConfigMinMoney;
    private String ConfigRemark;

    public String getAccount_CreateTime() {
        return Account_CreateTime;
    }

    public double getAccount_FreezeMoney() {
        return Account_FreezeMoney;
    }

    public int getAccount_Id() {
        return Account_Id;
    }

    public String getAccount_LastTime() {
        return Account_LastTime;
    }

    public double getAccount_Money() {
        return Account_Money;
    }

    public double getAccount_RealMoney() {
        return Account_RealMoney;
    }

    public String getAccount_Remark() {
        return Account_Remark;
    }

    public String getAccount_ShopId() {
        return Account_ShopId;
    }

    public double getConfigMaxValue() {
        return ConfigMaxValue;
    }

    public double getConfigMinMoney() {
        return ConfigMinMoney;
    }

    public String getConfigRemark() {
        return ConfigRemark;
    }

    public void setAccount_CreateTime(String Account_CreateTime) {
        this.Account_CreateTime = Account_CreateTime;
    }

    public void setAccount_FreezeMoney(double Account_FreezeMoney) {
        this.Account_FreezeMoney = Account_FreezeMoney;
    }

    public void setAccount_Id(int Account_Id) {
        this.Account_Id = Account_Id;
    }

    public void setAccount_LastTime(String Account_LastTime) {
        this.Account_LastTime = Account_LastTime;
    }

    public void setAccount_Money(double Account_Money) {
        this.Account_Money = Account_Money;
    }

    public void setAccount_RealMoney(double Account_RealMoney) {
        this.Account_RealMoney = Account_RealMoney;
    }

    public void setAccount_Remark(String Account_Remark) {
        this.Account_Remark = Account_Remark;
    }

    public void setAccount_ShopId(String Account_ShopId) {
        this.Account_ShopId = Account_ShopId;
    }

    public void setConfigMaxValue(double ConfigMaxValue) {
        this.ConfigMaxValue = ConfigMaxValue;
    }

    public void setConfigMinMoney(double ConfigMinMoney) {
        this.ConfigMinMoney = ConfigMinMoney;
    }

    public void setConfigRemark(String ConfigRemark) {
        this.ConfigRemark = ConfigRemark;
    }
}
