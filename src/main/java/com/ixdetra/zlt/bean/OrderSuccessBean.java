/*
 * Holds the details of a placed order as a mutable Serializable record: head counts, supplier
 * contact data, total, status, dates and two order numbers. Each accessor reads or writes one
 * field directly, with no derived values and no checks. Because no serialVersionUID is declared,
 * Java serialization computes one from the class shape, so changing the fields can stop previously
 * serialized instances from loading.
 */
package com.ixdetra.zlt.bean;

import java.io.Serializable;

public class OrderSuccessBean implements Serializable {

    private int adultCount;//成人数
    private int childCount;//儿童数
    /**
     * Kept as unparsed text, so any comparison against the current time needs the caller to parse
     * it first.
     */
    private String expireDate;//追单截止日期
    private String productName;//产品名称
    /**
     * Set separately from stateDesc; nothing ties the description to the code, so both must be
     * updated together.
     */
    private int state;//订单状态
    private String stateDesc;//订单状态（描述）
    private String supplierContact;//供应商联系人
    private String supplierName;//供应商名称
    private String supplierPhone;//供应商电话
    private String supplierQQ;//供应商QQ
    /**
     * Stored exactly as given; it is not derived from adultCount or childCount, and a double
     * cannot hold every decimal amount exactly.
     */
    private double totalMoney;//总金额
    /**
     * Separate from supplierOrderCode; neither number is derived from the other, so a lookup must
     * use the one that matches its source.
     */
    private String code;//订单编号
    private String supplierOrderCode; //供应商订单号
    private String travelDate;//旅游时间

    public int getAdultCount() {
        return adultCount;
    }

    public int getChildCount() {
        return childCount;
    }

    public String getCode() {
        return code;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getProductName() {
        return productName;
    }

    public int getState() {
        return state;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public String getSupplierContact() {
        return supplierContact;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getSupplierOrderCode() {
        return supplierOrderCode;
    }

    public String getSupplierPhone() {
        return supplierPhone;
    }

    public String getSupplierQQ() {
        return supplierQQ;
    }

    public double getTotalMoney() {
        return totalMoney;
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

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }

    public void setSupplierContact(String supplierContact) {
        this.supplierContact = supplierContact;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setSupplierOrderCode(String supplierOrderCode) {
        this.supplierOrderCode = supplierOrderCode;
    }

    public void setSupplierPhone(String supplierPhone) {
        this.supplierPhone = supplierPhone;
    }

    public void setSupplierQQ(String supplierQQ) {
        this.supplierQQ = supplierQQ;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public void setTravelDate(String travelDate) {
        this.travelDate = travelDate;
    }
}
