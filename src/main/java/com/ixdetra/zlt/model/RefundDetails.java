/*
 * Holds one refund application as private fields with plain getters and setters. Codes, names and
 * dates are Strings, Status and Type are int codes, and InsuranceAmount, OrderAmount and
 * TotalAmount are doubles. Nothing is computed or checked, so values come out exactly as they went
 * in, and unset fields read null or 0.
 */
package com.ixdetra.zlt.model;

public class RefundDetails {
    private String ApplyDate;
    /**
     * Code, OrderCode, OutCode and ProductCode are separate Strings, and OrderId is an int. No
     * field is derived from another, so an OrderId of 0 says nothing about OrderCode.
     */
    private String Code;
    /**
     * TotalAmount is stored, not computed, so it need not equal OrderAmount plus InsuranceAmount.
     * With 100.0 and 5.5 set on those two, TotalAmount still holds its own set value, or 0.0 if it
     * was never set.
     */
    private double InsuranceAmount;
    private double OrderAmount;
    private String OrderCode;
    private int OrderId;
    private String OutCode;
    private String ProductCode;
    private String ProductName;
    private String Reason;
    /**
     * RefusedRemark, Reason and Remark are three separate free-text Strings, with no length limit
     * applied here.
     */
    private String RefusedRemark;
    private String Remark;
    /**
     * Status, StatusDate and StatusDesc are independent, so calling setStatus alone leaves the
     * earlier date and description unchanged.
     */
    private int Status;
    private String StatusDate;
    private String StatusDesc;
    /**
     * The supplier contact fields are Strings with no format check, so the phone and QQ values can
     * hold any text, or null.
     */
    private String SupplierContactName;
    private String SupplierContactPhone;
    private String SupplierContactQQ;
    private int SupplierId;
    private String SupplierName;
    private double TotalAmount;
    /**
     * Type is a raw int code accepted at any value, and the class defines no constants for it.
     */
    private int Type;

    public String getApplyDate() {
        return ApplyDate;
    }

    public String getCode() {
        return Code;
    }

    public double getInsuranceAmount() {
        return InsuranceAmount;
    }

    public double getOrderAmount() {
        return OrderAmount;
    }

    public String getOrderCode() {
        return OrderCode;
    }

    public int getOrderId() {
        return OrderId;
    }

    public String getOutCode() {
        return OutCode;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getReason() {
        return Reason;
    }

    public String getRefusedRemark() {
        return RefusedRemark;
    }

    public String getRemark() {
        return Remark;
    }

    public int getStatus() {
        return Status;
    }

    public String getStatusDate() {
        return StatusDate;
    }

    public String getStatusDesc() {
        return StatusDesc;
    }

    public String getSupplierContactName() {
        return SupplierContactName;
    }

    public String getSupplierContactPhone() {
        return SupplierContactPhone;
    }

    public String getSupplierContactQQ() {
        return SupplierContactQQ;
    }

    public int getSupplierId() {
        return SupplierId;
    }

    public String getSupplierName() {
        return SupplierName;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public int getType() {
        return Type;
    }

    public void setApplyDate(String applyDate) {
        ApplyDate = applyDate;
    }

    public void setCode(String code) {
        Code = code;
    }

    public void setInsuranceAmount(double insuranceAmount) {
        InsuranceAmount = insuranceAmount;
    }

    public void setOrderAmount(double orderAmount) {
        OrderAmount = orderAmount;
    }

    public void setOrderCode(String orderCode) {
        OrderCode = orderCode;
    }

    public void setOrderId(int orderId) {
        OrderId = orderId;
    }

    public void setOutCode(String outCode) {
        OutCode = outCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public void setRefusedRemark(String refusedRemark) {
        RefusedRemark = refusedRemark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setStatusDate(String statusDate) {
        StatusDate = statusDate;
    }

    public void setStatusDesc(String statusDesc) {
        StatusDesc = statusDesc;
    }

    public void setSupplierContactName(String supplierContactName) {
        SupplierContactName = supplierContactName;
    }

    public void setSupplierContactPhone(String supplierContactPhone) {
        SupplierContactPhone = supplierContactPhone;
    }

    public void setSupplierContactQQ(String supplierContactQQ) {
        SupplierContactQQ = supplierContactQQ;
    }

    public void setSupplierId(int supplierId) {
        SupplierId = supplierId;
    }

    public void setSupplierName(String supplierName) {
        SupplierName = supplierName;
    }

    public void setTotalAmount(double totalAmount) {
        TotalAmount = totalAmount;
    }

    public void setType(int type) {
        Type = type;
    }
}
