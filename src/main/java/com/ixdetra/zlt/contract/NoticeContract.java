package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.bean.NoticeBean;

import java.util.List;

public interface NoticeContract {

    interface NoticeView extends BaseView<NoticePresenter> {
        void showNotices(List<NoticeBean> notices);
        void showTitle(String title);
        void showTitlePair(String title, String unreadText);
        void showTime(String time);
        void showContent(String content);
        void showEmpty(String primaryText);
        void showEmptyPair(String primaryText, String secondaryText);
        void setLoading(boolean loading);
        /**
         * Refreshing can be set either through setRefreshing or through hideRefreshing.
         */
        void setRefreshing(boolean refreshing);
        void hideRefreshing();
    }

    interface NoticePresenter {
        void loadNotices();
        void loadMore();
        void markRead();
        void onNoticeClick(NoticeBean bean);
        void release();
    }
}
