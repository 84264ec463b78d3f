package com.ixdetra.zlt.bean;

/**
 * Banner item: the fields of HomeIndexBean. The banner view loads each item's toString(), so it
 * returns the image address.
 */
public class HomeBannerBean extends HomeIndexBean {

    @Override
    public String toString() {
        return getImage();
    }
}
