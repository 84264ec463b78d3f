/*
 * Holds one customer order as it appears in a list, using plain fields, getters and setters. It
 * overlaps heavily with the detail bean, adds productRecommend, and has no contact or comment
 * fields. It implements Serializable but declares no serialVersionUID, so the runtime computes one
 * from the class shape, and adding, removing or retyping a field changes it.
 */
package com.ixdetra.zlt.bean;

import java.io.Serializable;

public class CustomerOrderItemBean implements Serializable{

    private String code;
    private String productName;
    private double salesMoney;
    private String submitDate;
    /**
     * Appears in this item bean only; the detail bean has no field of this name.
     */
    private String productRecommend;
    private String productFeature;
    private int orderSource;
    private int status;
    private int adultCount;
    private int childCount;
    /**
     * Kept separately from salesMoney, and as a double, so it is subject to binary rounding when
     * summed.
     */
    private double settMoney;
    private String travelDate;
    private String ctripDetailsUrl;


    public String getCtripDetailsUrl() {
        return ctripDetailsUrl;
    }

    public int getAdultCount() {
        return adultCount;
    }

    public int getChildCount() {
        return childCount;
    }

    public String getCode() {
        return code;
    }

    public String getProductFeature() {
        return productFeature;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductRecommend() {
        return productRecommend;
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

    /**
     * Returns the int orderSource unchanged; only the method name uses the is prefix.
     */
    public int isOrderSource() {
        return orderSource;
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

    public void setProductFeature(String productFeature) {
        this.productFeature = productFeature;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductRecommend(String productRecommend) {
        this.productRecommend = productRecommend;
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
