package com.ixdetra.zlt.bean;

/**
 * Answer of the file upload; imgUrl is the full address, imgName the stored path.
 */
public class FileUploadBean {

    private int code;
    private String msg;
    private String imgUrl;
    private String imgName;

    public int getCode() {
        return code;
    }

    public String getImgName() {
        return imgName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getMsg() {
        return msg;
    }
}
