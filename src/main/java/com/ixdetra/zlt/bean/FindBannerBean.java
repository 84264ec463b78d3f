package com.ixdetra.zlt.bean;

/**
 * Banner item. The banner view loads each item's toString(), so it returns the image address.
 */
public class FindBannerBean {

    private String actionContent;

    private int actionType;

    private String image;

    private String title;

    public String getActionContent() {
        return actionContent;
    }

    public int getActionType() {
        return actionType;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return image;
    }
}
