/*
 * Distinguishes registration (1) from login (2) by integer code.
 */
package com.ixdetra.zlt.enums;

/**
 * 登录动作
 */

public enum LoginAction {
    REGISTER(1), LOGIN(2);
    private int code;

    LoginAction(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
