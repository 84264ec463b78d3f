/*
 * Pairs a fee name with its amount as a Serializable record; PaperContractDetailBean keeps a list
 * of these as its itemized other fees.
 */
package com.ixdetra.zlt.bean;

import java.io.Serializable;

public class OtherFeeitemBean implements Serializable {

    private double feeMoney;
    private String feeName;

    public double getFeeMoney() {
        return feeMoney;
    }

    public String getFeeName() {
        return feeName;
    }

    public void setFeeMoney(double feeMoney) {
        this.feeMoney = feeMoney;
    }

    public void setFeeName(String feeName) {
        this.feeName = feeName;
    }
}
