package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;

public interface SettingsContract {

    interface SettingsView extends BaseView<SettingsPresenter> {
        void setLoading(boolean loading);
        String getSecond();
        void finish();
        String checkGestureLock();
    }

    interface SettingsPresenter {
        void loadSettings();
        /**
         * Takes a single boolean with no key, so only one toggle is expressible.
         */
        void onToggle(boolean value);
    }
}
