/*
 * Links a view that shows the supported banks as a single string and can hide a front layer with a
 * presenter that loads that text.
 */
package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;

public interface SimpleFormContract {

    interface SimpleFormView extends BaseView<SimpleFormPresenter> {
        void showSupportedBanks(String text);
        void hideFrontLayer();
    }

    interface SimpleFormPresenter {
        void loadSupportedBanks();
    }
}
