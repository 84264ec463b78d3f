/*
 * Represents one node of a category tree that carries an image. listChild holds child nodes of the
 * same type, so the structure can nest to any depth. Only getters exist, so from the code here it
 * is read-only, and any field left unpopulated reads as null or 0.
 */
package com.ixdetra.zlt.bean;

import java.util.List;

public class FindImageBean {

    private String code;
    private String content;
    private String img;
    private String name;
    private String parent;
    private String recommondKeys;
    private String searchTitle;
    private int sort;
    private int type;
    private int level;
    private int category;
    private int classType;
    /**
     * May be null when a node has no children; a recursive walk must check this at every level.
     */
    private List<FindImageBean> listChild;

    public int getCategory() {
        return category;
    }

    public int getClassType() {
        return classType;
    }

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public int getLevel() {
        return level;
    }

    public List<FindImageBean> getListChild() {
        return listChild;
    }

    public String getName() {
        return name;
    }

    public String getParent() {
        return parent;
    }

    public String getRecommondKeys() {
        return recommondKeys;
    }

    public String getSearchTitle() {
        return searchTitle;
    }

    public int getSort() {
        return sort;
    }

    public int getType() {
        return type;
    }
}
