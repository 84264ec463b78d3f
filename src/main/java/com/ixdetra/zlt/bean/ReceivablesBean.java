package com.ixdetra.zlt.bean;

/**
 * Share information of a payment collection link.
 */
public class ReceivablesBean {

    private String title;
    private String desc;
    private String url;

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
