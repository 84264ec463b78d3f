/*
 * Holds the summary fields of one receivable record (charge code, amount, comment, creation date,
 * payment channel name, status and its description), with accessors that copy values in and out
 * unchanged. Each of its fields also appears, with the same name and type, in
 * ReceivablesRecordDetailBean, but the two classes share no supertype.
 */
package com.ixdetra.zlt.bean;

public class ReceivablesRecordItemBean {
    private String chargeCode;
    /**
     * chargeMoney is a primitive double, so it starts at 0.0, and a missing amount reads the same
     * as a zero one.
     */
    private double chargeMoney;
    private String comment;
    private String createDate;
    private String payChannelName;
    private int status;
    private String statusDesc;

    public String getChargeCode() {
        return chargeCode;
    }

    public double getChargeMoney() {
        return chargeMoney;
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

    public int getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setChargeCode(String chargeCode) {
        this.chargeCode = chargeCode;
    }

    public void setChargeMoney(double chargeMoney) {
        this.chargeMoney = chargeMoney;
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

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }
}
