package com.ixdetra.zlt.bean;

/**
 * Banner item of the find-products feed, the same as the home page's.
 */
public class FindBannerBean extends HomeBannerBean {
}
