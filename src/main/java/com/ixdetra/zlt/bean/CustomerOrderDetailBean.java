/*
 * Holds one customer order's detail as plain fields with getters and setters, and has no
 * validation, parsing or derived values. Amounts are doubles, dates are strings kept exactly as
 * given, and status, source and people counts are ints whose meanings are not defined here. Any
 * field never assigned reads back at its Java default: null for strings and 0 or 0.0 for numbers.
 */
package com.ixdetra.zlt.bean;

public class CustomerOrderDetailBean {

    private String code;
    private String productName;
    /**
     * Money is a double, so arithmetic on it can carry binary rounding; for example, 0.1 + 0.2
     * gives 0.30000000000000004. Round the value before showing or comparing it.
     */
    private double salesMoney;
    private String comment;
    /**
     * Kept as the raw string supplied, and never parsed here, so its format depends entirely on
     * whoever sets it.
     */
    private String submitDate;
    private String contactName;
    private String contactPhone;
    private String productFeature;
    /**
     * An opaque int code; no mapping to text exists in this class.
     */
    private int status;
    /**
     * Adult and child counts are separate ints with no check against negative values.
     */
    private int adultCount;
    private int childCount;
    private int orderSource;
    /**
     * Stored independently of salesMoney; nothing here derives one from the other.
     */
    private double settMoney;
    private String travelDate;
    private String ctripDetailsUrl;


    public int getAdultCount() {
        return adultCount;
    }

    public int getChildCount() {
        return childCount;
    }

    public String getCode() {
        return code;
    }

    public String getComment() {
        return comment;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getCtripDetailsUrl() {
        return ctripDetailsUrl;
    }

    public int getOrderSource() {
        return orderSource;
    }

    public String getProductFeature() {
        return productFeature;
    }

    public String getProductName() {
        return productName;
    }

    public double getSalesMoney() {
        return salesMoney;
    }

    public double getSettMoney() {
        return settMoney;
    }

    public int getStatus() {
        return status;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public String getTravelDate() {
        return travelDate;
    }

    public void setAdultCount(int adultCount) {
        this.adultCount = adultCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setProductFeature(String productFeature) {
        this.productFeature = productFeature;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSalesMoney(double salesMoney) {
        this.salesMoney = salesMoney;
    }

    public void setSettMoney(double settMoney) {
        this.settMoney = settMoney;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }

    public void setTravelDate(String travelDate) {
        this.travelDate = travelDate;
    }
}
