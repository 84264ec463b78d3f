/*
 * Drives the re-login screen for an account whose phone number is kept in UserSession. initAccount
 * unbinds push state, then either sends the user to the full login screen or shows the stored
 * phone in masked form. login then chains three requests: the token login, the user info fetch and
 * the store info fetch, which in turn runs a device-info login. Each request starts only from the
 * previous request's success callback. The user info from the second request is kept in a field
 * because the routing in the last callback reads it, and that routing opens at most one next
 * screen.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;

import com.ixdetra.zlt.bean.LoginInfoBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.StoreInfoBean;
import com.ixdetra.zlt.bean.UserInfoBean;
import com.ixdetra.zlt.contract.ChangeAccountContract;
import com.ixdetra.zlt.enums.AccountStatus;
import com.ixdetra.zlt.enums.AuthStatus;
import com.ixdetra.zlt.enums.LoginAction;
import com.ixdetra.zlt.enums.SignStatus;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.http.TokenManager;
import com.ixdetra.zlt.utils.PushMessageUtil;
import com.ixdetra.zlt.utils.StarTicketInfoUtil;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.TrackingUtils;
import com.ixdetra.zlt.utils.UserSession;
import com.google.gson.reflect.TypeToken;

public class LoginPresenter implements ChangeAccountContract.Presenter {

    private Context context;
    private ChangeAccountContract.View view;

    /**
     * Set by loadUserInfo's success callback. The final routing in loadStoreInfo reads
     * isIsChangePassword from it.
     */
    private UserInfoBean userInfo;  // 账号信息

    /**
     * The view must already supply its context here. The presenter registers itself on the view so
     * the view can forward user actions back to it.
     */
    public LoginPresenter(ChangeAccountContract.View view) {
        this.context = view.getContext();
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void initAccount() {
        // 解绑定推送账号
        PushMessageUtil.unbindPushAccount();
        // 移除推送标签
        PushMessageUtil.removePushAlias();

        // 判断登录信息
        String phone = UserSession.getPhone(context);
        // The stored phone decides between the full login screen and asking only for the password
        // of the remembered account.
        handleToken(phone);
    }

    public void handleToken(String phone) {
        // A stored phone that fails StringUtils.isMobile sends the user to the full login screen.
        // Otherwise only a masked form of the phone reaches the view.
        if (!com.ab.util.StringUtils.isMobile(phone)) {
            view.openLogin();
        } else {
            // 初始化手机号码
            view.setPhone(com.ab.util.StringUtils.maskPhone(phone));
        }
    }

    @Override
    public void setPasswordVisible(boolean isLoading) {
        view.setPasswordVisible(isLoading);
    }

    @Override
    public void login() {
        // The phone comes from the session, not the view, because the view only ever received the
        // masked form.
        String phone = UserSession.getPhone(context);
        String password = view.getPassword();

        // An empty password stops here before any request is sent.
        if (com.ab.util.StringUtils.isEmpty(password)) {
            ToastUtil.showToast("请输入密码");
            return;
        }

        // Only success continues the chain. A failure shows the server's message and leaves the
        // screen as it is.
        TokenManager.login(context, phone, password, new HttpCallback() {
            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(int code, String response) {
                // 获取个人信息
                loadUserInfo();
            }
        });
    }

    @Override
    public void logout() {
        // Clearing the stored phone makes the session forget the account before the full login
        // screen opens.
        UserSession.setPhone(context, "");
        view.openLogin();
    }

    @Override
    public void openForgetPassword() {
        view.openForgetPassword();
    }

    public void loadUserInfo() {
        ApiRequests.fetchDefault(context, new HttpCallback() {
            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(int code, String response) {
                // 处理登录个人信息
                NBaseData<UserInfoBean> result = com.ab.util.JsonUtils.fromJson(response,
                        new TypeToken<NBaseData<UserInfoBean>>() {
                        });
                // The parsed user info is saved to the session even when it is null. Store info is
                // loaded only for a non-null value, so a null result ends the chain with no screen
                // change.
                userInfo = result.getData();
                UserSession.setUserInfo(context, userInfo);

                // 加载登录账号信息
                if (null != userInfo) {
                    loadStoreInfo();
                }
            }
        });
    }

    public void loadStoreInfo() {
        ApiRequests.fetchDefaultTrue(context, new HttpCallback() {
            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(int code, String response) {
                // 处理店铺信息
                NBaseData<StoreInfoBean> result = com.ab.util.JsonUtils.fromJson(response,
                        new TypeToken<NBaseData<StoreInfoBean>>() {
                        });
                // The store info is saved to the session first. The routing below reads the same
                // parsed result object, which is captured by the inner callback.
                UserSession.setStoreInfo(context, result.getData());

                try {
                    // The device-info login is the last request in the chain. Its callbacks use
                    // the context captured by this presenter.
                    ApiRequests.loginWithDeviceInfo(context.getApplicationContext(), true, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String response) {
                            NBaseData<LoginInfoBean> baseData = com.ab.util.JsonUtils.fromJson(response,
                                    new TypeToken<NBaseData<LoginInfoBean>>() {
                                    });
                            try {
                                // Any null in the response data throws here and falls into the
                                // catch below, so neither tickets nor routing are applied.
                                StarTicketInfoUtil.saveStarTicketInfo(context,
                                        baseData.getData().getStarTicket(),
                                        baseData.getData().getCticket(),
                                        baseData.getData().getDomain(),
                                        baseData.getData().getUrl(),
                                        baseData.getData().getOrderDetailsUrl(),
                                        baseData.getData().getBst_ouid(),
                                        baseData.getData().getBst_channelid(),
                                        baseData.getData().getSearchProductUrl(),
                                        baseData.getData().getOrderDetailsOtherUrl());

                                // Tracking and the push binding that follows read back the user
                                // info that loadUserInfo stored in the session. The push binding
                                // and tags re-establish what initAccount removed.
                                TrackingUtils.updateUserAccount(UserSession.getUserInfo(context).getUserPhone(),UserSession.getUserInfo(context).getUserStoreCode());
                                TrackingUtils.reportLocation(LoginAction.LOGIN,context);

                                // 绑定推送账号
                                PushMessageUtil.bindPushAccount(UserSession.getUserInfo(context).getUserCode());
                                // 追加站点标签
                                PushMessageUtil.addPushAlias(result.getData().getStoreSiteCode());
                                // 追加门店标签
                                PushMessageUtil.addAlias2(result.getData().getStoreCode());

                                // 门店已锁定
                                if (result.getData().isLock()) {
                                    // The lock check comes first, so a locked store always goes to
                                    // the status screen whatever its password or review state.
                                    view.openStoreStatus();
                                }
                                // 是否修改默认密码
                                else if (userInfo.isIsChangePassword()) {
                                    // A required password change takes priority over every
                                    // status-based route below.
                                    view.openForceResetPassword();
                                }
                                // 检测门店审核状况
                                else if (result.getData().getStoreStatus() == AccountStatus.NORMAL.getCode()) {
                                    // 正常门店
                                    if (result.getData().isStoreIsRenewal() && !com.ab.util.StringUtils.isEmpty(
                                            result.getData().getStoreRenewalCode())) {
                                        // 续期状态
                                        view.openSign(result.getData().getStoreRenewalCode());
                                    } else {
                                        // A normal store goes to the main screen unless it is
                                        // flagged for renewal with a non-empty renewal code. For
                                        // example, a renewal flag with an empty code still lands
                                        // here.
                                        view.openMain();
                                    }
                                } else if (result.getData().getStoreCheckStatus() == AuthStatus.UNSUBMIT.getCode()) {
                                    // 待提交资料
                                    view.openAuthSubmit();
                                } else if (result.getData().getStoreCheckStatus() == AuthStatus.WAIT_AUTH.getCode()) {
                                    // 待审核状态
                                    view.openAuthStatus();
                                } else if (result.getData().getStoreCheckStatus() == AuthStatus.AUTH_FAIL.getCode()) {
                                    // 审核失败
                                    view.openAuthStatus();
                                } else if (result.getData().getStoreCheckStatus() == AuthStatus.AUTH_SUCCESS.getCode()) {
                                    // 审核成功
                                    if (result.getData().getStoreSignStatus() == SignStatus.UN_SIGN.getCode()) {
                                        // 未签约时判断续期状态
                                        if (result.getData().isStoreIsRenewal() && !com.ab.util.StringUtils.isEmpty(
                                                result.getData().getStoreRenewalCode())) {
                                            // 门店续期状态
                                            view.openSign(result.getData().getStoreRenewalCode());
                                        } else {
                                            // The store is approved and unsigned but has no usable
                                            // renewal code, so it goes to the status screen.
                                            view.openStoreStatus();
                                        }
                                    } else {
                                        // The store is approved with any sign status other than
                                        // UN_SIGN.
                                        view.openStoreStatus();
                                    }
                                } else {
                                    // Any check status not matched above goes to the status
                                    // screen.
                                    view.openStoreStatus();
                                }
                            } catch (Exception e) {
                                // Any exception here, such as missing data, is logged and a
                                // message is shown; no screen is opened.
                                e.printStackTrace();
                                ToastUtil.showToast("登录失败，请重试");
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // A failed device login clears the saved ticket info and opens no
                            // screen.
                            StarTicketInfoUtil.clearStarTicketInfo(context);
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
    }
}
