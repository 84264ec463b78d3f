/*
 * Sales channels, separating product sales (1) from web-store sales (2).
 */
package com.ixdetra.zlt.enums;

/**
 * 销售渠道
 *
 */

public enum SalesChannel {
    Product(1), WebStore(2);
    private int code;
    SalesChannel(int code) {
        this.code = code;
    }
    public int getCode() {
        return code;
    }
}
