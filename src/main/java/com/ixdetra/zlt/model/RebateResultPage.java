/*
 * Wraps one page of results of any type K together with its paging figures and a free-form
 * CustomData string, and stores each value exactly as it is set.
 */
package com.ixdetra.zlt.model;

/**
 * PageCount, PageIndex, PageSize and TotalCount are independent ints and none is derived from the
 * others. A page with TotalCount 45 and PageSize 20 reports whatever PageCount was set, not 3.
 */
public class RebateResultPage<K> {
    private K data;
    private int PageCount;
    private int PageIndex;
    private int PageSize;
    private int TotalCount;
    private String CustomData;

    public String getCustomData() {
        return CustomData;
    }

    public K getData() {
        return data;
    }

    public int getPageCount() {
        return PageCount;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setCustomData(String customData) {
        CustomData = customData;
    }

    public void setData(K data) {
        this.data = data;
    }

    public void setPageCount(int pageCount) {
        PageCount = pageCount;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }
}
