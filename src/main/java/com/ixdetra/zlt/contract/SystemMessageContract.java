/*
 * Backs a paged system-message list. The presenter refreshes, loads more, marks all messages read
 * and handles taps. A message can open a product search or group, a customer or general order
 * detail, a product detail, a web page or the funds page. Refresh and paging state go back to the
 * view through setRefreshing and setNoMoreData.
 */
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
        void openProductSearch(String title);
        void openProductGroup(String title, String unreadCount);
        void openCustomerOrderDetail(String time);
        void openOrderDetail(String content);
        void openProductDetail(String primaryText);
        void openWebPage(String primaryText, String secondaryText);
        void setRefreshing(boolean loading);
        void setNoMoreData(boolean refreshing);
        void openMyFunds();
    }

    interface SystemMessagePresenter {
        void markAllRead();
        void refresh();
        void onMessageClick(SystemMessageBean bean);
        void loadMore();
    }
}
