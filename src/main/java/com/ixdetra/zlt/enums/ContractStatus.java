/*
 * Contract states keyed by integer code: 100 unsigned, 101 signed, 200 cancelled, 201 closed and
 * 400 deleted. toString supplies the Chinese label for each.
 */
package com.ixdetra.zlt.enums;

/**
 * 合同状态
 *
 */

public enum ContractStatus {
    UNSIGN(100), SIGNED(101), CANCEL(200), CLOSE(201),DELETE(400);
    private int code;
    ContractStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // Preset to the UNSIGN label so the result is never null, and each constant also has its
        // own case below.
        String status = "未签约";
        switch (code){
            case 100:
                status = "未签约";
                break;
            case 101:
                status = "已签约";
                break;
            case 200:
                status = "取消";
                break;
            case 201:
                status = "关闭";
                break;
            case 400:
                status = "删除";
                break;
        }
        return status;
    }
}
