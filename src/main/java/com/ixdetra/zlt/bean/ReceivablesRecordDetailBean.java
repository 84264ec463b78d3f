/*
 * Carries one receivable record's charge code, fee and amount, organisation name, payment channel,
 * pay code, dates and status, with getters and setters that pass values through unchanged. It has
 * every field of ReceivablesRecordItemBean plus fee, organisation, pay code and pay date. It does
 * not implement Serializable, so Java object serialization cannot write it as is.
 */
package com.ixdetra.zlt.bean;

public class ReceivablesRecordDetailBean {
    private String chargeCode;
    /**
     * chargeFee and chargeMoney are independent doubles. Nothing here derives one from the other
     * or adds them, so any total is left to the caller.
     */
    private double chargeFee;
    private double chargeMoney;
    private String chargeOrgName;
    private String comment;
    /**
     * The creation and pay dates are raw strings with no parsing or format check. Ordering them
     * compares text, which matches time order only when every value uses the same zero-padded
     * layout.
     */
    private String createDate;
    private String payChannelName;
    private String payCode;
    private String payDate;
    /**
     * status reads 0 until set and is not checked against statusDesc.
     */
    private int status;
    private String statusDesc;

    public String getChargeCode() {
        return chargeCode;
    }

    public double getChargeFee() {
        return chargeFee;
    }

    public double getChargeMoney() {
        return chargeMoney;
    }

    public String getChargeOrgName() {
        return chargeOrgName;
    }

    public String getComment() {
        return comment;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getPayChannelName() {
        return payChannelName;
    }

    public String getPayCode() {
        return payCode;
    }

    public String getPayDate() {
        return payDate;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setChargeCode(String chargeCode) {
        this.chargeCode = chargeCode;
    }

    public void setChargeFee(double chargeFee) {
        this.chargeFee = chargeFee;
    }

    public void setChargeMoney(double chargeMoney) {
        this.chargeMoney = chargeMoney;
    }

    public void setChargeOrgName(String chargeOrgName) {
        this.chargeOrgName = chargeOrgName;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setPayChannelName(String payChannelName) {
        this.payChannelName = payChannelName;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }
}
