/*
 * Holds one order's bill as private fields behind a getter and setter each, with no logic between
 * them, and nests OtherFee for the itemised extra charges kept in otherFeeList. Nothing ties the
 * totals to the items: billMoney, billOtherFee and the fee list are stored independently, so they
 * agree only if whoever fills the bean makes them agree.
 */
package com.ixdetra.zlt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Bill details for an order. Numeric fields start at 0 and the status and type start at 0, so a
 * value that was never set looks the same as a real zero. Serializable like the order bean that
 * holds it, which travels in an Intent.
 */
public class OrderBillInfoBean implements Serializable {
    private String billCode;
    private String billDate;
    private double billInsuranceFee;
    private String billLatestDate;
    private double billMoney;
    private double billOtherFee;
    private int billStatus;
    private String billStatusDesc;
    private int billType;
    private double insurancePrice;
    /**
     * A double, so a head count such as 3 reads back as 3.0 and needs a cast before use as a loop
     * bound or index.
     */
    private double orderPersonCount;
    /**
     * Null until setOtherFeeList is called, not an empty list; the getter returns this same
     * object, so changes made through it change the bean.
     */
    private List<OtherFee> otherFeeList;

    public String getBillCode() { return billCode; }
    public String getBillDate() { return billDate; }
    public double getBillInsuranceFee() { return billInsuranceFee; }
    public String getBillLatestDate() { return billLatestDate; }
    public double getBillMoney() { return billMoney; }
    public double getBillOtherFee() { return billOtherFee; }
    public int getBillStatus() { return billStatus; }
    public String getBillStatusDesc() { return billStatusDesc; }
    public int getBillType() { return billType; }
    public double getInsurancePrice() { return insurancePrice; }
    public double getOrderPersonCount() { return orderPersonCount; }
    public List<OtherFee> getOtherFeeList() { return otherFeeList; }

    public void setBillCode(String billCode) { this.billCode = billCode; }
    public void setBillDate(String billDate) { this.billDate = billDate; }
    public void setBillInsuranceFee(double billInsuranceFee) { this.billInsuranceFee = billInsuranceFee; }
    public void setBillLatestDate(String billLatestDate) { this.billLatestDate = billLatestDate; }
    public void setBillMoney(double billMoney) { this.billMoney = billMoney; }
    public void setBillOtherFee(double billOtherFee) { this.billOtherFee = billOtherFee; }
    public void setBillStatus(int billStatus) { this.billStatus = billStatus; }
    public void setBillStatusDesc(String billStatusDesc) { this.billStatusDesc = billStatusDesc; }
    public void setBillType(int billType) { this.billType = billType; }
    public void setInsurancePrice(double insurancePrice) { this.insurancePrice = insurancePrice; }
    public void setOrderPersonCount(double orderPersonCount) { this.orderPersonCount = orderPersonCount; }
    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public void setOtherFeeList(List<OtherFee> otherFeeList) { this.otherFeeList = otherFeeList; }


    /**
     * Non-static inner class: each instance holds a hidden reference to the OrderBillInfoBean it
     * was made from, so it is created as bill.new OtherFee(), and Java serialization of one fee
     * also writes that enclosing bill.
     */
    public class OtherFee implements Serializable {
        private String feeItemCode;
        private String feeItemDesc;
        private String feeItemName;
        private int feeItemType;
        /**
         * Binary floating point, so adding several fee values can carry rounding error, e.g. 0.1 +
         * 0.2 gives 0.30000000000000004.
         */
        private double feeItemValue;

        public String getFeeItemCode() {
            return feeItemCode;
        }

        public String getFeeItemDesc() {
            return feeItemDesc;
        }

        public String getFeeItemName() {
            return feeItemName;
        }

        public int getFeeItemType() {
            return feeItemType;
        }

        public double getFeeItemValue() {
            return feeItemValue;
        }

        public void setFeeItemCode(String feeItemCode) {
            this.feeItemCode = feeItemCode;
        }

        public void setFeeItemDesc(String feeItemDesc) {
            this.feeItemDesc = feeItemDesc;
        }

        public void setFeeItemName(String feeItemName) {
            this.feeItemName = feeItemName;
        }

        public void setFeeItemType(int feeItemType) {
            this.feeItemType = feeItemType;
        }

        public void setFeeItemValue(double feeItemValue) {
            this.feeItemValue = feeItemValue;
        }
    }
}
