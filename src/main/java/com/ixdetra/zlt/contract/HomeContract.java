package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.bean.HomeBaseBean;
import com.ixdetra.zlt.enums.LoadState;

import java.util.List;

/**
 * 首页 MVP 契约接口
 */
public interface HomeContract {

    interface HomeView extends BaseView<HomePresenter> {
        void setLoading(boolean loading);
        void showItems(List<HomeBaseBean> items);
        void showLoadState(LoadState loadState, int pageSize);
        /**
         * Opens the city chooser.
         */
        void openCityChoose();
        void showSiteName(String siteName);
        void openSearch();
        /**
         * Called once the site info of the store has been saved.
         */
        void loadHomePage();
    }

    interface HomePresenter {
        /**
         * First load: restores the cache, then requests page 1.
         */
        void refresh();
        void reloadFirstPage();
        void loadNextPage();
        void chooseCity();
        void showSiteName();
        void onSearchTap();
        void loadCtripSite();
        void loadStoreInfo();
        void onDetach();
    }
}
