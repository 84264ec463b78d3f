package com.ixdetra.zlt.bean;

import com.google.gson.JsonElement;

import java.util.List;

/**
 * One page of rows inside NBaseData.data; customerData is free JSON whose shape each screen decides.
 */
public class PageBean<T> {

    private int pageIndex;
    private int pageCount;
    private int recordCount;
    private List<T> rows;
    private JsonElement customerData;

    public JsonElement getCustomerData() {
        return customerData;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public List<T> getRows() {
        return rows;
    }
}
