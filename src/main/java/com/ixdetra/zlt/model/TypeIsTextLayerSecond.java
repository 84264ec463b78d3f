/*
 * Holds one text entry with an int layer, display name and sort key plus a tag as content and int
 * type, like the picture entry but without a URL.
 */
package com.ixdetra.zlt.model;

public class TypeIsTextLayerSecond {
    /**
     * Fields are package-private, so classes in this package can set them without the setters.
     */
    int Layer;
    String ShowName;
    int Sort;
    String TagContent;
    int TagType;

    public int getLayer() {
        return Layer;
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

    public void setLayer(int layer) {
        Layer = layer;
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
