/*
 * Public success, code and msg fields, plus an unparsed Gson JsonElement payload.
 */
package com.ixdetra.zlt.bean;

import com.google.gson.JsonElement;

/**
 * 统一的json响应格式。
 */
public class BaseBean {

    public boolean success;
    public int code;
    public String msg;
    public JsonElement data;
}
