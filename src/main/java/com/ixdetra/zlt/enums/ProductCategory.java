/*
 * Product categories keyed by integer code: 1–3 for group, free and cruise travel, the CTRIP_
 * constants at 11–13, and OTHER_TYPE at 0. fromCode and toString convert between codes, constants
 * and Chinese labels over the same set of codes.
 */
package com.ixdetra.zlt.enums;

/**
 * 产品类型
 *
 */

public enum ProductCategory {
    GROUP_TYPE(1), FREE_TYPE(2), CRUISES_TYPE(3), CTRIP_INDEPENDENT_TRAVEL(11), CTRIP_DP(12), CTRIP_INSURANCE(13), OTHER_TYPE(0);

    private int code;

    ProductCategory(int code) {
        this.code = code;
    }

    /**
     * The default branch maps every other code, such as 0, 4 or 10, to OTHER_TYPE, so the gap
     * between 3 and 11 never yields null.
     */
    public static ProductCategory fromCode(int code) {
        switch (code) {
            case 1:
                return GROUP_TYPE;
            case 2:
                return FREE_TYPE;
            case 3:
                return CRUISES_TYPE;
            case 11:
                return CTRIP_INDEPENDENT_TRAVEL;
            case 12:
                return CTRIP_DP;
            case 13:
                return CTRIP_INSURANCE;
            default:
                return OTHER_TYPE;
        }
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // OTHER_TYPE has no case below and prints this "未知" (unknown) default.
        String productCategoryName = "未知";
        switch (code) {
            case 1:
                productCategoryName = "跟团游";
                break;
            case 2:
                productCategoryName = "自由行";
                break;
            case 3:
                productCategoryName = "邮轮";
                break;
            case 11:
                productCategoryName = "携程自由行";
                break;
            case 12:
                productCategoryName = "携程DP";
                break;
            case 13:
                productCategoryName = "携程保险";
                break;
        }

        return productCategoryName;
    }
}
