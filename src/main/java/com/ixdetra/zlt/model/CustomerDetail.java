/*
 * Holds one order's details as a Serializable bean: product identity and descriptions, traveller
 * and room counts, contact data, sales and settlement amounts, status and dates. Most fields have
 * a matching getter and setter. A few fields declared near the end are read-only. Dates are plain
 * strings, and the class does no parsing or checking.
 */
package com.ixdetra.zlt.model;

import java.io.Serializable;

/**
 * 订单详情的对象
 */

public class CustomerDetail implements Serializable {

    private int adultCount;
    private int caseId;
    /**
     * caseType, productClass, productType and status are unexplained int codes. Their meanings are
     * set by whoever fills the object.
     */
    private int caseType;
    private int childCount;
    private String code;
    private String comment;
    private String contactName;
    private String contactPhone;
    private int productClass;
    private String productCode;
    private String productFeature;
    private String productName;
    private String productRecommend;
    private int productType;
    private int roomCount;
    /**
     * salesMoney and settMoney are doubles kept side by side. A sales amount and a settlement
     * amount are different figures, so they must not be swapped.
     */
    private double salesMoney;
    private double settMoney;
    private int status;
    /**
     * Both dates are kept exactly as received; no format is enforced here.
     */
    private String submitDate;
    private String travelDate;

    public int getAdultCount() {
        return adultCount;
    }

    public void setAdultCount(int adultCount) {
        this.adultCount = adultCount;
    }

    public int getCaseId() {
        return caseId;
    }

    public void setCaseId(int caseId) {
        this.caseId = caseId;
    }

    public int getCaseType() {
        return caseType;
    }

    public void setCaseType(int caseType) {
        this.caseType = caseType;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public int getProductClass() {
        return productClass;
    }

    public void setProductClass(int productClass) {
        this.productClass = productClass;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductFeature() {
        return productFeature;
    }

    public void setProductFeature(String productFeature) {
        this.productFeature = productFeature;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductRecommend() {
        return productRecommend;
    }

    public void setProductRecommend(String productRecommend) {
        this.productRecommend = productRecommend;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getRoomCount() {
        return roomCount;
    }

    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    public double getSalesMoney() {
        return salesMoney;
    }

    public void setSalesMoney(double salesMoney) {
        this.salesMoney = salesMoney;
    }

    public double getSettMoney() {
        return settMoney;
    }

    public void setSettMoney(double settMoney) {
        this.settMoney = settMoney;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }

    public String getTravelDate() {
        return travelDate;
    }

    public void setTravelDate(String travelDate) {
        this.travelDate = travelDate;
    }

    /**
     * This field and orderSource have getters but no setters. Nothing in this class assigns them,
     * so they stay null and 0 unless set without going through a setter.
     */
    public String getCtripDetailsUrl() {
        return ctripDetailsUrl;
    }

    private String ctripDetailsUrl;

    public int getGroupTime() {
        return groupTime;
    }

    public void setGroupTime(int groupTime) {
        this.groupTime = groupTime;
    }

    /**
     * Declared after its accessors. Field order here does not change serialization or behavior.
     */
    private int groupTime;

    public int getOrderSource() {
        return orderSource;
    }

    private int orderSource;

}
