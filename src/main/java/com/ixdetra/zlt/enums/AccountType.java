/*
 * Lists account types, each carrying a fixed string code exposed by getCode; toString switches on
 * that code to pick a Chinese label and falls back to "未知" (unknown).
 */
package com.ixdetra.zlt.enums;

/**
 * 账户类型
 *
 */

public enum AccountType {
    SECURED_ACCOUNT("ATC0000001"), CASH_ACCOUNT("ATC0000002"),
    MARGIN_ACCOUNT("ATC0000003"), PROFIT_ACCOUNT("ATC0000004"),
    OTHER_ACCOUNT("");

    private String code;

    AccountType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        // OTHER_ACCOUNT's code matches none of the cases below, so it prints this "未知" default.
        String detail = "未知";
        switch (code) {
            case "ATC0000001":
                detail = "担保账户";
                break;
            case "ATC0000002":
                detail = "现金账户";
                break;
            case "ATC0000003":
                detail = "保证金账户";
                break;
            case "ATC0000004":
                detail = "利润账户";
                break;
        }
        return detail;
    }
}
