/*
 * Bill states keyed by integer code and rendered as Chinese labels by toString. Codes 100–103 run
 * from awaiting price confirmation through payment to finished, and 200 marks cancellation.
 */
package com.ixdetra.zlt.enums;

/**
 * 账单状态
 *
 */

public enum BillStatus {
    OTHER(0), WAIT_SURE(100), WAIT_PAY(101), WAIT_FINISH(102), FINISHED(103), CANCELED(200);

    private int code;

    BillStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // OTHER (code 0) has no case below, so it keeps this "未知" (unknown) default.
        String status = "未知";
        switch (code) {
            case 100:
                status = "待确价";
                break;
            case 101:
                status = "待付款";
                break;
            case 102:
                status = "已付款";
                break;
            case 103:
                status = "已完成";
                break;
            case 200:
                status = "已取消";
                break;
        }
        return status;
    }
}
