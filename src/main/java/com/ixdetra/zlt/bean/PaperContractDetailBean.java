/*
 * Records one paper-contract request: recipient contact, courier and tracking data, a self-pickup
 * store choice, costs, status and an itemized fee list. Each accessor reads or writes one field
 * directly, so totalMoney is never recomputed from costMoney, expressMoney, otherMoney or
 * otherFeeItems. The list is stored and returned as the same object rather than a copy, so changes
 * a caller makes to it afterwards show up here. Serializing an instance succeeds only if the
 * list's runtime class is serializable, as OtherFeeitemBean is.
 */
package com.ixdetra.zlt.bean;

import java.io.Serializable;
import java.util.List;

public class PaperContractDetailBean implements Serializable {

    private String applyCode;//申请编号
    private String comment;//供应商描述
    private String contactAddress;//收件人地址
    private String contactName;//联系人
    private String contactPhone;//联系人电话
    private double costMoney;//费用金额
    private String expressCode;//物流公司code
    private double expressMoney;//快递费金额
    private String expressName;//物流公司名称
    private String expressNo;//物流单号
    private String expressTime;//出发时间
    /**
     * This flag and the pickup and courier fields are set independently; nothing clears one group
     * when the other applies, so both groups can hold values at once and readers should branch on
     * the flag.
     */
    private boolean isSelfExtract;//是否门店自提
    private String orderCode;//订单编号
    private double otherMoney;//其它费用
    /**
     * Defaults to 0 when never set, so from this class alone a 0 cannot be told apart from an
     * unset store id.
     */
    private int selfExtractID;//自提门店ID
    private String selfExtractName;//自提门店相关信息
    private String selfExtractPhone;//自提门店电话
    private String stateDesc;//申请状态（描述）
    /**
     * Set separately from stateDesc, so changing the code without the description leaves the two
     * disagreeing.
     */
    private int state;//申请状态
    private double totalMoney;//总费用
    /**
     * Null until setOtherFeeItems is called, and getOtherFeeItems then returns null rather than an
     * empty list, so callers must check for null before iterating.
     */
    private List<OtherFeeitemBean> otherFeeItems;

    public String getApplyCode() {
        return applyCode;
    }

    public String getComment() {
        return comment;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public double getCostMoney() {
        return costMoney;
    }

    public String getExpressCode() {
        return expressCode;
    }

    public double getExpressMoney() {
        return expressMoney;
    }

    public String getExpressName() {
        return expressName;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public String getExpressTime() {
        return expressTime;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public List<OtherFeeitemBean> getOtherFeeItems() {
        return otherFeeItems;
    }

    public double getOtherMoney() {
        return otherMoney;
    }

    public int getSelfExtractID() {
        return selfExtractID;
    }

    public String getSelfExtractName() {
        return selfExtractName;
    }

    public String getSelfExtractPhone() {
        return selfExtractPhone;
    }

    public int getState() {
        return state;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    /**
     * Both getters return the same field, and setIsSelfExtract is the only way to change it here.
     */
    public boolean isIsSelfExtract() {
        return isSelfExtract;
    }

    public boolean isSelfExtract() {
        return isSelfExtract;
    }

    public void setApplyCode(String applyCode) {
        this.applyCode = applyCode;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setCostMoney(double costMoney) {
        this.costMoney = costMoney;
    }

    public void setExpressCode(String expressCode) {
        this.expressCode = expressCode;
    }

    public void setExpressMoney(double expressMoney) {
        this.expressMoney = expressMoney;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public void setExpressTime(String expressTime) {
        this.expressTime = expressTime;
    }

    public void setIsSelfExtract(boolean selfExtract) {
        isSelfExtract = selfExtract;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOtherFeeItems(List<OtherFeeitemBean> otherFeeItems) {
        this.otherFeeItems = otherFeeItems;
    }

    public void setOtherMoney(double otherMoney) {
        this.otherMoney = otherMoney;
    }

    public void setSelfExtractID(int selfExtractID) {
        this.selfExtractID = selfExtractID;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }
}
