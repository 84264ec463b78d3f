/*
 * Holds one message's category code, title, description, content, publish date, read flag and id,
 * with plain accessors. A Gson naming annotation maps the category field to a JSON key.
 */
package com.ixdetra.zlt.bean;

import com.google.gson.annotations.SerializedName;

public class SystemMessageBean {
    /**
     * class is a Java keyword and cannot name a field, so the field is classX. Gson writes it
     * under classX and, when reading, accepts either a classX key or a class key.
     */
    @SerializedName(alternate = "class", value = "classX")
    private int classX;
    private String content;
    private String description;
    private int iid;
    /**
     * Gson matches fields by name, not by accessor, so the JSON key for this flag is isRead even
     * though the accessors are isRead() and setRead().
     */
    private boolean isRead;
    private String publishDate;
    private String title;

    public int getClassX() {
        return classX;
    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public int getIid() {
        return iid;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getTitle() {
        return title;
    }

    public boolean isRead() {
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

    public void setIid(int iid) {
        this.iid = iid;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
