/*
 * Carries the prepay parameters of a WeChat payment, filled from JSON by Gson and read only
 * through getters; no field is checked or changed here.
 */
package com.ixdetra.zlt.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Prepay parameters of a WeChat payment.
 */
public class WeChatPayBean {

    private String appId;
    private String partnerId;
    private String prepayId;
    /**
     * The JSON key is "package", a Java keyword, so the field takes another name and this
     * annotation maps the key onto it.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppId() {
        return appId;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
