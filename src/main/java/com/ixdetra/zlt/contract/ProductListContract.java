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

    /**
     * The signatures use android.view.View, so this contract depends on the Android UI layer.
     */
    interface ProductListView extends BaseView<ProductListPresenter> {
        void showTitle(String title);
        void showKeyword(String keyword);
        void showFilter(String sort, ProductFilter filter);
        void showCount(String tabName, boolean showTitle, int count);
        /**
         * Receives the item's View together with its bean.
         */
        void showItemView(View view, ProductListBean bean);
        void showProducts(List<ProductListBean> list);
        void showLoadMore();
        void hideLoadMore();
        /**
         * showRefreshing and hideRefreshing are separate calls rather than one boolean setter.
         */
        void showRefreshing();
        void hideRefreshing();
        void setPage(int page);
        void showEmpty(String url);
    }

    interface ProductListPresenter {
        void loadFirst();
        void loadMore();
        /**
         * Takes four Strings of one type, so the compiler does not check their order.
         */
        void onSortChange(String productType, String hotSaleOption, String sortName, String sortOrder);
        void onSearch(String keyword);
        void onFilterOpen();
        void applyFilter(ProductFilter filter);
        void refresh();
        void onScroll();
        void onItemSelect(ProductListBean bean);
        /**
         * onItemClick carries the clicked View, while onItemSelect carries only the bean.
         */
        void onItemClick(View view, ProductListBean bean);
        void onCompare();
        void onBackPressed();
        void onFilterReset();
        void release();
    }
}
