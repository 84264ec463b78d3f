/*
 * Maps account-state integer codes to constants and to Chinese display labels. Codes 100–103 cover
 * the states up to normal use, and codes 200–202 cover expired, frozen and cancelled accounts.
 * fromCode turns a stored code into a constant and toString turns a constant back into its label;
 * both switch on the same code values.
 */
package com.ixdetra.zlt.enums;

public enum AccountStatus {
    UNAUTH(100), UNSIGN(101), UNACTIVE(102), NORMAL(103),
    EXPIRE(200), FREEZE(201), CANCEL(202);
    private int code;

    AccountStatus(int code) {
        this.code = code;
    }

    /**
     * Unknown codes fall back to UNAUTH, so fromCode(999) and fromCode(100) return the same
     * constant and the stored value cannot be told apart afterwards.
     */
    public static AccountStatus fromCode(int code) {
        switch (code) {
            case 100:
                return UNAUTH;
            case 101:
                return UNSIGN;
            case 102:
                return UNACTIVE;
            case 103:
                return NORMAL;
            case 200:
                return EXPIRE;
            case 201:
                return FREEZE;
            case 202:
                return CANCEL;
        }
        return UNAUTH;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        String description = "未知";
        switch (code) {
            case 100:
                description = "未认证";
                break;
            case 101:
                description = "未签约";
                break;
            case 102:
                description = "未激活";
                break;
            case 103:
                description = "正常";
                break;
            case 200:
                description = "已过期";
                break;
            case 201:
                description = "已冻结";
                break;
            case 202:
                description = "已注销";
                break;
        }

        return description;
    }
}
