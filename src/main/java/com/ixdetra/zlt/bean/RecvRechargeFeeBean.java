/*
 * Pairs a single tranFee amount with a code and an organisation's code and name, through getters
 * and setters that store values unchanged.
 */
package com.ixdetra.zlt.bean;

public class RecvRechargeFeeBean {
    private String code;
    private String orgCode;
    private String orgName;
    /**
     * tranFee is a double that reads 0.0 when never set, which cannot be told apart from a real
     * zero fee.
     */
    private double tranFee;

    public String getCode() {
        return code;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getOrgName() {
        return orgName;
    }

    public double getTranFee() {
        return tranFee;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setTranFee(double tranFee) {
        this.tranFee = tranFee;
    }
}
