/*
 * Serializable form of a single fee entry, with the same five fields and direct accessors as
 * OrderOtherFeeBean, so it can travel inside objects written with Java serialization.
 */
package com.ixdetra.zlt.bean;

import java.io.Serializable;

public class OtherFeeBean implements Serializable {

    private String feeItemDesc;
    /**
     * A numeric type code held as a double, so branching on it means comparing floating values.
     */
    private double feeItemType;
    /**
     * Stored as given, with no sign or range check.
     */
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
