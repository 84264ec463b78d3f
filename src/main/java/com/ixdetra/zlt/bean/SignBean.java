/*
 * Holds one contract's data: apply, begin, end, close and pay dates, class, type and status codes,
 * length in months, name, code and content, management and margin prices, other money, and a list
 * of other fee items. Accessors store and return values unchanged. Nothing here totals the prices,
 * fee items and otherMoney, or derives endDate from beginDate and contractMonth.
 */
package com.ixdetra.zlt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Because this class is Serializable, Java serialization also writes otherFeeItem and each
 * OtherFeeitemBean in it. It throws NotSerializableException if the list or any element in it is
 * not serializable.
 */
public class SignBean implements Serializable {
    private String applyDate;
    private String beginDate;
    private String closeDate;
    private String contactPhone;
    private int contractClass;
    private String contractCode;
    private String contractContent;
    /**
     * contractMonth is an int length stored apart from beginDate and endDate. A 12-month contract,
     * for example, has its two dates set independently, and nothing checks that they span 12
     * months.
     */
    private int contractMonth;
    private String contractName;
    private int contractStatus;
    private String contractStatusDesc;
    private int contractType;
    private String endDate;
    private double managePrice;
    private double marginPrice;
    /**
     * The list is kept by reference: setOtherFeeItem stores the caller's list and getOtherFeeItem
     * hands back that same object. Changes made through either side therefore show in this bean,
     * and the field is null until set.
     */
    private List<OtherFeeitemBean> otherFeeItem;
    private double otherMoney;
    private String payTime;

    public String getApplyDate() {
        return applyDate;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getCloseDate() {
        return closeDate;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public int getContractClass() {
        return contractClass;
    }

    public String getContractCode() {
        return contractCode;
    }

    public String getContractContent() {
        return contractContent;
    }

    public int getContractMonth() {
        return contractMonth;
    }

    public String getContractName() {
        return contractName;
    }

    public int getContractStatus() {
        return contractStatus;
    }

    public String getContractStatusDesc() {
        return contractStatusDesc;
    }

    public int getContractType() {
        return contractType;
    }

    public String getEndDate() {
        return endDate;
    }

    public double getManagePrice() {
        return managePrice;
    }

    public double getMarginPrice() {
        return marginPrice;
    }

    public List<OtherFeeitemBean> getOtherFeeItem() {
        return otherFeeItem;
    }

    public double getOtherMoney() {
        return otherMoney;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setCloseDate(String closeDate) {
        this.closeDate = closeDate;
    }

    public void setContractClass(int contractClass) {
        this.contractClass = contractClass;
    }

    public void setContractCode(String contractCode) {
        this.contractCode = contractCode;
    }

    public void setContractContent(String contractContent) {
        this.contractContent = contractContent;
    }

    public void setContractMonth(int contractMonth) {
        this.contractMonth = contractMonth;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public void setContractStatus(int contractStatus) {
        this.contractStatus = contractStatus;
    }

    public void setContractStatusDesc(String contractStatusDesc) {
        this.contractStatusDesc = contractStatusDesc;
    }

    public void setContractType(int contractType) {
        this.contractType = contractType;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setManagePrice(double managePrice) {
        this.managePrice = managePrice;
    }

    public void setMarginPrice(double marginPrice) {
        this.marginPrice = marginPrice;
    }

    public void setOtherFeeItem(List<OtherFeeitemBean> otherFeeItem) {
        this.otherFeeItem = otherFeeItem;
    }

    public void setOtherMoney(double otherMoney) {
        this.otherMoney = otherMoney;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }
}
