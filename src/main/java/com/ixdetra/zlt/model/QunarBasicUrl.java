/*
 * Holds two URL strings, freetripUrl and insuranceUrl, each read and replaced through a plain
 * accessor with no checking.
 */
package com.ixdetra.zlt.model;

public class QunarBasicUrl {
    private String freetripUrl;
    private String insuranceUrl;

    public String getFreetripUrl() {
        return freetripUrl;
    }

    public String getInsuranceUrl() {
        return insuranceUrl;
    }

    public void setFreetripUrl(String freetripUrl) {
        this.freetripUrl = freetripUrl;
    }

    public void setInsuranceUrl(String insuranceUrl) {
        this.insuranceUrl = insuranceUrl;
    }
}
