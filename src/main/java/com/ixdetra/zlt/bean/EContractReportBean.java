/*
 * Holds an e-contract report record: several identifiers, party contact details, prices, payment
 * and status codes with their text descriptions, and PDF links, all as plain fields with getters
 * and setters. Each int code is stored beside a separate description string. Nothing keeps the
 * code and its description in step, and totalMoney is not computed from the adult, child or
 * service prices. It implements Serializable with no declared serialVersionUID, so the computed
 * one changes whenever the fields change.
 */
package com.ixdetra.zlt.bean;

import java.io.Serializable;

public class EContractReportBean implements Serializable {

    private String contractEmail;
    private double orderProductMoney;
    /**
     * The view and download URLs are separate strings; either can be null while the other is set.
     */
    private String pdfViewUrl;
    private String contractStatusDesc;
    /**
     * contractUid, contractCode and contractNo are three independent identifiers, and none is
     * derived from another.
     */
    private String contractUid;
    /**
     * An int code whose text form lives separately in payTypeDesc.
     */
    private int payType;
    private double servicePrice;
    private String orderCode;
    private String contractCode;
    private double adultPrice;
    private String contractAddress;
    private double childPrice;
    private String contractNo;
    private String contractBehalf;
    private String applyCode;
    private String payTypeDesc;
    /**
     * Stored as given rather than summed from adultPrice, childPrice and servicePrice; those
     * prices can disagree with it.
     */
    private double totalMoney;
    /**
     * An int status; contractStatusDesc holds its text and must be set separately to match.
     */
    private int contractStatus;
    private String contractPhone;
    private String comment;
    private String applyDate;
    private String pdfDownloadUrl;
    /**
     * A free string held separately from the int payType.
     */
    private String otherPayType;

    public String getContractEmail() {
        return contractEmail;
    }

    public double getAdultPrice() {
        return adultPrice;
    }

    public String getApplyCode() {
        return applyCode;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public double getChildPrice() {
        return childPrice;
    }

    public String getComment() {
        return comment;
    }

    public String getContractAddress() {
        return contractAddress;
    }

    public String getContractBehalf() {
        return contractBehalf;
    }

    public String getContractCode() {
        return contractCode;
    }

    public String getContractNo() {
        return contractNo;
    }

    public String getContractPhone() {
        return contractPhone;
    }

    public int getContractStatus() {
        return contractStatus;
    }

    public String getContractStatusDesc() {
        return contractStatusDesc;
    }

    public String getContractUid() {
        return contractUid;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public double getOrderProductMoney() {
        return orderProductMoney;
    }

    public String getOtherPayType() {
        return otherPayType;
    }

    public int getPayType() {
        return payType;
    }

    public String getPayTypeDesc() {
        return payTypeDesc;
    }

    public String getPdfDownloadUrl() {
        return pdfDownloadUrl;
    }

    public String getPdfViewUrl() {
        return pdfViewUrl;
    }

    public double getServicePrice() {
        return servicePrice;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setAdultPrice(double adultPrice) {
        this.adultPrice = adultPrice;
    }

    public void setApplyCode(String applyCode) {
        this.applyCode = applyCode;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public void setChildPrice(double childPrice) {
        this.childPrice = childPrice;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setContractAddress(String contractAddress) {
        this.contractAddress = contractAddress;
    }

    public void setContractBehalf(String contractBehalf) {
        this.contractBehalf = contractBehalf;
    }

    public void setContractCode(String contractCode) {
        this.contractCode = contractCode;
    }

    public void setContractEmail(String contractEmail) {
        this.contractEmail = contractEmail;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public void setContractPhone(String contractPhone) {
        this.contractPhone = contractPhone;
    }

    public void setContractStatus(int contractStatus) {
        this.contractStatus = contractStatus;
    }

    public void setContractStatusDesc(String contractStatusDesc) {
        this.contractStatusDesc = contractStatusDesc;
    }

    public void setContractUid(String contractUid) {
        this.contractUid = contractUid;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderProductMoney(double orderProductMoney) {
        this.orderProductMoney = orderProductMoney;
    }

    public void setOtherPayType(String otherPayType) {
        this.otherPayType = otherPayType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPayTypeDesc(String payTypeDesc) {
        this.payTypeDesc = payTypeDesc;
    }

    public void setPdfDownloadUrl(String pdfDownloadUrl) {
        this.pdfDownloadUrl = pdfDownloadUrl;
    }

    public void setPdfViewUrl(String pdfViewUrl) {
        this.pdfViewUrl = pdfViewUrl;
    }

    public void setServicePrice(double servicePrice) {
        this.servicePrice = servicePrice;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }
}
