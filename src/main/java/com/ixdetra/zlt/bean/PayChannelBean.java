/*
 * Describes one payment option: channel and way codes, display name, image reference, description,
 * rate and current balance. Every field has a direct getter and setter with no checks, and the
 * class is not Serializable.
 */
package com.ixdetra.zlt.bean;

public class PayChannelBean {

    private String payChannel;
    /**
     * Stored as given; nothing here deducts from it or compares it with an amount to be paid.
     */
    private double payWayBalance;  //当前余额
    private String payWayCode;
    private String payWayImg;
    private String payWayName;
    /**
     * Never applied to any amount in this class; whether it is a fraction or a percentage depends
     * on the code that sets and reads it.
     */
    private double payWayRate;
    private String  payWayDesc;   //描述

    public String getPayChannel() {
        return payChannel;
    }

    public double getPayWayBalance() {
        return payWayBalance;
    }

    public String getPayWayCode() {
        return payWayCode;
    }

    public String getPayWayDesc() {
        return payWayDesc;
    }

    public String getPayWayImg() {
        return payWayImg;
    }

    public String getPayWayName() {
        return payWayName;
    }

    public double getPayWayRate() {
        return payWayRate;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setPayWayBalance(double payWayBalance) {
        this.payWayBalance = payWayBalance;
    }

    public void setPayWayCode(String payWayCode) {
        this.payWayCode = payWayCode;
    }

    public void setPayWayDesc(String payWayDesc) {
        this.payWayDesc = payWayDesc;
    }

    public void setPayWayImg(String payWayImg) {
        this.payWayImg = payWayImg;
    }

    public void setPayWayName(String payWayName) {
        this.payWayName = payWayName;
    }

    public void setPayWayRate(double payWayRate) {
        this.payWayRate = payWayRate;
    }
}
