/*
 * Carries one advert's display data plus a local cached flag, each with a plain getter and setter
 * and no validation. It implements Serializable, so standard Java serialization writes an instance
 * out whole, including the cached flag.
 */
package com.ixdetra.zlt.bean;

import java.io.Serializable;

// 广告bean
public class AdvertBean implements Serializable{

    private String adBeginDate;         // 生效日期
    private String adContent;           // 广告内容
    private String adEndDate;           // 失效日期
    private String adImg;               // 图片
    /**
     * Stored as an int with no range check, and 0 when never set.
     */
    private int adTime;                 // 秒数
    private String adTitle;             // 标题
    private int adType;                 // 广告类型

    /**
     * The accessor pair is isCached and setCached rather than isIsCached; the explicit false
     * matches the default a boolean field gets anyway.
     */
    private boolean isCached = false;       // 是否已缓存

    public String getAdBeginDate() {
        return adBeginDate;
    }

    public String getAdContent() {
        return adContent;
    }

    public String getAdEndDate() {
        return adEndDate;
    }

    public String getAdImg() {
        return adImg;
    }

    public int getAdTime() {
        return adTime;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public int getAdType() {
        return adType;
    }

    public boolean isCached() {
        return isCached;
    }

    public void setAdBeginDate(String adBeginDate) {
        this.adBeginDate = adBeginDate;
    }

    public void setAdContent(String adContent) {
        this.adContent = adContent;
    }

    public void setAdEndDate(String adEndDate) {
        this.adEndDate = adEndDate;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public void setAdTime(int adTime) {
        this.adTime = adTime;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setCached(boolean cached) {
        isCached = cached;
    }
}
