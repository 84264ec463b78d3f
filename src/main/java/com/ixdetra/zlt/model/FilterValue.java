/*
 * Collects the order-list filter a user has chosen: date ranges for order placement and departure,
 * contract, refund, invoice and source flags, an order status and a keyword. hasFilterValue tells
 * whether any of the date or request conditions is set. The fields are package-private, so classes
 * in the same package can read and write them without the accessors.
 */
package com.ixdetra.zlt.model;

/**
 * 筛选的条件
 */
public class FilterValue {
    String orderDateBegin;// 下单 开始时间
    String orderDateEnd;// 下单 结束时间
    String goDateBegin;// 出发 开始时间
    String goDateEnd;// 出发 结束时间
    /**
     * Has no inline note, unlike its siblings. It sits next to the electronic-contract flag and is
     * checked together with it in hasFilterValue.
     */
    boolean hasApplyPContract;
    boolean hasApplyEContract;// 是否有电子合同
    boolean hasApplyRefund;// 是否有退款申请
    boolean hasApplyInvoice;// 是否有发票申请
    boolean hasIsCtrip;// 是否是携程订单
    /**
     * Boxed and null by default, so "no status chosen" can be told apart from a real status value
     * 0.
     */
    Integer orderStatus = null;
    String key;//编码与联系人关键字

    /**
     * 筛选项是否存在任意一个值
     *
     * @return 是否存在任意一个值
     */
    public boolean hasFilterValue() {
        // True if any of four flags is set, or if any of the four date strings is non-null and
        // non-empty. hasIsCtrip, orderStatus and key are not checked. For example, a filter with
        // only key "abc" returns false, and one with goDateEnd "" and hasApplyRefund true returns
        // true.
        boolean has = this.hasApplyEContract
                || this.hasApplyPContract
                || this.hasApplyInvoice
                || this.hasApplyRefund
                || (this.goDateBegin != null && this.goDateBegin.length() > 0)
                || (this.goDateEnd != null && this.goDateEnd.length() > 0)
                || (this.orderDateBegin != null && this.orderDateBegin.length() > 0)
                || (this.orderDateEnd != null && this.orderDateEnd.length() > 0);
        return has;
    }

    public String getGoDateBegin() {
        return goDateBegin;
    }

    public String getGoDateEnd() {
        return goDateEnd;
    }

    public String getKey() {
        return key;
    }

    public String getOrderDateBegin() {
        return orderDateBegin;
    }

    public String getOrderDateEnd() {
        return orderDateEnd;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public boolean isHasApplyEContract() {
        return hasApplyEContract;
    }

    public boolean isHasApplyInvoice() {
        return hasApplyInvoice;
    }

    public boolean isHasApplyPContract() {
        return hasApplyPContract;
    }

    public boolean isHasApplyRefund() {
        return hasApplyRefund;
    }

    public boolean isHasIsCtrip() {
        return hasIsCtrip;
    }

    public void setGoDateBegin(String goDateBegin) {
        this.goDateBegin = goDateBegin;
    }

    public void setGoDateEnd(String goDateEnd) {
        this.goDateEnd = goDateEnd;
    }

    public void setHasApplyEContract(boolean hasApplyEContract) {
        this.hasApplyEContract = hasApplyEContract;
    }

    public void setHasApplyInvoice(boolean hasApplyInvoice) {
        this.hasApplyInvoice = hasApplyInvoice;
    }

    public void setHasApplyPContract(boolean hasApplyPContract) {
        this.hasApplyPContract = hasApplyPContract;
    }

    public void setHasApplyRefund(boolean hasApplyRefund) {
        this.hasApplyRefund = hasApplyRefund;
    }

    public void setHasIsCtrip(boolean hasIsCtrip) {
        this.hasIsCtrip = hasIsCtrip;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOrderDateBegin(String orderDateBegin) {
        this.orderDateBegin = orderDateBegin;
    }

    public void setOrderDateEnd(String orderDateEnd) {
        this.orderDateEnd = orderDateEnd;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }
}
