/*
 * Holds a status code and message, exposed through getters only.
 */
package com.ab.model;

/**
 * 状态提示实体类
 */
public class StatusInfo {

    private int code;

    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

}
