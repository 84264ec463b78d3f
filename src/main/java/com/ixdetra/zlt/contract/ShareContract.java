package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.enums.AuthChannel;

public interface ShareContract {

    interface ShareView extends BaseView<SharePresenter> {
        void showFirst(String text);
        void showSecond(String text);
        void showThird(String text);
        void finish();
        String checkGestureLock();
    }

    interface SharePresenter {
        void loadShare();
        /**
         * The target is chosen by the AuthChannel enum, and the content is a free String.
         */
        void onShareTarget(AuthChannel channel, String content);
    }
}
