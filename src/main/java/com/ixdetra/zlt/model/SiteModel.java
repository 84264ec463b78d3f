package com.ixdetra.zlt.model;

/**
 * Entry of the site white list.
 */
public class SiteModel {

    private String siteCode;

    public String getSiteCode() {
        return siteCode;
    }
}
