/*
 * Holds two fee amounts, onlineFee and tranFee, as doubles with plain getters and setters. Both
 * read 0.0 until set.
 */
package com.ixdetra.zlt.bean;

public class RechargeFeeBean {
    private double onlineFee;
    private double tranFee;

    public double getOnlineFee() {
        return onlineFee;
    }

    public double getTranFee() {
        return tranFee;
    }

    public void setOnlineFee(double onlineFee) {
        this.onlineFee = onlineFee;
    }

    public void setTranFee(double tranFee) {
        this.tranFee = tranFee;
    }
}
