/*
 * Represents one node of a text category tree. It has the same shape as the image node except that
 * it has no searchTitle. listChild holds nested FindTextBean children, and only getters are
 * provided. Unpopulated fields read as null or 0, including a null child list.
 */
package com.ixdetra.zlt.bean;

import java.util.List;

public class FindTextBean {

    private String code;
    private String content;
    private String img;
    private String name;
    private String parent;
    private String recommondKeys;
    private int sort;
    private int type;
    /**
     * Null or empty for leaf nodes; a recursive traversal must handle null at each depth.
     */
    private List<FindTextBean> listChild;
    private int level;
    private int category;
    private int classType;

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

    public List<FindTextBean> getListChild() {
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

    public int getSort() {
        return sort;
    }

    public int getType() {
        return type;
    }
}
