/*
 * Enumerates event kinds, each with a fixed int from getValue(). The values do not follow
 * declaration order, so use getValue(), not ordinal().
 */
package com.ixdetra.zlt.bean;

public enum EventType {

    REFRESH_USER(100),REFRESH_ORDER(101),REFRESH_CUSTOMER_ORDER(102),MESSAGE_COUNT(103),MAIN_FIND_PRODUCT_FRAGMENT(108),
    TOURIST(104),BALANCE(105),CASHIERSUCCESS(106),CASHIERFAIL(107),VOLUME_DOWN(132),;
    private int value;
    EventType(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }
}
