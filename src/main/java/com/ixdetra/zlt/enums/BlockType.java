/*
 * Block kinds with integer codes, where BANNER carries 5 and the others use 1–3.
 */
package com.ixdetra.zlt.enums;

public enum BlockType {
    BANNER(5), IMAGE(1), TEXT(2), LINE(3);
    private int code;

    BlockType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
