/*
 * Bundles the top of the home page: banner list, index entries and theme modules, each returned as
 * the list the bean holds.
 */
package com.ixdetra.zlt.bean;

import java.util.List;

public class HomeTopDataBean {
    private List<HomeBannerBean> banners;

    private List<HomeIndexBean> productSearchs;

    private List<HomeFeatureBean> themes;

    public List<HomeBannerBean> getBanners() {
        return banners;
    }

    public List<HomeIndexBean> getProductSearchs() {
        return productSearchs;
    }

    public List<HomeFeatureBean> getThemes() {
        return themes;
    }

}
