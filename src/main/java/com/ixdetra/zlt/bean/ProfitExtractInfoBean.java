/*
 * Holds an account's code and description, its balances and three status flags as a Serializable
 * record in which each accessor reads or writes one field directly. money and remainingMoney are
 * stored separately, and nothing here derives one from the other or checks that remainingMoney
 * stays within money.
 */
package com.ixdetra.zlt.bean;

import java.io.Serializable;

public class ProfitExtractInfoBean implements Serializable {


    private String accCode;
    private String accDesc;
    private boolean isBindBank;           //是否绑定银行卡
    private double money;      //账户金额
    /**
     * Set independently of isCollectTax; this class computes no tax and no taxable amount from it.
     */
    private double noTaxMoney;           //固定金额
    private double remainingMoney;    //账户剩余金额
    private boolean isCollectTax;      //是否收取个人所得税
    /**
     * Independent of isBindBank; no order between binding and withdrawing is enforced here.
     */
    private boolean isExtracting;      //是否提现中

    public String getAccCode() {
        return accCode;
    }

    public String getAccDesc() {
        return accDesc;
    }

    public double getMoney() {
        return money;
    }

    public double getNoTaxMoney() {
        return noTaxMoney;
    }

    public double getRemainingMoney() {
        return remainingMoney;
    }

    public boolean isBindBank() {
        return isBindBank;
    }

    public boolean isCollectTax() {
        return isCollectTax;
    }

    public boolean isExtracting() {
        return isExtracting;
    }

    public void setAccCode(String accCode) {
        this.accCode = accCode;
    }

    public void setAccDesc(String accDesc) {
        this.accDesc = accDesc;
    }

    public void setBindBank(boolean bindBank) {
        isBindBank = bindBank;
    }

    public void setCollectTax(boolean collectTax) {
        isCollectTax = collectTax;
    }

    public void setExtracting(boolean extracting) {
        isExtracting = extracting;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setNoTaxMoney(double noTaxMoney) {
        this.noTaxMoney = noTaxMoney;
    }

    public void setRemainingMoney(double remainingMoney) {
        this.remainingMoney = remainingMoney;
    }
}
