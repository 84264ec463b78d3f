/*
 * Share targets with integer codes 1–6, exposed through getCode; there is no lookup from a code
 * back to a constant.
 */
package com.ixdetra.zlt.enums;

public enum ShareChannel {
    WeChat(1), Weibo(2), QQ(3), Email(4), ShortMessage(5), Copy(6);
    private int code;

    ShareChannel(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
