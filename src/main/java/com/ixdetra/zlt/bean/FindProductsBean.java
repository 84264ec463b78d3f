package com.ixdetra.zlt.bean;

import java.util.List;

/**
 * Node of the find-products category tree; content is the jump target that type (ContentJumpType)
 * names, listChild the next level.
 */
public class FindProductsBean {

    private String code;
    private String content;
    private String img;
    private String name;
    private int type;
    private int category;
    private List<FindProductsBean> listChild;

    public int getCategory() {
        return category;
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

    public List<FindProductsBean> getListChild() {
        return listChild;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
