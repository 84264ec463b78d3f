package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;

public interface ThreeFieldContract {

    /**
     * Each field has its own setter. The presenter exposes only loadData and refreshStoreInfo.
     */
    interface ThreeFieldView extends BaseView<ThreeFieldPresenter> {
        void showUserName(String name);
        void showStoreCode(String name);
        void showAvatar(String name);
    }

    interface ThreeFieldPresenter {
        void loadData();
        void refreshStoreInfo();
    }
}
