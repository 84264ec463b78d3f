package com.ixdetra.zlt.model;

import java.io.Serializable;

/**
 * Share page that lets the tourists of an order fill in their own details; an Intent extra.
 */
public class OrderTouristShare implements Serializable {

    private String previewUrl;
    private String shareTitle;
    private String shareDesc;
    private String shareUrl;
    private String shareImg;

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
