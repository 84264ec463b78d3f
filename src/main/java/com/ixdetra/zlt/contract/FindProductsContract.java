package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.bean.FindProductsBean;

import java.util.List;

public interface FindProductsContract {

    interface FindProductsView extends BaseView<FindProductsPresenter> {
        void showProducts(List<FindProductsBean> products);
        void showTitle(String title);
        /**
         * showRefreshing and hideRefreshing are separate calls rather than one boolean setter.
         */
        void showRefreshing();
        void hideRefreshing();
    }

    interface FindProductsPresenter {
        void loadProducts();
        void loadMore();
        void onProductClick();
        void refresh();
        void release();
    }
}
