/*
 * Holds release information as plain fields with getters and setters and no logic of its own.
 */
package com.ixdetra.zlt.bean;

public class VersionBean {

    private String appVersion;
    private String url;
    /**
     * isUpdate is an int rather than a boolean, and this class does not interpret its values.
     */
    private int isUpdate;
    private String description;
    private String publishDate;
    /**
     * size is an int and publishDate a string; no unit or date format is applied here.
     */
    private int size;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
