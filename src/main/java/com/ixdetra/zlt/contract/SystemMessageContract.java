package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.bean.SystemMessageBean;

import java.util.List;

/**
 * 系统消息 MVP 契约接口
 */
public interface SystemMessageContract {

    interface SystemMessageView extends BaseView<SystemMessagePresenter> {
        void showMessages(List<SystemMessageBean> messages);
        void showTitle(String title);
        /**
         * unreadCount is passed as a String, so it is formatted before the call.
         */
        void showTitlePair(String title, String unreadCount);
        void showTime(String time);
        void showContent(String content);
        void showEmpty(String primaryText);
        /**
         * Takes a primary and a secondary text, both Strings, so the compiler does not check their
         * order.
         */
        void showEmptyPair(String primaryText, String secondaryText);
        void setLoading(boolean loading);
        void setRefreshing(boolean refreshing);
        void checkGestureLock();
    }

    interface SystemMessagePresenter {
        void loadMessages();
        void loadMore();
        void onMessageClick(SystemMessageBean bean);
        void release();
    }
}
