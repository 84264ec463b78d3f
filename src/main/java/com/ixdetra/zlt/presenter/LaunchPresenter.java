/*
 * Decides which screen the launch screen opens after it loads the global configuration. start()
 * fetches the home index; on success it copies the known config entries into the static URL fields
 * and caches the site whitelist in shared preferences. Both the success and the failure path
 * schedule message 3000 two seconds later. If the app has been opened before and a login token
 * exists, it also chains user info, store info and device login requests, which fill userInfo and
 * storeInfo. For a logged-in user the handler routes only once the delay has passed and both
 * records are present.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.ixdetra.zlt.bean.LoginInfoBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.StoreInfoBean;
import com.ixdetra.zlt.bean.UserInfoBean;
import com.ixdetra.zlt.enums.AccountStatus;
import com.ixdetra.zlt.enums.AuthStatus;
import com.ixdetra.zlt.enums.LoginAction;
import com.ixdetra.zlt.enums.SignStatus;
import com.ixdetra.zlt.contract.WelcomeContract.Presenter;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.http.TokenManager;
import com.ixdetra.zlt.model.Visitor;
import com.ixdetra.zlt.utils.AdvertCache;
import com.ixdetra.zlt.utils.LoadingHelper;
import com.ixdetra.zlt.utils.PushMessageUtil;
import com.ixdetra.zlt.utils.StarTicketInfoUtil;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.TrackingUtils;
import com.ixdetra.zlt.utils.UserSession;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 首页欢迎界面的presenter
 */
public class LaunchPresenter implements Presenter {

    /**
     * Filled from the home index response by entry name; each field stays as it was when the
     * request fails or its entry is missing. Being static, they keep their values beyond this
     * presenter instance.
     */
    public static String apiBaseUrl = "";
    public static String fileServiceUrl = "";
    public static String shopBaseUrl = "";
    public static String otherImageUrl = "";
    public static String saleBaseUrl = "";


    private com.ixdetra.zlt.contract.WelcomeContract.View2 view;
    private Context context;
    /**
     * firstRun and loggedIn are read again from UserSession and TokenManager after the home index
     * request, whether it succeeded or failed. configLoaded turns true only on message 3000.
     */
    private boolean firstRun = true;
    private boolean loggedIn = false;
    private boolean configLoaded = false;

    /**
     * Set by loadUserInfo() and loadStoreInfo(); routing a logged-in user needs both.
     */
    private UserInfoBean userInfo = null;
    private StoreInfoBean storeInfo = null;

    public LaunchPresenter(@NonNull com.ixdetra.zlt.contract.WelcomeContract.View2 view) {
        this.context = view.getContext();
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        loadConfig();
    }

    /**
     * Created without a Looper argument, so the Handler binds to the thread that creates the
     * presenter.
     */
    protected Handler handler = new Handler() {

        // Two messages reach this: 3000 after the two-second delay and 3001 once store info has
        // arrived. If 3001 comes first, nothing happens for a logged-in user because configLoaded
        // is still false. If 3000 comes first while data is missing, the loading dialog is shown
        // and the later 3001 completes the routing.
        @Override
        public void handleMessage(Message msg) {
            // 延迟2秒后发出的消息
            if (msg.what == 3000) {
                configLoaded = true;
            }

            // 刚刚下载下来，是第一次使用
            if (firstRun) {
                // The guide takes priority over any login state.
                view.openGuide();

                // 已登录
            } else if (loggedIn) {
                if (configLoaded) {
                    // 验证门店用户信息是否全部都加载过来了
                    if (userInfo != null && storeInfo != null) {
                        routeByStoreState(userInfo, storeInfo);
                    } else {
                        LoadingHelper.show(context);
                    }
                }
                // 未登录
            } else {
                // A stored phone number leads to the change-account login. Otherwise the login screen is
                // shown.
                if (!com.ab.util.StringUtils.isEmpty(UserSession.getPhone(context))) {
                    view.openChangeAccount();
                } else {
                    view.openLogin();
                }
            }
        }
    };

    /**
     * 从服务器加载全局配置信息
     */
    public void loadConfig() {
        ApiRequests.fetchHomeIndex(context,
                new com.ab.http.TextResponseHandler() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure(int statusCode, String errorMsg, Throwable error) {

                        // On failure the static URLs keep their previous values, but the state
                        // flags, the user info chain and the delayed message still go ahead, so
                        // startup continues.
                        firstRun = UserSession.isFirstOpenApp(context);
                        loggedIn = TokenManager.isLoggedIn(context);
                        if (!firstRun && loggedIn) {
                            // 加载用户信息和门店信息
                            loadUserInfo();
                            AdvertCache.fetchAdvert(context);
                        }
                        // Sends message 3000 after 2000 ms.
                        handler.sendEmptyMessageDelayed(3000, 2000);
                    }

                    @Override
                    public void onSuccess(int statusCode, String responseJsonString) {

                        // Each Visitor name and value pair is matched by exact name and unknown
                        // names are ignored. For example, an entry named FileService sets only
                        // fileServiceUrl.
                        NBaseData<List<Visitor>> head = com.ab.util.JsonUtils.fromJson(responseJsonString,
                                new TypeToken<NBaseData<List<Visitor>>>() {
                                });
                        for (int i = 0; i < head.getData().size(); i++) {
                            switch (head.getData().get(i).getName()) {
                                case "ApiBasic":
                                    apiBaseUrl = head.getData().get(i).getValue();
                                    break;
                                case "FileService":
                                    fileServiceUrl = head.getData().get(i).getValue();
                                    break;
                                case "ShopBasic":
                                    shopBaseUrl = head.getData().get(i).getValue();
                                    break;
                                case "OtherImage":
                                    otherImageUrl = head.getData().get(i).getValue();
                                    break;
                                case "SaleBasic":
                                    saleBaseUrl = head.getData().get(i).getValue();
                                    break;
                            }

                        }
                        firstRun = UserSession.isFirstOpenApp(context);
                        loggedIn = TokenManager.isLoggedIn(context);
                        // User info loading starts before the whitelist request, so both requests
                        // run at the same time.
                        if (!firstRun && loggedIn) {
                            // 加载用户信息和门店信息
                            loadUserInfo();
                            AdvertCache.fetchAdvert(context);
                        }

                        // 缓存站点白名单
                        ApiRequests.fetchBm(context, new HttpCallback() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onFinish() {
                            }

                            @Override
                            public void onFailure(int code, String errorMessage) {
                                handler.sendEmptyMessageDelayed(3000, 2000);
                            }

                            @Override
                            public void onSuccess(int code, String responseBody) {
                                // The raw response body is stored under SiteJson in the
                                // WhiteListSite preferences, and apply() writes it asynchronously.
                                SharedPreferences pref = context.getSharedPreferences("WhiteListSite", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();//获取编辑器
                                editor.putString("SiteJson", responseBody);

                                editor.apply();
                                handler.sendEmptyMessageDelayed(3000, 2000);
                            }
                        });
                    }
                });
    }

    /**
     * 加载用户信息
     */
    public void loadUserInfo() {
        // On success the user info is cached in UserSession and kept in userInfo, then store info
        // is requested. On failure the store status screen opens at once, without waiting for
        // message 3000.
        ApiRequests.fetchHomeFlag(context,
                false,
                new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String responseBody) {
                        NBaseData<UserInfoBean> base = com.ab.util.JsonUtils.fromJson(
                                responseBody, new TypeToken<NBaseData<UserInfoBean>>() {
                                });
                        UserSession.setUserInfo(context, base.getData());
                        userInfo = base.getData();
                        loadStoreInfo();
                    }

                    @Override
                    public void onFailure(int code, String errorMessage) {
                        ToastUtil.showToast(errorMessage);
                        // 获取用户信息失败时，也展示用户页面
                        view.openStoreStatus();
                    }
                });
    }

    /**
     * Store info is cached and kept, then message 3001 triggers routing. The later steps read the
     * user info from UserSession, which loadUserInfo() stored before calling this.
     */
    public void loadStoreInfo() {
        ApiRequests.fetchDefaultFlag(context, false,
                new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String responseBody) {
                        NBaseData<StoreInfoBean> base = com.ab.util.JsonUtils.fromJson(
                                responseBody, new TypeToken<NBaseData<StoreInfoBean>>() {
                                });
                        UserSession.setStoreInfo(context, base.getData());
                        storeInfo = base.getData();
                        // Sent before the device login and push setup, so routing does not depend
                        // on either of them.
                        handler.sendEmptyMessage(3001);
                        // Any exception from device login, tracking or push setup is swallowed, so
                        // it cannot stop the flow after message 3001 has been sent.
                        try {
                            ApiRequests.loginWithDeviceInfo(context.getApplicationContext(),
                                    false,
                                    new HttpCallback() {
                                        @Override
                                        public void onSuccess(int code, String responseBody) {
                                            NBaseData<LoginInfoBean> base = com.ab.util.JsonUtils.fromJson(responseBody,
                                                    new TypeToken<NBaseData<LoginInfoBean>>() {
                                                    });
                                            // Ticket data is saved only when the parsed response
                                            // carries data. A failed device login clears the
                                            // stored ticket data instead.
                                            if (null != base && null != base.getData()) {

                                                StarTicketInfoUtil.saveStarTicketInfo(context,
                                                        base.getData().getStarTicket(),
                                                        base.getData().getCticket(), base.getData().getDomain(),
                                                        base.getData().getUrl(), base.getData().getOrderDetailsUrl(),
                                                        base.getData().getBst_ouid(), base.getData().getBst_channelid(),
                                                        base.getData().getSearchProductUrl(),
                                                        base.getData().getOrderDetailsOtherUrl());
                                            }
                                        }

                                        @Override
                                        public void onFailure(int code, String errorMessage) {
                                            StarTicketInfoUtil.clearStarTicketInfo(context);
                                        }
                                    });
                            TrackingUtils.updateUserAccount(
                                    UserSession.getUserInfo(context).getUserPhone(),
                                    UserSession.getUserInfo(context).getUserStoreCode());
                            TrackingUtils.reportLocation(LoginAction.LOGIN,
                                    context);
                            PushMessageUtil.bindPushAccount(UserSession.getUserInfo(context).getUserCode());
                            PushMessageUtil.addPushAlias(storeInfo.getStoreSiteCode());
                            PushMessageUtil.addAlias2(storeInfo.getStoreCode());
                        } catch (Exception e) {
                        }

                    }


                    @Override
                    public void onFailure(int code, String errorMessage) {
                        ToastUtil.showToast(errorMessage);
                        // 获取用户信息失败时，也展示用户页面
                        view.openStoreStatus();
                    }
                });
    }

    /**
     * 根据门店状态的变化展示对应页面
     *
     * @param userInfoBean  用户信息
     * @param storeInfoBean  门店信息
     */
    private void routeByStoreState(UserInfoBean userInfoBean, StoreInfoBean storeInfoBean) {

        // The checks run in order and the first match wins. A locked store goes to the status
        // screen even if a password change is due; next comes a forced password change. An enabled
        // store opens the renewal screen when renewal is flagged and a renewal code exists, and
        // the main screen otherwise. Unsubmitted, waiting and failed checks follow.
        if (storeInfoBean.isLock()) {
            view.openStoreStatus();

        } else if (userInfoBean.isIsChangePassword()) {
            // 更改密码页面
            view.openForceReset();

        } else if (storeInfoBean.getStoreStatus() == AccountStatus.NORMAL.getCode()) {
            // 门店已经启用
            if (storeInfoBean.isStoreIsRenewal() && !com.ab.util.StringUtils.isEmpty(storeInfoBean.getStoreRenewalCode())) {
                // 续费页面
                view.openSign(storeInfoBean.getStoreRenewalCode());
            } else {
                // 门店首页
                view.openMain();
            }

        } else if (storeInfoBean.getStoreCheckStatus() == AuthStatus.UNSUBMIT.getCode()) {
            // 门店没有提交过申请
            view.openAuthSubmit();

        } else if (storeInfoBean.getStoreCheckStatus() == AuthStatus.WAIT_AUTH.getCode()) {
            // 门店待审核
            view.openAuthStatus();

        } else if (storeInfoBean.getStoreCheckStatus() == AuthStatus.AUTH_FAIL.getCode()) {
            // 门店审核失败
            view.openAuthStatus();

        } else if (storeInfoBean.getStoreCheckStatus() == AuthStatus.AUTH_SUCCESS.getCode() &&
                storeInfoBean.getStoreSignStatus() == SignStatus.UN_SIGN.getCode() &&
                storeInfoBean.isStoreIsRenewal() && !com.ab.util.StringUtils.isEmpty(storeInfoBean.getStoreRenewalCode())) {
            // 续费
            view.openSign(storeInfoBean.getStoreRenewalCode());

        } else {
            // Any other combination opens the store status screen, including an approved but
            // unsigned store without a renewal code.
            view.openStoreStatus();
        }
    }
}
