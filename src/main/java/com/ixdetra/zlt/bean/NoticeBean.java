/*
 * Holds one notice: its class code, read flag, content, description, header image, code, publish
 * time and title, with a getter and setter for each.
 */
package com.ixdetra.zlt.bean;

import com.google.gson.annotations.SerializedName;

public class NoticeBean {

    /**
     * class is a Java keyword, so the field is named classX; Gson reads it from either the classX
     * or class key and writes it as classX.
     */
    @SerializedName(value = "classX", alternate = "class")
    private int classX;

    /**
     * False until set; setIsRead is the only method here that changes it.
     */
    private boolean isRead;

    private String content, description, headImg, noticeCode, publishTime, title;

    public int getClassX() {
        return classX;
    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNoticeCode() {
        return noticeCode;
    }

    /**
     * publishTime is a raw string; no parsing is done here.
     */
    public String getPublishTime() {
        return publishTime;
    }

    public String getTitle() {
        return title;
    }

    public boolean isIsRead() {
        return isRead;
    }

    public void setClassX(int classX) {
        this.classX = classX;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setNoticeCode(String noticeCode) {
        this.noticeCode = noticeCode;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
