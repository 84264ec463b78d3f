/*
 * Holds one transaction record as a Serializable value object, with plain getters and setters and
 * no calculation.
 */
package com.ixdetra.zlt.bean;

import java.io.Serializable;

// 收支记录bean
public class BalanceOfPayBean implements Serializable {

    /**
     * Balance and Money are stored as separate doubles; nothing here derives the balance from the
     * money, so the caller must set both.
     */
    private double Balance;             // 结余
    /**
     * Despite the name Date, this is a String; it is not parsed and its format is not checked.
     */
    private String Date;
    /**
     * Mode and Type are numeric codes with ModeDesc and TypeDesc beside them; each pair is set
     * independently, so a new code leaves the old description in place.
     */
    private int Mode;                   // 收支方式
    private String ModeDesc;
    /**
     * MoneyDesc is a separate string and is not formatted from Money.
     */
    private double Money;
    private String MoneyDesc;
    private String PayWay;
    private String RechargeNo;          // 流水号
    private String Remark;
    private int Type;
    private String TypeDesc;

    public double getBalance() {
        return Balance;
    }

    public String getDate() {
        return Date;
    }

    public int getMode() {
        return Mode;
    }

    public String getModeDesc() {
        return ModeDesc;
    }

    public double getMoney() {
        return Money;
    }

    public String getMoneyDesc() {
        return MoneyDesc;
    }

    public String getPayWay() {
        return PayWay;
    }

    public String getRechargeNo() {
        return RechargeNo;
    }

    public String getRemark() {
        return Remark;
    }

    public int getType() {
        return Type;
    }

    public String getTypeDesc() {
        return TypeDesc;
    }

    public void setBalance(double balance) {
        Balance = balance;
    }

    public void setDate(String date) {
        Date = date;
    }

    public void setMode(int mode) {
        Mode = mode;
    }

    public void setModeDesc(String modeDesc) {
        ModeDesc = modeDesc;
    }

    public void setMoney(double money) {
        Money = money;
    }

    public void setMoneyDesc(String moneyDesc) {
        MoneyDesc = moneyDesc;
    }

    public void setPayWay(String payWay) {
        PayWay = payWay;
    }

    public void setRechargeNo(String rechargeNo) {
        RechargeNo = rechargeNo;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setTypeDesc(String typeDesc) {
        TypeDesc = typeDesc;
    }
}
