/*
 * Backs a paged product list that is opened either by keyword search or by a list, combination or
 * home-recommend code. Each entry point builds a fresh ProductFilter, resets sort and page, and
 * calls requestPage. The sort tabs, filter, refresh and load-more paths change page, sortType or
 * sortOrder and call it again. The shared listCallback replaces or extends the products list
 * according to the returned page index, and shows an empty-result count only while fromCode is
 * false.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;
import android.view.View;

import com.ab.util.JsonUtils;
import com.ab.util.StringUtils;
import com.ixdetra.zlt.contract.ProductListContract;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.PageBean;
import com.ixdetra.zlt.bean.ProductListBean;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.model.ProductFilter;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Description : 销售商品界面逻辑接口的实现
 */
public class ProductListPresenter implements ProductListContract.ProductListPresenter {

    private ProductListContract.ProductListView view;

    private Context context;
    private List<ProductListBean> products;
    private ProductFilter filter;
    /**
     * One-based; loadMore increments it before the request, and listCallback decrements it again
     * when a later page fails.
     */
    private int page = 1;
    private String searchKeyword;
    private String title;
    private String province;
    private String city;

    private int sortType = 0;
    private int sortOrder = 0;

    // 从首页列表打开
    private boolean fromCode = false;
    /**
     * 1001 is the default tab, and 1002/1003 and 1004/1005 are the two directions of the profit
     * and price tabs; setSortTab receives the value as is.
     */
    private int tabMode = 1001;

    public ProductListPresenter(ProductListContract.ProductListView view) {
        this.context = view.getContext();
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void loadFirst() {
        page = 1;
        requestPage();
    }

    @Override
    public void onItemClick(View view, ProductListBean bean) {
        if (bean != null) {
            this.view.openProductDetail(view, bean);
        }
    }

    @Override
    public void toggleFavorite(ProductListBean bean) {
        // Expects a non-null bean; on success only its flag changes and the whole cached list is
        // shown again.
        if (bean.isFavorite()) {
            // 已收藏时，点击后取消收藏
            ApiRequests.removeFavorite(context, bean.getCode(), new HttpCallback() {
                @Override
                public void onFailure(int code, String msg) {
                    ToastUtil.showToast(msg);
                }

                @Override
                public void onSuccess(int code, String content) {
                    bean.setFavorite(false);
                    view.showProducts(products);
                }
            });
        } else {
            // 未收藏时，点击后完成收藏
            ApiRequests.addFavorite(context, bean.getCode(), new HttpCallback() {
                @Override
                public void onFailure(int code, String msg) {
                    ToastUtil.showToast(msg);
                }

                @Override
                public void onSuccess(int code, String content) {
                    bean.setFavorite(true);
                    view.showProducts(products);
                }
            });
        }
    }

    @Override
    public void applyFilter(ProductFilter filter) {
        if (filter != null) {
            // 保存筛选，重新回到第一页并发送请求
            this.filter = filter;
            this.page = 1;
            requestPage();
        }
    }

    @Override
    public void onSearch(String keyword) {
        this.searchKeyword = keyword;
        fromCode = false;
        // An empty keyword is still stored and still clears fromCode, but nothing is shown or
        // requested.
        if (!StringUtils.isEmpty(keyword)) {
            view.showSearchHeader(keyword);

            // 重置筛选，保存搜索内容，重新回到第一页并发送请求
            this.filter = new ProductFilter();
            this.filter.setSearchkey(keyword);

            this.sortType = 0;
            this.sortOrder = 0;
            this.page = 1;
            // Province gets the site code and city the site name; only city goes into the filter,
            // and it is later passed to showCount.
            province = UserSession.getStoreSiteCode(context);
            city = UserSession.getStoreSiteName(context);
            filter.setStartCity(city);
            requestPage();
        }
    }

    @Override
    public void loadProductGroup(String listCode, String combCode, String homeRecommendCode, String title) {
        this.title = title;
        fromCode = true;
        // The codes are checked in the order list, combination, home recommend, so only the first
        // non-empty one is used; if all three are empty, only title and fromCode change.
        if (!StringUtils.isEmpty(listCode)) {

            view.showGroupHeader(title);

            // 重置筛选，保存列表编码，重新回到第一页并发送请求
            this.filter = new ProductFilter();
            this.filter.setListCode(listCode);

            this.sortType = 0;
            this.sortOrder = 0;
            this.page = 1;
            province = null;
            city = null;
            requestPage();
        } else if (!StringUtils.isEmpty(combCode)) {

            view.showGroupHeader(title);

            // 重置筛选，保存组合编码，重新回到第一页并发送请求
            this.filter = new ProductFilter();
            this.filter.setCombCode(combCode);

            this.sortType = 0;
            this.sortOrder = 0;
            this.page = 1;
            province = null;
            city = null;
            requestPage();
        } else if (!StringUtils.isEmpty(homeRecommendCode)) {

            view.showGroupHeader(title);

            // 重置筛选，保存首页推荐编码，重新回到第一页并发送请求
            this.filter = new ProductFilter();
            this.filter.setHomeRecommendCode(homeRecommendCode);

            this.sortType = 0;
            this.sortOrder = 0;
            this.page = 1;
            province = null;
            city = null;
            requestPage();
        }
    }

    @Override
    public void loadMore() {
        page++;
        requestPage();
    }

    @Override
    public void refresh() {
        this.page = 1;
        if (filter != null) {
            // Overwrites the start city on the existing filter with a fixed value, so a city set
            // by onSearch does not survive a refresh.
            filter.setStartCity("不限");
        }
        requestPage();
    }

    @Override
    public void onFilterOpen() {
        view.showFilter(searchKeyword, filter);
    }

    @Override
    public void selectDefaultSort() {
        tabMode = 1001;
        view.setSortTab(tabMode);
        this.sortType = 0;
        this.sortOrder = 0;
        this.page = 1;
        requestPage();
    }

    @Override
    public void toggleProfitSort() {
        // 再次点击时切换排序方向
        if (tabMode == 1002) {
            // Example: the first tap on profit from any other tab gives 1002 with order 0, a
            // second tap gives 1003 with order 1, and a third goes back to 1002, because only 1002
            // flips direction.
            tabMode = 1003;
            sortOrder = 1;
        } else {
            tabMode = 1002;
            sortOrder = 0;
        }

        view.setSortTab(tabMode);
        // Both profit directions send sortType 6; the price tab sends 5 and the default tab sends
        // 0.
        this.sortType = 6;
        this.page = 1;
        requestPage();
    }

    @Override
    public void togglePriceSort() {
        // 再次点击时切换排序方向
        if (tabMode == 1004) {
            tabMode = 1005;
            sortOrder = 1;
        } else {
            tabMode = 1004;
            sortOrder = 0;
        }

        view.setSortTab(tabMode);
        this.sortType = 5;
        this.page = 1;
        requestPage();
    }

    @Override
    public void onGoTop() {
        view.scrollToTop();
    }

    @Override
    public void onSearchClick() {
        view.openSearch(searchKeyword);
    }

    /**
     * 发起分页请求
     */
    public void requestPage() {

        // Nothing is requested until a filter exists, which happens after onSearch, loadProductGroup
        // or applyFilter, so an earlier loadFirst does nothing.
        if (filter != null) {

            int pageSize = 10;

            // With a list code, the whole list is requested as one page of Integer.MAX_VALUE
            // items.
            if (!StringUtils.isEmpty(filter.getListCode())) {
                // 通过列表编号，返回结果最大
                pageSize = Integer.MAX_VALUE;
            }
            if (!StringUtils.isEmpty(filter.getHomeRecommendCode())) {
                // This call takes pageSize before page, while requestProductList takes page before
                // pageSize.
                ApiRequests.requestRecommendProductList(context, true, pageSize, page, sortType, sortOrder, filter,
                        listCallback);
            } else {
                ApiRequests.requestProductList(context, page, pageSize, sortType, sortOrder, filter, listCallback);
            }
        }
    }

    /**
     * A single field callback serves every request and reads page and products from the presenter
     * when each response arrives.
     */
    private HttpCallback listCallback = new HttpCallback() {

        @Override
        public void onFailure(int code, String msg) {
            // Example: if loading page 3 fails, page returns to 2, so the next loadMore asks for 3
            // again; page 1 is never lowered.
            if (page > 1) {
                page--;
            }
            ToastUtil.showToast(msg);
        }

        @Override
        public void onSuccess(int code, String content) {
            view.showListLayout();

            NBaseData<PageBean<ProductListBean>> data = JsonUtils.fromJson(content, new TypeToken<NBaseData<PageBean<ProductListBean>>>() {
            });

            // Page index 1 replaces the list, which is how search, filter, sort and refresh
            // discard earlier results; later pages are appended.
            if (data.getData().getPageIndex() == 1 || products == null) {
                // 首页、刷新时，都展示第一页的内容
                products = data.getData().getRows();
            } else {
                // 分页时，不断扩展产品列表，触底则停止加载
                products.addAll(data.getData().getRows());
            }

            // Example: pageIndex 3 with pageCount 3 means there are no more pages, so the
            // refreshing state ends.
            if (data.getData().getPageIndex() >= data.getData().getPageCount()) {
                view.hideRefreshing();
            }

            view.showProducts(products);
            if (products == null || products.size() == 0) {
                // 数量获取放到这里
                int count = 0;
                try {
                    // A missing or non-numeric customer value throws and is caught, which leaves
                    // count at 0.
                    count = data.getData().getCustomerData().getAsInt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only while fromCode is false is the count reported, with the city set by
                // onSearch, or null.
                if (!fromCode) {
                    if (count == 0) {
                        view.showCount(city, false, count);
                    } else {
                        view.showCount(city, true, count);
                    }
                }
            } else {
                view.hideLoadMore();
            }

        }

    };

}
