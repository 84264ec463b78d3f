/*
 * Carries a flag for whether tax is collected and the tax rate; the rate is neither applied nor
 * checked against the flag.
 */
package com.ixdetra.zlt.bean;

public class ProfitExtractFeeBean {

    private boolean isCollectTax;  //是否提取税费
    private double taxRate;        //税率

    public double getTaxRate() {
        return taxRate;
    }

    public boolean isCollectTax() {
        return isCollectTax;
    }

    public void setCollectTax(boolean collectTax) {
        isCollectTax = collectTax;
    }

    public void setTaxRate(double taxRate) {
        this.taxRate = taxRate;
    }
}
