package com.ixdetra.zlt.model;

/**
 * Envelope of the signed shop/rebate service: retCode 0 = ok, else message says why.
 */
public class RebateResult<T> {

    private int retCode;
    private String message;
    private T data;

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getRetCode() {
        return retCode;
    }
}
