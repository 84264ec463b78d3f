/*
 * Holds fixed contract fee figures: a constPrice and a taxPrice, each stored as a double next to
 * organization name strings, with no arithmetic between them. It is Serializable without a
 * declared serialVersionUID, so changing its fields changes the computed one.
 */
package com.ixdetra.zlt.bean;

import java.io.Serializable;

public class EContractFixFeeBean implements Serializable{

    private String taxOrgName;
    private double constPrice;
    private String otherOrgName;
    private String orgName;
    private double taxPrice;

    public double getConstPrice() {
        return constPrice;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getOtherOrgName() {
        return otherOrgName;
    }

    public String getTaxOrgName() {
        return taxOrgName;
    }

    public double getTaxPrice() {
        return taxPrice;
    }

    public void setConstPrice(double constPrice) {
        this.constPrice = constPrice;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setOtherOrgName(String otherOrgName) {
        this.otherOrgName = otherOrgName;
    }

    public void setTaxOrgName(String taxOrgName) {
        this.taxOrgName = taxOrgName;
    }

    public void setTaxPrice(double taxPrice) {
        this.taxPrice = taxPrice;
    }
}
