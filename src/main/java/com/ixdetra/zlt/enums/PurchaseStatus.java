/*
 * Purchase states keyed by integer code. ALL (0), labelled "全部" (all), also serves as the fallback
 * when fromCode meets a code it does not know.
 */
package com.ixdetra.zlt.enums;

public enum PurchaseStatus {
    ALL(0), UNPURCHASE(100), PURCHASED(101), CANCEL(200), DELETE(400);

    private int code;

    PurchaseStatus(int code) {
        this.code = code;
    }

    /**
     * No case for 0 is needed: 0 and any unlisted code such as 300 drop to the return below and
     * yield ALL.
     */
    public static PurchaseStatus fromCode(int code) {
        switch (code){
            case 100:
                return UNPURCHASE;
            case 101:
                return PURCHASED;
            case 200:
                return CANCEL;
            case 400:
                return DELETE;
        }
        return ALL;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // Each constant, ALL included, has its own case below.
        String description = "未知";
        switch (code) {
            case 0:
                description = "全部";
                break;
            case 100:
                description = "待采购";
                break;
            case 101:
                description = "已采购";
                break;
            case 200:
                description = "已取消";
                break;
            case 400:
                description = "已删除";
                break;
        }
        return description;
    }
}
