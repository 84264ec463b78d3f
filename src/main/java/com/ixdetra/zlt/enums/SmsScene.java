/*
 * SMS verification-code scenes keyed by integer codes 0–8, with OTHER_TYPE at 0 and getCode
 * supplying the value.
 */
package com.ixdetra.zlt.enums;

/**
 * 短信验证码场景
 */

public enum SmsScene {
    OTHER_TYPE(0), REGISTER(1), FORGETPWD(2), PAYORDER(3),
    LOGINPC(4),RESETPAYPWD(5),FORCERESETPWD(6),
    BINDPHONE(7),UNBINDPHONE(8);

    private int code;

    SmsScene(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
