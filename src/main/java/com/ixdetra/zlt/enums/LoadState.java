/*
 * Loading states with codes 0–3; the code is stored but has no getter.
 */
package com.ixdetra.zlt.enums;

/**
 * 加载状态
 *
 */

public enum  LoadState {
    NORMAL(0), LOADING(1), END(2), ERROR(3);

    private int code;

    LoadState(int code) {
        this.code = code;
    }
}
