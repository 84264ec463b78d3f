/*
 * Read-only holder for a store's customer service contact: name, phone, QQ, email and head image.
 * It has no setters, and because it is Serializable it can be stored or passed as a whole.
 */
package com.ixdetra.zlt.bean;

import java.io.Serializable;

/**
 * Customer service contact of a store (StoreInfoBean.customerService).
 */
public class CustomerInfoBean implements Serializable {

    private String name;
    private String telPhone;
    private String qq;
    private String email;
    private String headImg;

    public String getEmail() {
        return email;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getName() {
        return name;
    }

    public String getQq() {
        return qq;
    }

    public String getTelPhone() {
        return telPhone;
    }
}
