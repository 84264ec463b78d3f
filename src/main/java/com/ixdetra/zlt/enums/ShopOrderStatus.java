/*
 * Shop-order states with the same codes and labels as GoodsOrderStatus: 100–103 run from awaiting
 * payment to finished, and 200 is cancelled.
 */
package com.ixdetra.zlt.enums;

public enum ShopOrderStatus {
    UNAPPLY(0), WAIT_PAY(100), WAIT_SEND(101), WAIT_RECV(102), FINISHED(103), CANCEL(200);

    private int  code;

    ShopOrderStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // UNAPPLY (code 0) has no case below and keeps this "未申请" default.
        String status = "未申请";
        switch (code) {
            case 100:
                status = "待支付";
                break;
            case 101:
                status = "待发放";
                break;
            case 102:
                status = "待收取";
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
