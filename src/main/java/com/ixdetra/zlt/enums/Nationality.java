/*
 * Nationality with codes 1 (Chinese) and 2 (foreign) plus OTHER at 0, with toString giving Chinese
 * labels.
 */
package com.ixdetra.zlt.enums;

public enum Nationality {
    CHINESE(1), FOREIGN(2), OTHER(0);
    private int code;

    Nationality(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // OTHER (code 0) has no case below and prints this "未知" default.
        String nation = "未知";
        switch (code){
            case 1:
                nation = "中国";
                break;
            case 2:
                nation = "外籍";
                break;
        }
        return nation;
    }
}
