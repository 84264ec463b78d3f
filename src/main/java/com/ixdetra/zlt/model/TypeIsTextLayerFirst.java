/*
 * Holds one text entry for a layered list: a data string, an int layer, a display name and a sort
 * key, all null or 0 until their setters run.
 */
package com.ixdetra.zlt.model;

public class TypeIsTextLayerFirst {
    String Data;
    int Layer;
    String ShowName;
    int Sort;

    public String getData() {
        return Data;
    }

    public int getLayer() {
        return Layer;
    }

    public String getShowName() {
        return ShowName;
    }

    public int getSort() {
        return Sort;
    }

    public void setData(String data) {
        Data = data;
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
}
