/*
 * Product confirmation modes, real-time (1) and second confirmation (2), plus OTHER_TYPE at 0,
 * with toString returning Chinese labels.
 */
package com.ixdetra.zlt.enums;

/**
 * 确认类型
 *
 */

public enum ConfirmType {
    OTHER_TYPE(0), REAL_TIME_TYPE(1), SECOND_CONFIRM_TYPE(2);

    private int code;

    ConfirmType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        String confirmType;
        switch (code){
            case 1:
                confirmType = "实时产品";
                break;
            case 2:
                confirmType = "二次确认产品";
                break;
            // OTHER_TYPE reaches this default and prints "未知" (unknown); the default also keeps
            // confirmType definitely assigned before the return.
            default:
                confirmType = "未知";
        }
        return confirmType;
    }
}
