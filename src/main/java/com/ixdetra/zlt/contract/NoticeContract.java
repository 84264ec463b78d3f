/*
 * Backs a paged notice list. The presenter loads, refreshes, loads more and marks notices read. A
 * tapped notice can open a product search or group, a customer or general order detail, a product
 * detail, a web page or the funds page. setNoMoreData and setRefreshing let the presenter drive
 * the paging footer and the refresh indicator.
 */
package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.bean.NoticeBean;

import java.util.List;

public interface NoticeContract {

    interface NoticeView extends BaseView<NoticePresenter> {
        void showNotices(List<NoticeBean> notices);
        void openProductSearch(String title);
        void openProductGroup(String title, String unreadText);
        void openCustomerOrderDetail(String time);
        void openOrderDetail(String content);
        void openProductDetail(String primaryText);
        void openWebPage(String primaryText, String secondaryText);
        void setNoMoreData(boolean loading);
        /**
         * Refreshing can be set only through setRefreshing.
         */
        void setRefreshing(boolean refreshing);
        void openMyFunds();
    }

    interface NoticePresenter {
        void loadNotices();
        void refresh();
        void markRead();
        void onNoticeClick(NoticeBean bean);
        void loadMore();
    }
}
