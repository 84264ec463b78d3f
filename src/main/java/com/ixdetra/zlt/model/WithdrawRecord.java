/*
 * Holds one withdrawal: its number, amount, remittance number and time, another time, an int
 * status and a remark, each stored and returned unchanged by plain accessors.
 */
package com.ixdetra.zlt.model;

public class WithdrawRecord {

    private String no;
    /**
     * The amount is a double, 0.0 until set; nothing here rounds it or rejects negative values.
     */
    private double money;
    private String remitNo;
    /**
     * Both times are kept as text with no parsing, so their format is whatever the setter
     * received.
     */
    private String remitTime;
    private String time;
    private int status;
    private String remark;

    public double getMoney() {
        return money;
    }

    public String getNo() {
        return no;
    }

    public String getRemark() {
        return remark;
    }

    public String getRemitNo() {
        return remitNo;
    }

    public String getRemitTime() {
        return remitTime;
    }

    public int getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRemitNo(String remitNo) {
        this.remitNo = remitNo;
    }

    public void setRemitTime(String remitTime) {
        this.remitTime = remitTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
