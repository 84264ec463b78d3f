/*
 * Holds one change request against an order, with counts, amount, status and handling result, as
 * plain fields behind a getter and setter each. The order detail bean keeps one of these as its
 * latest change, and being Serializable lets Java serialization write it along with the order; a
 * non-serializable type in that field would make serializing a populated order fail.
 */
package com.ixdetra.zlt.bean;

import java.io.Serializable;

/**
 * 变更记录实体类
 */
public class OrderChangeRecordBean implements Serializable {
    /**
     * Both dates here are kept as unparsed strings with no format checked, so comparing or sorting
     * them needs parsing first.
     */
    private String applyDate;//申请日期
    private int changeAdultCount;//变更成人数
    private int changeChildCount;//变更儿童数
    private String changeCode;//变更单号
    private String changeDescription;//业务描述
    /**
     * Whole number, unlike the double money fields of the order and bill beans, so a fractional
     * amount cannot be stored here.
     */
    private int changeMoney;//变更产品金额
    private String changeRemark;//变更备注
    /**
     * The int code and changeStatusDesc below are set separately and nothing keeps them matching;
     * a code never set reads as 0.
     */
    private int changeStatus;//变更状态
    private String changeStatusDesc;//变更状态描述
    private int changeTotal;//变更份数
    private String operDate;//处理日期
    private String operRemark;//处理意见

    public String getApplyDate() {
        return applyDate;
    }

    public int getChangeAdultCount() {
        return changeAdultCount;
    }

    public int getChangeChildCount() {
        return changeChildCount;
    }

    public String getChangeCode() {
        return changeCode;
    }

    public String getChangeDescription() {
        return changeDescription;
    }

    public int getChangeMoney() {
        return changeMoney;
    }

    public String getChangeRemark() {
        return changeRemark;
    }

    public int getChangeStatus() {
        return changeStatus;
    }

    public String getChangeStatusDesc() {
        return changeStatusDesc;
    }

    public int getChangeTotal() {
        return changeTotal;
    }

    public String getOperDate() {
        return operDate;
    }

    public String getOperRemark() {
        return operRemark;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public void setChangeAdultCount(int changeAdultCount) {
        this.changeAdultCount = changeAdultCount;
    }

    public void setChangeChildCount(int changeChildCount) {
        this.changeChildCount = changeChildCount;
    }

    public void setChangeCode(String changeCode) {
        this.changeCode = changeCode;
    }

    public void setChangeDescription(String changeDescription) {
        this.changeDescription = changeDescription;
    }

    public void setChangeMoney(int changeMoney) {
        this.changeMoney = changeMoney;
    }

    public void setChangeRemark(String changeRemark) {
        this.changeRemark = changeRemark;
    }

    public void setChangeStatus(int changeStatus) {
        this.changeStatus = changeStatus;
    }

    public void setChangeStatusDesc(String changeStatusDesc) {
        this.changeStatusDesc = changeStatusDesc;
    }

    public void setChangeTotal(int changeTotal) {
        this.changeTotal = changeTotal;
    }

    public void setOperDate(String operDate) {
        this.operDate = operDate;
    }

    public void setOperRemark(String operRemark) {
        this.operRemark = operRemark;
    }
}
