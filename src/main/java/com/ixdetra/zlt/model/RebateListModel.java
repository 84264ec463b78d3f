/*
 * Holds one row of a rebate listing: order identity, contact, product name and dates as strings,
 * and money, profit, type and status as numbers. Each field has only a plain getter and setter, so
 * no date is parsed and no value is checked when set.
 */
package com.ixdetra.zlt.model;

public class RebateListModel {
    /**
     * profit and money are independent doubles; nothing here derives one from the other.
     */
    private double profit;
    private String contractUser;
    /**
     * The dates and times in this class are strings stored as given, so their format, and any
     * order between them, depends on what the setters receive.
     */
    private String mateDate;
    private double money;
    private String opType;
    /**
     * contractMobile is a String, so leading zeros or a plus sign in the number are kept as given.
     */
    private String contractMobile;
    private String orderNo;
    /**
     * orderStatus is text while status below is an int; they are set separately and nothing keeps
     * them consistent.
     */
    private String orderStatus;
    private String statusDescription;
    private String payTime;
    private String effDate;
    private String advisorName;
    private String takeoffDate;
    private String productName;
    /**
     * The int fields start at 0 before their setter runs, so a 0 from getOrderType, getId or
     * getStatus cannot be told apart from an unset value.
     */
    private int orderType;
    private int id;
    private int status;

    public double getProfit() {
        return profit;
    }

    public String getContractUser() {
        return contractUser;
    }

    public String getMateDate() {
        return mateDate;
    }

    public double getMoney() {
        return money;
    }

    public String getOpType() {
        return opType;
    }

    public String getContractMobile() {
        return contractMobile;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getEffDate() {
        return effDate;
    }

    public String getAdvisorName() {
        return advisorName;
    }

    public String getTakeoffDate() {
        return takeoffDate;
    }

    public String getProductName() {
        return productName;
    }

    public int getOrderType() {
        return orderType;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public void setProfit(double profit) {
        this.profit = profit;
    }

    public void setContractUser(String contractUser) {
        this.contractUser = contractUser;
    }

    public void setMateDate(String mateDate) {
        this.mateDate = mateDate;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public void setContractMobile(String contractMobile) {
        this.contractMobile = contractMobile;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setEffDate(String effDate) {
        this.effDate = effDate;
    }

    public void setAdvisorName(String advisorName) {
        this.advisorName = advisorName;
    }

    public void setTakeoffDate(String takeoffDate) {
        this.takeoffDate = takeoffDate;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
