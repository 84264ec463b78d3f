/*
 * Home-page section types with integer codes 1–5, exposed through getCode.
 */
package com.ixdetra.zlt.enums;

/**
 * 首页分区类型
 *
 */
public enum HomeSection {

    BANNER(1), INDEX(2), FEATURE(3), CONSIGNEE(4), PRODUCT_RECOMMEND(5);

    private int code;

    HomeSection(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
