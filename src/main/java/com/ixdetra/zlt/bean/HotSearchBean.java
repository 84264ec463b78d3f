/*
 * Holds one hot-search entry with its key, content, type, sort order, status, site codes and
 * create and last-edit stamps; every field has a plain getter and setter.
 */
package com.ixdetra.zlt.bean;

public class HotSearchBean {

    /**
     * create and lastEdit are plain strings, not parsed dates, so comparing them is left to
     * callers.
     */
    private String create, hotContent, hotKey, lastEdit, siteCodes;
    /**
     * hotType, sort and status default to 0 when not set.
     */
    private int hotType, sort, status;

    public String getCreate() {
        return create;
    }

    public String getHotContent() {
        return hotContent;
    }

    public String getHotKey() {
        return hotKey;
    }

    public int getHotType() {
        return hotType;
    }

    public String getLastEdit() {
        return lastEdit;
    }

    public String getSiteCodes() {
        return siteCodes;
    }

    public int getSort() {
        return sort;
    }

    public int getStatus() {
        return status;
    }

    public void setCreate(String create) {
        this.create = create;
    }

    public void setHotContent(String hotContent) {
        this.hotContent = hotContent;
    }

    public void setHotKey(String hotKey) {
        this.hotKey = hotKey;
    }

    public void setHotType(int hotType) {
        this.hotType = hotType;
    }

    public void setLastEdit(String lastEdit) {
        this.lastEdit = lastEdit;
    }

    public void setSiteCodes(String siteCodes) {
        this.siteCodes = siteCodes;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Any int is stored as given, with no range check.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
