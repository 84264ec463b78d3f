/*
 * Connects a product feed headed by a site name with a presenter that loads products. Its
 * onSearchClick and chooseCity line up with the view's openSearch and openCityChoose.
 */
package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.bean.FindProductsBean;

import java.util.List;

public interface FindProductsContract {

    interface FindProductsView extends BaseView<FindProductsPresenter> {
        void showProducts(List<FindProductsBean> products);
        void showSiteName(String title);
        /**
         * openSearch and openCityChoose are separate calls.
         */
        void openSearch();
        void openCityChoose();
    }

    interface FindProductsPresenter {
        void loadProducts();
        void showSiteName();
        void onSearchClick();
        void chooseCity();
        void release();
    }
}
