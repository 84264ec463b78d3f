/*
 * Describes one refund application: its codes and dates, audit and refund remarks, class and type
 * codes with descriptions, product, insurance, other and refund amounts, and the removed persons.
 * All fields go through plain accessors with no arithmetic, so refundMoney is not computed here
 * from the other amounts. It implements Serializable, and its one collection field is a
 * List<Integer>.
 */
package com.ixdetra.zlt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the serialized form's identifier changes whenever the fields
 * change. Instances written before such a change cannot then be read back.
 */
public class RefundItemBean implements Serializable {
    private String applyCode;
    private String applyDate;
    private String auditRemark;
    private String classDesc;
    private String delFirstPersonName;
    /**
     * delPersonCount, delPersonIds and delFirstPersonName have getters in this class but no
     * setters, so only direct field writes fill them. Nothing ties delPersonCount to the size of
     * delPersonIds.
     */
    private int delPersonCount;
    /**
     * getDelPersonIds returns the stored list itself, not a copy, so a caller that adds or removes
     * ids changes this bean. The field is null until filled, and iterating it then throws
     * NullPointerException.
     */
    private List<Integer> delPersonIds;
    private double insuranceMoney;
    private String lastEditDate;
    private String orderCode;
    private int orderPersonCount;
    private double otherMoney;
    private double productMoney;
    /**
     * refundClass, refundStatus and refundType are bare ints that default to 0. Each is paired
     * with its own description string, and nothing here keeps a code and its description in step.
     */
    private int refundClass;
    private String refundComment;
    private double refundMoney;
    private String refundReason;
    private int refundStatus;
    private int refundType;
    private String statusDesc;
    private String typeDesc;

    public String getApplyCode() {
        return applyCode;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public String getAuditRemark() {
        return auditRemark;
    }

    public String getClassDesc() {
        return classDesc;
    }

    public String getDelFirstPersonName() {
        return delFirstPersonName;
    }

    public int getDelPersonCount() {
        return delPersonCount;
    }

    public List<Integer> getDelPersonIds() {
        return delPersonIds;
    }

    public double getInsuranceMoney() {
        return insuranceMoney;
    }

    public String getLastEditDate() {
        return lastEditDate;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public int getOrderPersonCount() {
        return orderPersonCount;
    }

    public double getOtherMoney() {
        return otherMoney;
    }

    public double getProductMoney() {
        return productMoney;
    }

    public int getRefundClass() {
        return refundClass;
    }

    public String getRefundComment() {
        return refundComment;
    }

    public double getRefundMoney() {
        return refundMoney;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public int getRefundType() {
        return refundType;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setApplyCode(String applyCode) {
        this.applyCode = applyCode;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public void setAuditRemark(String auditRemark) {
        this.auditRemark = auditRemark;
    }

    public void setClassDesc(String classDesc) {
        this.classDesc = classDesc;
    }

    public void setInsuranceMoney(double insuranceMoney) {
        this.insuranceMoney = insuranceMoney;
    }

    public void setLastEditDate(String lastEditDate) {
        this.lastEditDate = lastEditDate;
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

    public void setRefundClass(int refundClass) {
        this.refundClass = refundClass;
    }

    public void setRefundComment(String refundComment) {
        this.refundComment = refundComment;
    }

    public void setRefundMoney(double refundMoney) {
        this.refundMoney = refundMoney;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public void setRefundType(int refundType) {
        this.refundType = refundType;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }
}
