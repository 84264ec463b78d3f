/*
 * Authentication review states keyed by integer code and exposed only through getCode.
 */
package com.ixdetra.zlt.enums;

/**
 * 认证状态
 *
 */

public enum AuthStatus {
    UNSUBMIT(0), WAIT_AUTH(100), AUTH_SUCCESS(101), AUTH_FAIL(200);

    private int code;

    AuthStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
