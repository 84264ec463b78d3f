package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.model.ProductDetailBean;

/**
 * 产品详情 MVP 契约接口
 */
public interface ProductDetailContract {

    interface ProductDetailView extends BaseView<ProductDetailPresenter> {
        /**
         * showProduct and showPrice both receive the whole bean.
         */
        void showProduct(ProductDetailBean product);
        void showPrice(ProductDetailBean product);
        /**
         * Takes five positional Strings. Swapping two of them still compiles, so call sites must
         * keep this order.
         */
        void showDetails(String startDate, String endDate, String display, String subTitle, String capacity);
        void setLoading(boolean loading);
        void hideProgress();
        void setFavorite(boolean isFavorite);
        boolean isFavorite();
        void checkGestureLock();
    }

    interface ProductDetailPresenter {
        void loadProduct();
        void loadById(String productId);
        void toggleFavorite();
        void onBuy();
        void onContact();
        void onDetailTab();
        void onShare();
        void release();
    }
}
