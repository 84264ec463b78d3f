package com.ixdetra.zlt.bean;

/**
 * Row of the home list: a HomeSection code and the data that row shows.
 */
public class HomeBaseBean {

    private int type;
    private Object data;

    public Object getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }
}
