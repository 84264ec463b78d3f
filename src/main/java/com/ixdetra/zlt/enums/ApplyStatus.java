/*
 * Signing-application states keyed by integer code, with toString mapping each code to a Chinese
 * label. No lookup from a code back to a constant exists, so callers compare getCode() themselves.
 */
package com.ixdetra.zlt.enums;

/**
 * 签约状态
 *
 */

public enum ApplyStatus {
    UNAPPLY(0), WAIT_PAY(100), WAIT_EDIT(110), WAIT_SIGN(111), SIGNED(112),CANTEDIT(114), CANCEL(200);

    private int code;

    ApplyStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // UNAPPLY (code 0) has no case below and gets its label from this initial value, so
        // UNAPPLY.toString() returns "未申请".
        String description = "未申请";
        switch (code) {
            case 100:
                description = "待支付";
                break;
            case 110:
                description = "待填报";
                break;
            case 111:
                description = "待签约";
                break;
            case 112:
                description = "已签约";
                break;
            case 114:
                description = "已支付无法填报";
                break;
            case 200:
                description = "已取消";
                break;
        }
        return description;
    }
}
