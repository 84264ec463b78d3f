/*
 * Holds one e-contract application: its identifiers, its status and description, several money
 * figures, date and payment strings, two flags, and two nested lists of fee lines. Every money
 * figure is stored as set, so contractMoney, feeTotalMoney, taxMoney and the others are never
 * computed from each other or from the lists. The list setters keep the caller's reference and the
 * getters return that same reference. Changes made to a returned list therefore show up in the
 * bean. Unset lists read as null.
 */
package com.ixdetra.zlt.bean;

import java.util.List;

public class EContractApplyInfoBean {

    private String applyCode;
    private double contractMoney;
    private double orderProductMoney;
    private int applyStatus;
    private String applyDate;
    private double otherMoney;
    private double taxMoney;
    private String orderCode;
    private String signDate;
    private double costMoney;
    private double oldOrderProductMoney;
    private double fixedContractMoney;
    private String applyStatusDesc;
    private double feeTotalMoney;
    private String payTime;
    private String payCode;
    private String payChannelName;

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public String getPayChannelName() {
        return payChannelName;
    }

    public void setPayChannelName(String payChannelName) {
        this.payChannelName = payChannelName;
    }

    /**
     * isPay() and isIsPay() both read the single isPay field, so they always return the same
     * value.
     */
    public boolean isPay() {
        return isPay;
    }

    /**
     * Writes the same field that both isPay() and isIsPay() read.
     */
    public void setIsPay(boolean isPay) {
        this.isPay = isPay;
    }


    /**
     * Declared between methods but still an ordinary instance field; it defaults to false until
     * populated.
     */
    private boolean isFixedContract;

    public boolean isFixedContract() {
        return isFixedContract;
    }

    private boolean isPay;

    /**
     * Fee lines for this application; this class does not total them into feeTotalMoney.
     */
    private List<ListFeeBean> listFee;
    /**
     * Other fee items, kept separately from listFee and never merged with it.
     */
    private List<ListOtherFeeBean> listOtherFee;

    public String getApplyCode() {
        return applyCode;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public String getApplyStatusDesc() {
        return applyStatusDesc;
    }

    public double getContractMoney() {
        return contractMoney;
    }

    public double getCostMoney() {
        return costMoney;
    }

    public double getFeeTotalMoney() {
        return feeTotalMoney;
    }

    public double getFixedContractMoney() {
        return fixedContractMoney;
    }

    public List<ListFeeBean> getListFee() {
        return listFee;
    }

    public List<ListOtherFeeBean> getListOtherFee() {
        return listOtherFee;
    }

    /**
     * Reads oldOrderProductMoney. Name-based bean tools derive the property name from this method,
     * so they see oldOrderProductMoeny, not the field's name.
     */
    public double getOldOrderProductMoeny() {
        return oldOrderProductMoney;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public double getOrderProductMoney() {
        return orderProductMoney;
    }

    public double getOtherMoney() {
        return otherMoney;
    }

    /**
     * Same value as isPay().
     */
    public boolean isIsPay() {
        return isPay;
    }

    public String getSignDate() {
        return signDate;
    }

    public double getTaxMoney() {
        return taxMoney;
    }

    public void setApplyCode(String applyCode) {
        this.applyCode = applyCode;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public void setApplyStatusDesc(String applyStatusDesc) {
        this.applyStatusDesc = applyStatusDesc;
    }

    public void setContractMoney(double contractMoney) {
        this.contractMoney = contractMoney;
    }

    public void setCostMoney(double costMoney) {
        this.costMoney = costMoney;
    }

    public void setFeeTotalMoney(double feeTotalMoney) {
        this.feeTotalMoney = feeTotalMoney;
    }


    /**
     * Stores the given list reference itself, so the caller and the bean share one list.
     */
    public void setListFee(List<ListFeeBean> listFee) {
        this.listFee = listFee;
    }

    public void setListOtherFee(List<ListOtherFeeBean> listOtherFee) {
        this.listOtherFee = listOtherFee;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderProductMoney(double orderProductMoney) {
        this.orderProductMoney = orderProductMoney;
    }

    public void setOtherMoney(double otherMoney) {
        this.otherMoney = otherMoney;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public void setTaxMoney(double taxMoney) {
        this.taxMoney = taxMoney;
    }

    /**
     * Static nested class, so instances need no enclosing EContractApplyInfoBean. Each one holds a
     * single fee line: the charging organization, the paying organization, the amount, an int type
     * code, a payment time string and its own paid flag.
     */
    public static class ListFeeBean {

        private String chargeOrgName;
        private double feeMoney;
        private int feeType;
        private String payOrgName;
        private String payTime;
        /**
         * Independent of the outer bean's isPay; a paid application does not mark its fee lines as
         * paid here.
         */
        private boolean isPay;

        public String getChargeOrgName() {
            return chargeOrgName;
        }

        public double getFeeMoney() {
            return feeMoney;
        }

        public int getFeeType() {
            return feeType;
        }

        public String getPayOrgName() {
            return payOrgName;
        }

        public String getPayTime() {
            return payTime;
        }

        public boolean isIsPay() {
            return isPay;
        }

        public void setChargeOrgName(String chargeOrgName) {
            this.chargeOrgName = chargeOrgName;
        }

        public void setFeeMoney(double feeMoney) {
            this.feeMoney = feeMoney;
        }

        public void setFeeType(int feeType) {
            this.feeType = feeType;
        }

        public void setIsPay(boolean isPay) {
            this.isPay = isPay;
        }

        public void setPayOrgName(String payOrgName) {
            this.payOrgName = payOrgName;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }
    }

    /**
     * Static nested holder for one other-fee item: code, name, int type, and two separate doubles,
     * itemMoney and itemValue. Neither double is derived from the other.
     */
    public static class ListOtherFeeBean {

        private String itemCode;
        private double itemMoney;
        private String itemName;
        private int itemType;
        private double itemValue;

        public String getItemCode() {
            return itemCode;
        }

        public double getItemMoney() {
            return itemMoney;
        }

        public String getItemName() {
            return itemName;
        }

        public int getItemType() {
            return itemType;
        }

        public double getItemValue() {
            return itemValue;
        }

        public void setItemCode(String itemCode) {
            this.itemCode = itemCode;
        }

        public void setItemMoney(double itemMoney) {
            this.itemMoney = itemMoney;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public void setItemValue(double itemValue) {
            this.itemValue = itemValue;
        }
    }
}
