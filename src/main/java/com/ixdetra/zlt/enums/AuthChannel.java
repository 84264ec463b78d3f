/*
 * Authentication channels with integer codes 1–3, where fromCode converts a stored code back to a
 * constant.
 */
package com.ixdetra.zlt.enums;

public enum AuthChannel {
    QQ(1), WECHAT(2), ADDRESS(3);
    private int code;

    AuthChannel(int code) {
        this.code = code;
    }

    /**
     * Codes outside 1–3 fall back to QQ.
     */
    public static AuthChannel fromCode(int code) {
        switch (code) {
            case 1:
                return QQ;
            case 2:
                return WECHAT;
            case 3:
                return ADDRESS;
        }
        return QQ;
    }

    public int getCode() {
        return code;
    }
}
