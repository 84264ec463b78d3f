/*
 * Holds one order line as a plain mutable record in which each private field is read and written
 * only through its own getter and setter, and none of these validates, converts or derives
 * anything. Amounts, head counts, status codes and their text descriptions therefore stay exactly
 * as the caller stored them. It implements Serializable and declares no serialVersionUID, so Java
 * serialization computes one from the class shape, and adding, removing or retyping a field
 * changes it. A field that is never set keeps the Java default: null for strings, 0 for numbers,
 * false for flags.
 */
package com.ixdetra.zlt.bean;

import java.io.Serializable;

public class OrderItemBean implements Serializable {

    private boolean isCtrip;
    private String ctripOrderId;
    private String orderCode;//子订单编号
    private String productName;
    /**
     * Amounts here are binary doubles, so a value such as 0.1 is held only approximately, and any
     * rounding for display or comparison is left to the caller.
     */
    private double productMoney;   //订单（按人）单价
    private double realProductMoney;    //订单对接价
    private String supplierOrderCode;//供应商订单号
    private double otherMoney;
    private double insuranceMoney;  // 保险费
    /**
     * Stored as given and never recomputed; nothing here checks it against productMoney times
     * adultCount or childCount plus insuranceMoney and otherMoney.
     */
    private double totalMoney;//总金额
    /**
     * The numeric code and stateDesc are set by separate setters, so whoever changes one must
     * change the other or the two will disagree; the same holds for productClass, refundType and
     * refundStatus and their Desc fields.
     */
    private int state;
    private String stateDesc; //支付状态（描述）
    /**
     * Dates are kept as raw text with no parsing, so checking their format and comparing them is
     * up to the caller, and string order matches date order only if every value uses the same
     * fixed-width layout.
     */
    private String travelDate;//旅游时间
    private String submitDate;//下单日期
    private int productClass;//产品类型
    private String productClassDesc;
    private int adultCount;//成人数或件数
    private int childCount;//儿童数
    private String productRecommend; //产品推荐编码
    private int refundType;//退款类型
    private String refundTypeDesc;
    private int refundStatus;//申请退款（状态）
    private String refundStatusDesc;
    private double fixedContractMoney;//固定合同费
    private double refundMoney;//订单退款金额
    private boolean isFixedContract;
    private boolean isApplyRefund;//申请退款
    private boolean isApplyEC;//电子合同签约申请
    private boolean isApplyInvoice;//发票申请
    private boolean isApplyPC;//纸质合同申请
    private boolean isSavePersions;//常用出游人


    public int getAdultCount() {
        return adultCount;
    }

    public int getChildCount() {
        return childCount;
    }

    public String getCtripOrderId() {
        return ctripOrderId;
    }

    public double getFixedContractMoney() {
        return fixedContractMoney;
    }

    public double getInsuranceMoney() {
        return insuranceMoney;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public double getOtherMoney() {
        return otherMoney;
    }

    public int getProductClass() {
        return productClass;
    }

    public String getProductClassDesc() {
        return productClassDesc;
    }

    public double getProductMoney() {
        return productMoney;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductRecommend() {
        return productRecommend;
    }

    public double getRealProductMoney() {
        return realProductMoney;
    }

    public double getRefundMoney() {
        return refundMoney;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public String getRefundStatusDesc() {
        return refundStatusDesc;
    }

    public int getRefundType() {
        return refundType;
    }

    public String getRefundTypeDesc() {
        return refundTypeDesc;
    }

    public int getState() {
        return state;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public String getSupplierOrderCode() {
        return supplierOrderCode;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public String getTravelDate() {
        return travelDate;
    }

    public boolean isApplyEC() {
        return isApplyEC;
    }

    public boolean isApplyInvoice() {
        return isApplyInvoice;
    }

    public boolean isApplyPC() {
        return isApplyPC;
    }

    public boolean isApplyRefund() {
        return isApplyRefund;
    }

    public boolean isCtrip() {
        return isCtrip;
    }

    public boolean isFixedContract() {
        return isFixedContract;
    }

    /**
     * Reads the same field as isSavePersions(), and setIsSavePersions and setSavePersions both
     * write it, so either getter and either setter can be used and they always see the same value.
     */
    public boolean isIsSavePersions() {
        return isSavePersions;
    }

    public boolean isSavePersions() {
        return isSavePersions;
    }

    public void setAdultCount(int adultCount) {
        this.adultCount = adultCount;
    }

    /**
     * Setter names drop the field's is prefix so that each pairs with its isApplyX() getter; each
     * sets only its own flag and leaves the other application flags untouched.
     */
    public void setApplyEC(boolean applyEC) {
        isApplyEC = applyEC;
    }

    public void setApplyInvoice(boolean applyInvoice) {
        isApplyInvoice = applyInvoice;
    }

    public void setApplyPC(boolean applyPC) {
        isApplyPC = applyPC;
    }

    public void setApplyRefund(boolean applyRefund) {
        isApplyRefund = applyRefund;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public void setInsuranceMoney(double insuranceMoney) {
        this.insuranceMoney = insuranceMoney;
    }

    public void setIsSavePersions(boolean savePersions) {
        isSavePersions = savePersions;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOtherMoney(double otherMoney) {
        this.otherMoney = otherMoney;
    }

    public void setProductMoney(double productMoney) {
        this.productMoney = productMoney;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductRecommend(String productRecommend) {
        this.productRecommend = productRecommend;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public void setRefundStatusDesc(String refundStatusDesc) {
        this.refundStatusDesc = refundStatusDesc;
    }

    public void setRefundType(int refundType) {
        this.refundType = refundType;
    }

    public void setRefundTypeDesc(String refundTypeDesc) {
        this.refundTypeDesc = refundTypeDesc;
    }

    public void setSavePersions(boolean savePersions) {
        isSavePersions = savePersions;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }

    public void setSupplierOrderCode(String supplierOrderCode) {
        this.supplierOrderCode = supplierOrderCode;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public void setTravelDate(String travelDate) {
        this.travelDate = travelDate;
    }
}
