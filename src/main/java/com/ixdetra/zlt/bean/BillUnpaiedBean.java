/*
 * Holds an unpaid bill summary, using the same field names and types as the matching subset of
 * BillDetailBean, with plain getters and setters. Unlike BillDetailBean, it does not implement
 * Serializable and has no fee list or status fields.
 */
package com.ixdetra.zlt.bean;

/**
 * 未支付账单bean。
 */
public class BillUnpaiedBean  {

    /**
     * Any field left unset stays at the language default, null or 0.0.
     */
    private String billCode;
    private String billDate;
    /**
     * The three amounts are independent doubles; billMoney is not computed here from
     * billInsuranceFee or billOtherFee.
     */
    private double billInsuranceFee;       // 保险费
    /**
     * Both dates are unparsed strings, and nothing compares them.
     */
    private String billLatestDate;              // 账单日期
    private double billMoney;                  // 账单金额
    private double billOtherFee;           // 额外费用
    /**
     * Null until set, and not checked against billCode.
     */
    private String orderCode;                   // 订单编码

    public String getBillCode() {
        return billCode;
    }

    public String getBillDate() {
        return billDate;
    }

    public double getBillInsuranceFee() {
        return billInsuranceFee;
    }

    public String getBillLatestDate() {
        return billLatestDate;
    }

    public double getBillMoney() {
        return billMoney;
    }

    public double getBillOtherFee() {
        return billOtherFee;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public void setBillInsuranceFee(double billInsuranceFee) {
        this.billInsuranceFee = billInsuranceFee;
    }

    public void setBillLatestDate(String billLatestDate) {
        this.billLatestDate = billLatestDate;
    }

    public void setBillMoney(double billMoney) {
        this.billMoney = billMoney;
    }

    public void setBillOtherFee(double billOtherFee) {
        this.billOtherFee = billOtherFee;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

}
