/*
 * Describes one picture entry: its URL, display name, sort key and a tag given as content plus an
 * int type, and is Serializable.
 */
package com.ixdetra.zlt.model;

import java.io.Serializable;

public class TypeIsPic implements Serializable {
    /**
     * These fields have no access modifier, so any class in this package can read or change them
     * directly, bypassing the setters.
     */
    String PicURL;
    String ShowName;
    int Sort;
    String TagContent;
    int TagType;

    public String getPicURL() {
        return PicURL;
    }

    public String getShowName() {
        return ShowName;
    }

    public int getSort() {
        return Sort;
    }

    public String getTagContent() {
        return TagContent;
    }

    public int getTagType() {
        return TagType;
    }

    public void setPicURL(String picURL) {
        PicURL = picURL;
    }

    public void setShowName(String showName) {
        ShowName = showName;
    }

    public void setSort(int sort) {
        Sort = sort;
    }

    public void setTagContent(String tagContent) {
        TagContent = tagContent;
    }

    public void setTagType(int tagType) {
        TagType = tagType;
    }
}
