/*
 * Records one top-up: channel code and name, creation and top-up dates, a state code with its
 * description, an identifying code, and the fee and amount as separate doubles. Getters and
 * setters pass values through unchanged, and no field is derived from another.
 */
package com.ixdetra.zlt.bean;

/**
 * 充值记录
 */
public class RechargeRecordBean {
    private String channelCode;
    private String channelName;
    private String createDate;
    /**
     * state is an int that reads 0 until set. Its readable meaning comes only from stateDesc,
     * which is set independently.
     */
    private int state;
    private String stateDesc;
    private String topupCode;
    private String topupDate;
    /**
     * The fee and the amount are stored apart and never combined here. For example, an amount of
     * 100.0 with a fee of 0.6 stays as those two numbers, so whether the fee is inside the amount
     * or on top of it is up to the caller.
     */
    private double topupFee;//手续费
    private double topupMoney;//金额

    public String getChannelCode() {
        return channelCode;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getState() {
        return state;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public String getTopupCode() {
        return topupCode;
    }

    public String getTopupDate() {
        return topupDate;
    }

    public double getTopupFee() {
        return topupFee;
    }

    public double getTopupMoney() {
        return topupMoney;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }

    public void setTopupCode(String topupCode) {
        this.topupCode = topupCode;
    }

    public void setTopupDate(String topupDate) {
        this.topupDate = topupDate;
    }

    public void setTopupFee(double topupFee) {
        this.topupFee = topupFee;
    }

    public void setTopupMoney(double topupMoney) {
        this.topupMoney = topupMoney;
    }
}
