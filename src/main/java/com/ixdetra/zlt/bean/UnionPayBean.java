/*
 * Wraps one string, tn, which has a getter but no setter.
 */
package com.ixdetra.zlt.bean;

/**
 * 功能：银联支付
 */
public class UnionPayBean {

    private String tn;

    public String getTn() {
        return tn;
    }
}
