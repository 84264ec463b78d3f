/*
 * Loads a paged, filtered list of orders for the view and keeps a per-user disk cache of the list
 * loaded so far. loadFirstPage shows any unexpired cached list at once and then requests page 1.
 * refresh, search and the status and date selectors edit one shared FilterValue and restart at
 * page 1, while loadNextPage asks for the following page. Each server page either replaces or
 * extends the orders field, which is then shown, saved in the background and compared with the
 * page count to tell the view whether more data exists. pageIndex, orders and cacheLoaded are
 * shared by all these calls and by the network callbacks.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;

import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.OrderItemBean;
import com.ixdetra.zlt.bean.PageBean;
import com.ixdetra.zlt.contract.OrderListContract;
import com.ixdetra.zlt.enums.BillStatus;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.model.FilterValue;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.List;

/**
 * Fetch order lists from server.
 */
public class OrderListPresenter implements OrderListContract.OrderListPresenter {

    /**
     * Taken from the view in the constructor and used for requests, the user session and the cache
     * directory.
     */
    private Context context;
    // View reference.
    private OrderListContract.OrderListView view;
    // Current page index.
    private int pageIndex = 1;
    // Current query object.
    private FilterValue filter = null;
    // Current order list.
    private List<OrderItemBean> orders = null;
    // Whether we loaded order items from cache.
    private boolean cacheLoaded = false;

    public OrderListPresenter(OrderListContract.OrderListView view) {
        this.context = view.getContext();
        this.view = view;
        this.view.setPresenter(this);
    }

    /**
     * Sends one page request of ten rows built from the current filter, reading every filter field
     * fresh so that changes made before a call apply to that call. The second argument is true
     * unless the last loadFirstPage found a usable cache.
     */
    private void loadOrders() {
        String key = getFilter().getKey();
        String orderDateBegin = getFilter().getOrderDateBegin();
        String orderDateEnd = getFilter().getOrderDateEnd();
        Integer orderStatus = getFilter().getOrderStatus();
        boolean hasApplyEContract = getFilter().isHasApplyEContract();
        boolean hasApplyPContract = getFilter().isHasApplyPContract();
        boolean hasApplyInvoice = getFilter().isHasApplyInvoice();
        boolean hasApplyRefund = getFilter().isHasApplyRefund();
        boolean hasIsCtrip = getFilter().isHasIsCtrip();
        String goDateBegin = getFilter().getGoDateBegin();
        String goDateEnd = getFilter().getGoDateEnd();
        ApiRequests.searchOrders(context, !cacheLoaded, pageIndex, 10,
                key, orderDateBegin, orderDateEnd, orderStatus, hasApplyEContract, hasApplyPContract, hasApplyInvoice, hasApplyRefund, hasIsCtrip,
                goDateBegin, goDateEnd, new HttpCallback() {
                    @Override
                    public void onFailure(int errorCode, String message) {
                        // Undoes the increment made by loadNextPage, so a failed page 3 leaves
                        // pageIndex at 2 and the next loadNextPage asks for page 3 again; page 1
                        // is never taken below 1.
                        if (pageIndex > 1) {
                            pageIndex -= 1;
                        }
                        // Loading indicators are cleared on both paths, and setNoMoreData(false)
                        // keeps further paging possible after an error.
                        view.setNoMoreData(false);
                        view.setRefreshing(false);
                        ToastUtil.showToast(message);
                    }

                    @Override
                    public void onSuccess(int code, String body) {
                        view.setNoMoreData(false);
                        view.setRefreshing(false);
                        NBaseData<PageBean<OrderItemBean>> result = com.ab.util.JsonUtils.fromJson(body, new TypeToken<NBaseData<PageBean<OrderItemBean>>>() {
                        });
                        // The page number echoed by the server, not the local pageIndex, decides
                        // between replace and append. A null list (no cache and no earlier
                        // response) is also replaced rather than appended to, so page 1 discards
                        // cached or older rows.
                        if (result.getData().getPageIndex() == 1 || orders == null) {
                            orders = result.getData().getRows();
                        }
                        else {
                            orders.addAll(result.getData().getRows());
                        }
                        view.showOrders(orders);
                        // The cache is rewritten after every successful page, so it holds all
                        // pages loaded so far, not just the first.
                        saveCache();
                        // For example, pageIndex 3 of pageCount 3 marks the end; this overrides
                        // the false set at the top of the callback.
                        if (result.getData().getPageIndex() >= result.getData().getPageCount()) {
                            view.setNoMoreData(true);
                        }
                    }
                });
    }

    /**
     * Replaces orders with the cached list for the current user and returns true only when an
     * entry exists and has not expired. Any exception, such as missing user info or unparsable
     * data, is printed and yields false.
     */
    private boolean loadCache() {
        try {
            String userCode = UserSession.getUserInfo(context).getUserCode();
            File httpCacheDir = new File(com.ab.util.StorageUtils.getCacheDir(context) + "/HttpCache");
            com.ab.cache.CacheKeys cacheKeyBuilder = com.ab.cache.CacheKeys.getInstance();
            com.ab.cache.DiskCache diskCache = new com.ab.cache.DiskCache(httpCacheDir);
            // The key joins a fixed prefix with the user code, so each user has a separate cached
            // list; saveCache must build the same key.
            com.ab.cache.CacheEntry cacheEntry = diskCache.get(cacheKeyBuilder.toFileName("fragment_order_" + userCode));
            if (cacheEntry != null && !cacheEntry.isExpired()) {
                byte[] bytes = cacheEntry.data;
                orders = com.ab.util.JsonUtils.fromJson(new String(bytes), new TypeToken<List<OrderItemBean>>() {
                });
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void saveCache() {
        // Writes on a pool thread so the caller is not blocked; orders is read when the task runs,
        // so the cache holds the list as it is at that moment.
        com.ab.task.thread.ThreadPoolManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String userCode = UserSession.getUserInfo(context).getUserCode();
                    File httpCacheDir = new File(com.ab.util.StorageUtils.getCacheDir(context) + "/HttpCache");
                    com.ab.cache.CacheKeys cacheKeyBuilder = com.ab.cache.CacheKeys.getInstance();
                    com.ab.cache.DiskCache diskCache = new com.ab.cache.DiskCache(httpCacheDir);
                    String key = cacheKeyBuilder.toFileName("fragment_order_" + userCode);
                    // The list is serialized to JSON bytes, the form that loadCache parses back as
                    // a List of OrderItemBean.
                    com.ab.cache.CacheEntry cacheEntry = com.ab.cache.CacheEntries.create(null, com.ab.util.JsonUtils.toJsonTree(orders).toString().getBytes(), 0L);
                    if (cacheEntry != null) {
                        diskCache.put(key, cacheEntry);
                        com.ab.util.AbLogUtil.log(context, "缓存成功");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        );
    }

    /**
     * cacheLoaded is set only here, so its value holds for every later request until the next
     * loadFirstPage.
     */
    @Override
    public void loadFirstPage() {
        // Try load cache.
        cacheLoaded = loadCache();
        if (cacheLoaded) {
            view.showOrders(orders);
        }
        // Then load first page.
        pageIndex = 1;
        loadOrders();
    }

    /**
     * Maps a date-range choice from 0 to 5 onto the order-date bounds of the filter and reloads
     * from page 1. Index 0 clears both bounds; 1 and 2 set begin and end to the same computed
     * value; 3 to 5 set end with offset 0 and shift only begin. Any other index leaves the bounds
     * unchanged but still refreshes, while a date formatting exception skips the refresh.
     */
    @Override
    public void selectDateRange(int index) {
        try {
            FilterValue filter = getFilter();
            String today = com.ab.util.DateUtils.formatNow("yyyy-MM-dd");
            switch (index) {
                case 0:
                    filter.setOrderDateBegin("");
                    filter.setOrderDateEnd("");
                    break;
                case 1:
                    filter.setOrderDateBegin(com.ab.util.DateUtils.addToDate(today, "yyyy-MM-dd HH:mm:ss", 6, 0));
                    filter.setOrderDateEnd(com.ab.util.DateUtils.addToDate(today, "yyyy-MM-dd HH:mm:ss", 6, 0));
                    break;
                case 2:
                    filter.setOrderDateBegin(com.ab.util.DateUtils.addToDate(today, "yyyy-MM-dd HH:mm:ss", 6, -1));
                    filter.setOrderDateEnd(com.ab.util.DateUtils.addToDate(today, "yyyy-MM-dd HH:mm:ss", 6, -1));
                    break;
                case 3:
                    filter.setOrderDateBegin(com.ab.util.DateUtils.addToDate(today, "yyyy-MM-dd HH:mm:ss", 3, -1));
                    filter.setOrderDateEnd(com.ab.util.DateUtils.addToDate(today, "yyyy-MM-dd HH:mm:ss", 6, 0));
                    break;
                case 4:
                    filter.setOrderDateBegin(com.ab.util.DateUtils.addToDate(today, "yyyy-MM-dd HH:mm:ss", 3, -2));
                    filter.setOrderDateEnd(com.ab.util.DateUtils.addToDate(today, "yyyy-MM-dd HH:mm:ss", 6, 0));
                    break;
                case 5:
                    filter.setOrderDateBegin(com.ab.util.DateUtils.addToDate(today, "yyyy-MM-dd HH:mm:ss", 2, -1));
                    filter.setOrderDateEnd(com.ab.util.DateUtils.addToDate(today, "yyyy-MM-dd HH:mm:ss", 6, 0));
                    break;
            }
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The key stays in the shared filter, so it combines with any status or date range already
     * chosen.
     */
    @Override
    public void search(String text) {
        getFilter().setKey(text);
        refresh();
    }

    /**
     * Always restarts at page 1.
     */
    @Override
    public void refresh() {
        pageIndex = 1;
        loadOrders();
    }

    /**
     * Index 0 removes the status condition by storing null; 1 to 5 select a BillStatus code; other
     * indexes keep the previous status. Every index triggers a refresh from page 1.
     */
    @Override
    public void selectStatus(int index) {
        FilterValue filter = getFilter();
        switch (index) {
            case 0:
                filter.setOrderStatus(null);
                break;
            case 1:
                filter.setOrderStatus(BillStatus.WAIT_SURE.getCode());
                break;
            case 2:
                filter.setOrderStatus(BillStatus.WAIT_PAY.getCode());
                break;
            case 3:
                filter.setOrderStatus(BillStatus.WAIT_FINISH.getCode());
                break;
            case 4:
                filter.setOrderStatus(BillStatus.FINISHED.getCode());
                break;
            case 5:
                filter.setOrderStatus(BillStatus.CANCELED.getCode());
                break;
        }
        refresh();
    }

    /**
     * The page number is advanced before the request, and onFailure steps it back if the request
     * fails.
     */
    @Override
    public void loadNextPage() {
        pageIndex += 1;
        loadOrders();
    }

    /**
     * Created lazily and kept for the presenter's lifetime, so every selector edits the same
     * object and filter choices accumulate.
     */
    @Override
    public FilterValue getFilter() {
        if (filter == null) {
            filter = new FilterValue();
        }
        return filter;
    }
}
