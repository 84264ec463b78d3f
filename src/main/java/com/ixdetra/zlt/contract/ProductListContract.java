/*
 * Backs a product list reached either by search or by product group. loadProductGroup takes the
 * type, hot-sale option, sort name and sort order, and the view shows the products, a header, a
 * count and the filter state. The presenter pages through loadFirst, loadMore and refresh,
 * switches between default, price and profit sorts, applies a ProductFilter, and handles item
 * clicks, favorites and jumping to the top.
 */
package com.ixdetra.zlt.contract;

import android.view.View;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.bean.ProductListBean;
import com.ixdetra.zlt.model.ProductFilter;

import java.util.List;

/**
 * 产品列表
 */
public interface ProductListContract {

    interface ProductListView extends BaseView<ProductListPresenter> {
        void showSearchHeader(String title);
        void openSearch(String keyword);
        void showFilter(String sort, ProductFilter filter);
        /**
         * Takes a tab name, a flag for whether to show the title, and the count to display.
         */
        void showCount(String tabName, boolean showTitle, int count);
        void openProductDetail(View view, ProductListBean bean);
        void showProducts(List<ProductListBean> list);
        void scrollToTop();
        void hideLoadMore();
        /**
         * showListLayout and hideRefreshing are separate calls rather than one boolean setter.
         */
        void showListLayout();
        void hideRefreshing();
        void setSortTab(int page);
        void showGroupHeader(String url);
    }

    interface ProductListPresenter {
        void loadFirst();
        void loadMore();
        void loadProductGroup(String productType, String hotSaleOption, String sortName, String sortOrder);
        void onSearch(String keyword);
        void onFilterOpen();
        void applyFilter(ProductFilter filter);
        void refresh();
        void togglePriceSort();
        void toggleFavorite(ProductListBean bean);
        /**
         * onItemClick carries the clicked View, while toggleFavorite carries only the bean.
         */
        void onItemClick(View view, ProductListBean bean);
        void onGoTop();
        void toggleProfitSort();
        void selectDefaultSort();
        void onSearchClick();
    }
}
