/*
 * Refund states keyed by integer code: 0 not applied, 100–102 from awaiting merchant review to
 * refunded, 200 closed and 201 refused. toString returns the Chinese label for each, and no lookup
 * from a code back to a constant is defined.
 */
package com.ixdetra.zlt.enums;

/**
 * 退款状态
 *
 */

public enum  RefundStatus {
    NO_APPLY(0), WAIT_AUDIT(100), WAIT_REFUND(101), REFUND_SUCCESS(102), CANCEL(200), REFUSE(201);

    private int code;

    RefundStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        String description = "未知";
        switch (code){
            case 0:
                description = "未申请";
                break;
            case 100:
                description = "退款中-待商家审核";
                break;
            case 101:
                description = "待退款";
                break;
            case 102:
                description = "退款成功";
                break;
            case 200:
                description = "退款关闭";
                break;
            case 201:
                description = "退款拒绝";
                break;
        }
        return description;
    }
}
