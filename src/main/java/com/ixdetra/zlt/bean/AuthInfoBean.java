/*
 * Holds identity-check data: a real name, an ID card number, two pairs of image strings, a site
 * code and name, and a check note. Each field has a plain getter and setter, and nothing validates
 * or links the fields.
 */
package com.ixdetra.zlt.bean;

import java.io.Serializable;

/**
 * 认证信息bean
 */
public class AuthInfoBean implements Serializable{

    private String backImg;
    /**
     * backImgFull and indexImgFull are stored independently of backImg and indexImg, so setting
     * one of a pair never updates the other.
     */
    private String backImgFull;
    /**
     * This field is reached only through getDescription and setDescription, so property tools that
     * work from accessor names see it as "description", not "checkDesc".
     */
    private String checkDesc;           // 审核说明
    private String idCard;
    private String indexImg;
    private String indexImgFull;
    private String realName;
    private String siteCode;
    private String siteName;

    public String getBackImg() {
        return backImg;
    }

    public String getBackImgFull() {
        return backImgFull;
    }

    public String getDescription() {
        return checkDesc;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getIndexImg() {
        return indexImg;
    }

    public String getIndexImgFull() {
        return indexImgFull;
    }

    public String getRealName() {
        return realName;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setBackImg(String backImg) {
        this.backImg = backImg;
    }

    public void setBackImgFull(String backImgFull) {
        this.backImgFull = backImgFull;
    }

    public void setDescription(String checkDesc) {
        this.checkDesc = checkDesc;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setIndexImg(String indexImg) {
        this.indexImg = indexImg;
    }

    public void setIndexImgFull(String indexImgFull) {
        this.indexImgFull = indexImgFull;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }
}
