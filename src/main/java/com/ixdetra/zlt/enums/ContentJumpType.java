/*
 * Jump targets for content items, keyed by integer code; codes run 1–11, with SCAN_LOGIN_TYPE set
 * apart at 66.
 */
package com.ixdetra.zlt.enums;

public enum ContentJumpType {

    KEYWORD_TYPE(1), GROUP_TYPE(2), PRODUCT_DETAIL_TYPE(3),
    WEB_TYPE(4), NOTICE_TYPE(5), CUSTOMER_ORDER_TYPE(6),
    ORDER_TYPE(7), USER_INFO_TYPE(8), MSG_TYPE(9),
    FUNDS_TYPE(10), FIND_INDEX_TYPE(11),SCAN_LOGIN_TYPE(66);

    private int code;

    ContentJumpType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
