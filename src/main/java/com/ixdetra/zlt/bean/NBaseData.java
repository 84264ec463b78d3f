package com.ixdetra.zlt.bean;

/**
 * 统一的json响应格式, typed twin of BaseBean: code 0 = ok, 1 = token expired, 2 = refresh refused.
 */
public class NBaseData<T> {

    private boolean success;
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }
}
