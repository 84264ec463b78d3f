/*
 * Signing states by integer code: unsigned (100), signed (101) and expired (200).
 */
package com.ixdetra.zlt.enums;

public enum SignStatus {
    UN_SIGN(100), SINGED(101), EXPIRE(200);
    private int code;

    SignStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
