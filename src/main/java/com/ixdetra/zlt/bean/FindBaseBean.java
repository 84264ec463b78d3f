package com.ixdetra.zlt.bean;

/**
 * Row of the find list: a BlockType code and the data that row shows.
 */
public class FindBaseBean<T> {

    private int type;
    private T data;

    public T getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }
}
