/*
 * Shop states by integer code: not opened (0), normal (100), closed (200) and deleted (400).
 */
package com.ixdetra.zlt.enums;

/**
 * 微店状态
 *
 */

public enum  StoreStatus {
    UNOPEN(0), NORMAL(100), CLOSE(200), DELETE(400);
    private int code;
    StoreStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
