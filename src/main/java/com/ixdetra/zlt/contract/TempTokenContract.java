package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.bean.TempTokenBean;

/**
 * 临时 Token MVP 契约接口
 */
public interface TempTokenContract {

    interface TempTokenView extends BaseView<TempTokenPresenter> {
        void showToken(TempTokenBean token);
        void showFirst(String text);
        void showSecond(String text);
        /**
         * The countdown is given in seconds. resetCountdown is a separate call.
         */
        void setCountdown(int seconds);
        void setLoading(boolean loading);
        void resetCountdown();
        /**
         * Returns String here, unlike the void form in other contracts.
         */
        String checkGestureLock();
        String getPhone();
    }

    interface TempTokenPresenter {
        void requestToken();
        void verifyToken();
        void release();
    }
}
