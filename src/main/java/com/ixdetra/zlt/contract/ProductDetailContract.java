/*
 * Backs a product detail page. loadById takes a product id, and the view shows the whole
 * ProductDetailBean. The presenter handles booking, date choice, contacting the supplier by phone
 * or QQ, favorites, sharing, and the collapsible reason text.
 */
package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.model.ProductDetailBean;

/**
 * 产品详情 MVP 契约接口
 */
public interface ProductDetailContract {

    interface ProductDetailView extends BaseView<ProductDetailPresenter> {
        /**
         * showProduct and openDateChoose both receive the whole bean.
         */
        void showProduct(ProductDetailBean product);
        void openDateChoose(ProductDetailBean product);
        void showShareDialog(String startDate, String endDate, String display, String subTitle, String capacity);
        void setReasonCollapsed(boolean loading);
        void hideProgress();
        void setFavorite(boolean isFavorite);
        /**
         * Reports whether the reason text is ellipsized, which is the state that toggling through
         * setReasonCollapsed may depend on.
         */
        boolean isReasonEllipsized();
        void showShopUnopenedDialog();
    }

    interface ProductDetailPresenter {
        void onBook();
        void loadById(String productId);
        void onChooseDate();
        void contactSupplierByQq();
        void toggleFavorite();
        void toggleReasonExpanded();
        void callSupplier();
        void shareProduct();
    }
}
