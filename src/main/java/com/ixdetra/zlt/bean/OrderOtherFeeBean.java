/*
 * Carries one extra fee entry, made up of a code, name, description, numeric type and amount, as a
 * mutable record with a direct getter and setter for each field and no checks. Unlike
 * OtherFeeBean, which has the same five fields, it does not implement Serializable.
 */
package com.ixdetra.zlt.bean;

public class OrderOtherFeeBean {

    private String feeItemDesc;
    /**
     * The type is held as a double, so code that branches on it must compare floating values or
     * convert them first.
     */
    private double feeItemType;
    private double feeItemValue;
    private String feeItemName;
    private String feeItemCode;

    public String getFeeItemCode() {
        return feeItemCode;
    }

    public String getFeeItemDesc() {
        return feeItemDesc;
    }

    public String getFeeItemName() {
        return feeItemName;
    }

    public double getFeeItemType() {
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

    public void setFeeItemType(double feeItemType) {
        this.feeItemType = feeItemType;
    }

    public void setFeeItemValue(double feeItemValue) {
        this.feeItemValue = feeItemValue;
    }
}
