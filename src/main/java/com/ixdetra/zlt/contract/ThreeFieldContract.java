package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;

public interface ThreeFieldContract {

    /**
     * Each field has its own setter. The presenter exposes only loadData and refreshStoreInfo.
     */
    interface ThreeFieldView extends BaseView<ThreeFieldPresenter> {
        void showFirst(String name);
        void showSecond(String name);
        void showThird(String name);
    }

    interface ThreeFieldPresenter {
        void loadData();
        void refreshStoreInfo();
    }
}
