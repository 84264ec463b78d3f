/*
 * Payment methods, each tied to a fixed string code from getCode; there is no lookup from a code
 * back to a constant.
 */
package com.ixdetra.zlt.enums;

/**
 *  支付方式
 */

public enum PaymentMethod {
    WeChatApp("PCC0000001"), UnionDebit("PCC0000003"), UnionCredit("PCC0000004"), Balance("PCC0000005"), Transfer("PCC0000006"), Exclusive("PCC0000011");
    private String code;
    PaymentMethod(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
