/*
 * Carries an unpaid-payments result: three flags plus a list of overdue entries and a list of bill
 * entries, each entry type being a nested static class. Every member is a plain field with a
 * getter and setter, so values come in and go out unchanged, and nothing here checks that the
 * flags agree with the lists. The list getters return the stored list itself and the setters keep
 * the caller's reference, so changes through either side are shared.
 */
package com.ixdetra.zlt.bean;

import java.util.List;

public class UnpaidInfoBean {

    /**
     * The three flags are independent fields defaulting to false; hasBill, for instance, may be
     * true while billList is null or empty.
     */
    private boolean hasBill;
    private boolean hasOverdue;
    private boolean canPay;
    /**
     * Both lists stay null until a setter or deserialization fills them, so callers must check
     * before iterating.
     */
    private List<OverdueListBean> overdueList;
    private List<BillListBean> billList;

    public boolean isHasBill() {
        return hasBill;
    }

    public void setHasBill(boolean hasBill) {
        this.hasBill = hasBill;
    }

    public boolean isHasOverdue() {
        return hasOverdue;
    }

    public void setHasOverdue(boolean hasOverdue) {
        this.hasOverdue = hasOverdue;
    }

    public boolean isCanPay() {
        return canPay;
    }

    public void setCanPay(boolean canPay) {
        this.canPay = canPay;
    }

    public List<OverdueListBean> getOverdueList() {
        return overdueList;
    }

    public void setOverdueList(List<OverdueListBean> overdueList) {
        this.overdueList = overdueList;
    }

    public List<BillListBean> getBillList() {
        return billList;
    }

    public void setBillList(List<BillListBean> billList) {
        this.billList = billList;
    }

    /**
     * Being static, the nested entry classes need no outer instance and can be created on their
     * own.
     */
    public static class OverdueListBean {

        private String ctripOrderId;
        private String orderCode;
        private String supplierOrderCode;
        /**
         * Money is held as a double and dates as plain strings; no format or rounding is applied
         * here.
         */
        private double stagesMoney;
        private String latestPayDate;

        public String getCtripOrderId() {
            return ctripOrderId;
        }

        public void setCtripOrderId(String ctripOrderId) {
            this.ctripOrderId = ctripOrderId;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getSupplierOrderCode() {
            return supplierOrderCode;
        }

        public void setSupplierOrderCode(String supplierOrderCode) {
            this.supplierOrderCode = supplierOrderCode;
        }

        public double getStagesMoney() {
            return stagesMoney;
        }

        public void setStagesMoney(double stagesMoney) {
            this.stagesMoney = stagesMoney;
        }

        public String getLatestPayDate() {
            return latestPayDate;
        }

        public void setLatestPayDate(String latestPayDate) {
            this.latestPayDate = latestPayDate;
        }
    }

    public static class BillListBean {

        private String billCode;
        private String billDate;
        private String supplierOrderCode;
        private String orderCode;
        /**
         * billMoney is a double and the dates are strings, as in OverdueListBean; billStatus and
         * billType are raw ints whose meanings are not decoded here, with billStatusDesc carried
         * alongside as text.
         */
        private double billMoney;
        private int billStatus;
        private int billType;
        private String billStatusDesc;
        private String billLatestDate;

        public String getBillCode() {
            return billCode;
        }

        public void setBillCode(String billCode) {
            this.billCode = billCode;
        }

        public String getBillDate() {
            return billDate;
        }

        public void setBillDate(String billDate) {
            this.billDate = billDate;
        }

        public String getSupplierOrderCode() {
            return supplierOrderCode;
        }

        public void setSupplierOrderCode(String supplierOrderCode) {
            this.supplierOrderCode = supplierOrderCode;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public double getBillMoney() {
            return billMoney;
        }

        public void setBillMoney(double billMoney) {
            this.billMoney = billMoney;
        }

        public int getBillStatus() {
            return billStatus;
        }

        public void setBillStatus(int billStatus) {
            this.billStatus = billStatus;
        }

        public int getBillType() {
            return billType;
        }

        public void setBillType(int billType) {
            this.billType = billType;
        }

        public String getBillStatusDesc() {
            return billStatusDesc;
        }

        public void setBillStatusDesc(String billStatusDesc) {
            this.billStatusDesc = billStatusDesc;
        }

        public String getBillLatestDate() {
            return billLatestDate;
        }

        public void setBillLatestDate(String billLatestDate) {
            this.billLatestDate = billLatestDate;
        }
    }
}
