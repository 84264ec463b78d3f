/*
 * Describes one bill in full: its codes, dates, status and type, the main amount, the insurance
 * and other fees, and a list of itemised extra fees held in the nested OtherFeeListBean. Both
 * classes are Serializable value holders with getters and setters and no arithmetic. Totals such
 * as billMoney are therefore never recomputed from their parts here.
 */
package com.ixdetra.zlt.bean;

import java.io.Serializable;
import java.util.List;

public class BillDetailBean implements Serializable {

    /**
     * billCode and orderCode are independent strings; nothing checks that the bill belongs to the
     * order.
     */
    private String billCode;                // 账单编码
    /**
     * billDate and billLatestDate are both unparsed strings, and no order between them is
     * enforced.
     */
    private String billDate;
    /**
     * billInsuranceFee, billOtherFee and billMoney are separate doubles; for example, setting
     * billOtherFee to 5.0 leaves billMoney unchanged.
     */
    private double billInsuranceFee;   // 保险费
    private String billLatestDate;          // 账单日期
    private double billMoney;              // 账单金额
    private double billOtherFee;       // 额外费用
    /**
     * billStatus and billStatusDesc are set on their own, so changing the code leaves the previous
     * description in place.
     */
    private int billStatus;                 // 账单状态
    private String billStatusDesc;
    private int billType;                   // 账单类型
    /**
     * insuranceFeeChangeMoney and otherFeeChangeMoney are kept apart from the fee fields they sit
     * beside and are not applied to them here.
     */
    private double insuranceFeeChangeMoney;
    private String insuranceName;           // 险种名称
    private double insurancePrice;          // 保险费用
    private String orderCode;               // 订单编码
    /**
     * Stored as an int with no range check; nothing in this class multiplies insurancePrice by it.
     */
    private int orderPersonCount;      // 乘车人数
    private double otherFeeChangeMoney;
    /**
     * Null until setOtherFeeList is called; the setter keeps the caller's list reference and the
     * getter returns that same list, so a change made through either is seen by both.
     */
    private List<OtherFeeListBean> otherFeeList;

    public String getBillCode() {
        return billCode;
    }

    public String getBillDate() {
        return billDate;
    }

    public double getBillInsuranceFee() {
        return billInsuranceFee;
    }

    public String getBillLatestDate() {
        return billLatestDate;
    }

    public double getBillMoney() {
        return billMoney;
    }

    public double getBillOtherFee() {
        return billOtherFee;
    }

    public int getBillStatus() {
        return billStatus;
    }

    public String getBillStatusDesc() {
        return billStatusDesc;
    }

    public int getBillType() {
        return billType;
    }

    public double getInsuranceFeeChangeMoney() {
        return insuranceFeeChangeMoney;
    }

    public String getInsuranceName() {
        return insuranceName;
    }

    public double getInsurancePrice() {
        return insurancePrice;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public int getOrderPersonCount() {
        return orderPersonCount;
    }

    public double getOtherFeeChangeMoney() {
        return otherFeeChangeMoney;
    }

    public List<OtherFeeListBean> getOtherFeeList() {
        return otherFeeList;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public void setBillInsuranceFee(double billInsuranceFee) {
        this.billInsuranceFee = billInsuranceFee;
    }

    public void setBillLatestDate(String billLatestDate) {
        this.billLatestDate = billLatestDate;
    }

    public void setBillMoney(double billMoney) {
        this.billMoney = billMoney;
    }

    public void setBillOtherFee(double billOtherFee) {
        this.billOtherFee = billOtherFee;
    }

    public void setBillStatus(int billStatus) {
        this.billStatus = billStatus;
    }

    public void setBillStatusDesc(String billStatusDesc) {
        this.billStatusDesc = billStatusDesc;
    }

    public void setBillType(int billType) {
        this.billType = billType;
    }

    public void setInsuranceFeeChangeMoney(double insuranceFeeChangeMoney) {
        this.insuranceFeeChangeMoney = insuranceFeeChangeMoney;
    }

    public void setInsuranceName(String insuranceName) {
        this.insuranceName = insuranceName;
    }

    public void setInsurancePrice(double insurancePrice) {
        this.insurancePrice = insurancePrice;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderPersonCount(int orderPersonCount) {
        this.orderPersonCount = orderPersonCount;
    }

    public void setOtherFeeChangeMoney(double otherFeeChangeMoney) {
        this.otherFeeChangeMoney = otherFeeChangeMoney;
    }

    public void setOtherFeeList(List<OtherFeeListBean> otherFeeList) {
        this.otherFeeList = otherFeeList;
    }

    /**
     * Holds one extra fee item; because it is Serializable, entries of otherFeeList can be
     * serialized along with the bill, provided the list object itself is serializable.
     */
    public static class OtherFeeListBean implements Serializable {

        private String feeItemCode;
        private String feeItemDesc;
        /**
         * feeItemMoney and feeItemValue are separate doubles; neither is computed from the other
         * or from feeItemType.
         */
        private double feeItemMoney;
        private String feeItemName;
        private int feeItemType;
        private double feeItemValue;

        public String getFeeItemCode() {
            return feeItemCode;
        }

        public String getFeeItemDesc() {
            return feeItemDesc;
        }

        public double getFeeItemMoney() {
            return feeItemMoney;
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

        public void setFeeItemMoney(double feeItemMoney) {
            this.feeItemMoney = feeItemMoney;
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
