/*
 * Shows the user and store info cached in UserSession and refreshes both caches from the server.
 * refreshStoreInfo saves the fetched store info and then chains fetchUserInfo, which saves the
 * user info. Neither request updates the view, so loadData must run again to show the new values.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;

import com.ab.util.JsonUtils;
import com.ab.util.StringUtils;
import com.ixdetra.zlt.contract.ThreeFieldContract;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.StoreInfoBean;
import com.ixdetra.zlt.bean.UserInfoBean;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.google.gson.reflect.TypeToken;

/**
 * Description : 用户中心界面的逻辑层接口实现
 */
public class UserCenterPresenter implements ThreeFieldContract.ThreeFieldPresenter {

    private ThreeFieldContract.ThreeFieldView view;
    private Context context;

    public UserCenterPresenter(ThreeFieldContract.ThreeFieldView view) {
        this.context = view.getContext();
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void loadData() {
        // Both reads come from the local session, with no network request.
        UserInfoBean userInfo = UserSession.getUserInfo(context);
        StoreInfoBean storeBean = UserSession.getStoreInfo(context);

        // Either part may be missing; each is shown only when its cached object is non-null.
        if (userInfo != null) {
            view.showAvatar(userInfo.getUserImgFull());
            view.showUserName(userInfo.getUserRealName());
        }

        if (storeBean != null) {
            view.showStoreCode("顾问编号：" + storeBean.getStoreCode());
        }
    }

    @Override
    public void refreshStoreInfo() {
        // 刷新店铺信息
        ApiRequests.fetchDefaultFlag(context, false, new HttpCallback() {
            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(int code, String content) {
                NBaseData<StoreInfoBean> data = JsonUtils.fromJson(content, new TypeToken<NBaseData<StoreInfoBean>>() {
                });
                // Saved before the user-info request starts and before the web store code check.
                UserSession.setStoreInfo(context, data.getData());
                // 刷新用户信息
                fetchUserInfo();
                // 判断是否有店铺，没有店铺则提示开通
                if (StringUtils.isEmpty(data.getData().getStoreWebStoreCode())) {
                    // An empty web store code only produces this toast; the store info saved above
                    // is kept.
                    ToastUtil.showToast("店铺编号为空，请开通店铺");
                }
            }
        });
    }


    /**
     * On success it writes the user info to UserSession and does not touch the view.
     */
    public void fetchUserInfo() {
        ApiRequests.fetchHomeFlag(context, false, new HttpCallback() {
            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(int code, String content) {
                NBaseData<UserInfoBean> data = JsonUtils.fromJson(content, new TypeToken<NBaseData<UserInfoBean>>() {
                });

                UserSession.setUserInfo(context, data.getData());
            }
        });
    }
}
