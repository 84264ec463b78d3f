/*
 * Describes one overdue payment, made up of three order references, the latest pay date as text
 * and the amount due. Each field has a plain getter and setter, the class is not Serializable, and
 * nothing checks that the date parses or that the amount is positive.
 */
package com.ixdetra.zlt.bean;

public class OverdueBean {

    private String ctripOrderId;//携程订单编号
    /**
     * Unparsed text, so a caller must parse it before comparing it with the current time.
     */
    private String latestPayDate; //最迟支付时间
    private String orderCode;//平台子订单编号
    private double stagesyMoney; //逾期支付金额
    private String supplierOrderCode; //供应商订单编号



    public String getCtripOrderId() {
        return ctripOrderId;
    }

    public String getLatestPayDate() {
        return latestPayDate;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public double getStagesyMoney() {
        return stagesyMoney;
    }

    public String getSupplierOrderCode() {
        return supplierOrderCode;
    }

    public void setCtripOrderId(String ctripOrderId) {
        this.ctripOrderId = ctripOrderId;
    }

    public void setLatestPayDate(String latestPayDate) {
        this.latestPayDate = latestPayDate;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setStagesyMoney(double stagesyMoney) {
        this.stagesyMoney = stagesyMoney;
    }

    public void setSupplierOrderCode(String supplierOrderCode) {
        this.supplierOrderCode = supplierOrderCode;
    }
}
