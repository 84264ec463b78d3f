/*
 * Holds a captcha code and image string that are exposed only through getters.
 */
package com.ixdetra.zlt.bean;

public class PictureCaptchaBean {

    private String code;
    private String img;

    public String getCode() {
        return code;
    }

    public String getImg() {
        return img;
    }
}
