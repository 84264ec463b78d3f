/*
 * Groups three top-of-page lists, for banners, text categories and image categories, exposed
 * through getters only. Each list is null if it was never populated.
 */
package com.ixdetra.zlt.bean;

import java.util.List;

public class FindTopDataBean {
    private  List<FindBannerBean> banners;
    private  List<FindTextBean> textClass;
    private  List<FindImageBean> imageClass;

    public List<FindBannerBean> getBanners() {
        return banners;
    }

    public List<FindImageBean> getImageClass() {
        return imageClass;
    }

    public List<FindTextBean> getTextClass() {
        return textClass;
    }
}
