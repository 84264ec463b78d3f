/*
 * Runs the paged system message list. refresh() and loadMore() set the page number and call
 * loadPage(), which requests ten messages per page and either replaces or extends messageList.
 * Each page response also sets the no-more-data state and posts the unread count on EventBus as a
 * MessageCountBean. markAllRead() flags every loaded message as read once the server confirms, and
 * posts a zero count. onMessageClick() maps a message's jump type to a view navigation.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;

import com.ixdetra.zlt.bean.MessageCountBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.PageBean;
import com.ixdetra.zlt.bean.SystemMessageBean;
import com.ixdetra.zlt.enums.ContentJumpType;
import com.ixdetra.zlt.contract.SystemMessageContract;
import com.ixdetra.zlt.contract.SystemMessageContract.SystemMessageView;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.ToastUtil;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 消息界面的presenter
 */
public class SystemMessagePresenter implements SystemMessageContract.SystemMessagePresenter {

    private SystemMessageView view;
    private Context context;
    /**
     * The page number is 1-based. refresh() resets it to 1 and loadMore() moves it forward by one.
     */
    private int pageIndex = 1;

    /**
     * Holds every page loaded since the last page-1 response; the view is given this same list
     * object.
     */
    private List<SystemMessageBean> messageList;

    public SystemMessagePresenter(SystemMessageView view) {
        this.context = view.getContext();
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void markAllRead() {
        ApiRequests.fetchAl(context,
                new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String responseBody) {
                        // Only messages already loaded are flagged here; pages loaded later get
                        // their read state from the server.
                        if (null != messageList && messageList.size() > 0) {
                            for (SystemMessageBean bean : messageList) {
                                bean.setRead(true);
                            }
                        }
                        // Posts an unread count of 0, with the same -1 second argument that
                        // loadPage() uses.
                        EventBus.getDefault().post(new MessageCountBean(0, -1));
                        // If no page has loaded yet, messageList is null and is passed to the view
                        // as it is.
                        view.showMessages(messageList);
                    }

                    @Override
                    public void onFailure(int code, String errorMessage) {
                        ToastUtil.showToast(errorMessage);
                    }
                });
    }

    @Override
    public void onMessageClick(SystemMessageBean item) {
        // Each jump type passes the message content as the target. The web and notice types both
        // open a web page with the title. The user info and message types do nothing, and so does
        // a type that matches none of the branches.
        if (item.getClassX() == ContentJumpType.KEYWORD_TYPE.getCode()) {
            view.openProductSearch(item.getContent());
        } else if (item.getClassX() == ContentJumpType.GROUP_TYPE.getCode()) {
            view.openProductGroup(item.getTitle(), item.getContent());
        } else if (item.getClassX() == ContentJumpType.PRODUCT_DETAIL_TYPE.getCode()) {
            view.openProductDetail(item.getContent());
        } else if (item.getClassX() == ContentJumpType.WEB_TYPE.getCode()) {
            view.openWebPage(item.getContent(), item.getTitle());
        } else if (item.getClassX() == ContentJumpType.NOTICE_TYPE.getCode()) {
            view.openWebPage(item.getContent(), item.getTitle());
        } else if (item.getClassX() == ContentJumpType.CUSTOMER_ORDER_TYPE.getCode()) {
            view.openCustomerOrderDetail(item.getContent());
        } else if (item.getClassX() == ContentJumpType.ORDER_TYPE.getCode()) {
            view.openOrderDetail(item.getContent());
        } else if (item.getClassX() == ContentJumpType.USER_INFO_TYPE.getCode()) {
            // 什么都不做
        } else if (item.getClassX() == ContentJumpType.MSG_TYPE.getCode()) {
            // 什么都不做
        } else if (item.getClassX() == ContentJumpType.FUNDS_TYPE.getCode()) {
            view.openMyFunds();
        }
    }

    @Override
    public void refresh() {
        pageIndex = 1;
        loadPage();
    }

    private void loadPage() {
        // Requests ten rows per page.
        ApiRequests.fetchPageE(context, pageIndex, 10,
                new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String responseBody) {
                        view.setRefreshing(false);
                        NBaseData<PageBean<SystemMessageBean>> base = com.ab.util.JsonUtils.fromJson(
                                responseBody, new TypeToken<NBaseData<PageBean<SystemMessageBean>>>() {
                                });
                        // The page index in the response, not pageIndex, decides between replacing
                        // and appending, so any page-1 response resets the list.
                        if (base.getData().getPageIndex() == 1 || messageList == null) {
                            // 第一页，或者是messageList被回收了，下一页不能直接加入
                            messageList = base.getData().getRows();
                        } else {
                            // 不是第一页，下一页时候直接加入
                            messageList.addAll(base.getData().getRows());
                        }
                        view.showMessages(messageList);
                        // 已到最后一页
                        if (base.getData().getPageIndex() >= base.getData().getPageCount()) {
                            view.setNoMoreData(true);
                        } else {
                            view.setNoMoreData(false);
                        }

                        // Missing or malformed customer data, such as a missing notReadCount
                        // field, throws inside the try, and then no count is posted.
                        try {
                            // 更新未读消息数
                            JsonElement jsonElement = base.getData().getCustomerData();
                            int unReadCount = jsonElement.getAsJsonObject().get("notReadCount").getAsInt();
                            EventBus.getDefault().post(new MessageCountBean(unReadCount, -1));
                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void onFailure(int code, String errorMessage) {
                        // pageIndex is moved back here, so the next loadMore() asks for the
                        // page that failed again.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        view.setRefreshing(false);
                        view.setNoMoreData(false);
                        ToastUtil.showToast(errorMessage);
                    }
                });
    }

    @Override
    public void loadMore() {
        // The page number rises before the request is sent; onFailure moves it back.
        pageIndex++;
        loadPage();
    }
}
