/*
 * Runs login as a chain of requests, each started from the success of the previous one: token
 * login, user info, store info, then a device login. The device login response is saved before
 * tracking and push accounts are set and the view is routed to one screen. userInfo is kept
 * between the user-info step and routing, which reads it for the forced password reset. When a
 * step fails, the message is shown (or, for the device login, saved ticket info is cleared) and no
 * screen is opened. onStart separately sets up the register button from server config.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ixdetra.zlt.bean.LoginInfoBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.StoreInfoBean;
import com.ixdetra.zlt.bean.UserInfoBean;
import com.ixdetra.zlt.contract.LoginContract;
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
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

public class LoginPresenter2 implements LoginContract.LoginPresenter {

    private Context context;
    private LoginContract.LoginView view;

    /**
     * Set by loadUserInfo and read by the routing in loadStoreAndRoute. loadUserInfo calls
     * loadStoreAndRoute only when this is non-null.
     */
    private UserInfoBean userInfo;

    public LoginPresenter2(@NonNull LoginContract.LoginView view) {
        context = view.getContext();
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {
        // A failed config request is ignored, and the register button keeps its current state.
        ApiRequests.getRegisterConfig(context, new HttpCallback() {
            @Override
            public void onFailure(int code, String message) {

            }

            @Override
            public void onSuccess(int code, String response) {
                NBaseData<JsonObject> data = com.ab.util.JsonUtils.fromJson(response, new TypeToken<NBaseData<JsonObject>>(){});
                // Two keys are read from the data object: isOpenRegister as a boolean that enables
                // the button, and name as the button text.
                boolean enable = data.getData().get("isOpenRegister").getAsBoolean();
                String text = data.getData().get("name").getAsString();
                view.setRegisterButton(enable, text);
            }
        });
    }

    @Override
    public void onLogin(final String phone, final String password) {
        // Checks run in order and stop at the first failure: empty phone, malformed phone, empty
        // password. The password format is not checked here.
        if (com.ab.util.StringUtils.isEmpty(phone)) {
            ToastUtil.showToast("请输入手机号");
        } else if (!com.ab.util.StringUtils.isMobile(phone)) {
            ToastUtil.showToast("请输入正确的手机号");
        } else if (com.ab.util.StringUtils.isEmpty(password)) {
            ToastUtil.showToast("请输入密码");
        } else {
            TokenManager.login(context, phone, password, new HttpCallback() {
                @Override
                public void onFailure(int code, String message) {
                    ToastUtil.showToast(message);
                }

                @Override
                public void onSuccess(int code, String response) {
                    // The phone is saved only after login succeeds, and before the user info is
                    // fetched.
                    UserSession.setPhone(context, phone);
                    loadUserInfo();
                }
            });
        }
    }

    @Override
    public void setPasswordVisible(boolean checked) {
        view.setPasswordVisible(checked);
    }


    public void loadUserInfo() {
        ApiRequests.fetchDefault(context, new HttpCallback() {
            @Override
            public void onFailure(int code, String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(int code, String response) {
                NBaseData<UserInfoBean> data = com.ab.util.JsonUtils.fromJson(response, new TypeToken<NBaseData<UserInfoBean>>(){});

                userInfo = data.getData();
                // The session is updated even when data is null, but the chain continues only when
                // data is present.
                UserSession.setUserInfo(context, userInfo);
                if (userInfo != null) {
                    loadStoreAndRoute();
                }
            }
        });
    }

    public void loadStoreAndRoute() {
        ApiRequests.fetchDefaultTrue(context, new HttpCallback() {
            @Override
            public void onFailure(int code, String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(int code, final String response) {
                // Declared final because the nested device-login callback reads it for the push
                // aliases and for routing.
                final NBaseData<StoreInfoBean> storeData = com.ab.util.JsonUtils.fromJson(response, new TypeToken<NBaseData<StoreInfoBean>>(){});
                UserSession.setStoreInfo(context, storeData.getData());

                try {
                    // When the device login fails, no screen is opened; the only effect is that
                    // saved ticket info is cleared.
                    ApiRequests.loginWithDeviceInfo(context, true, new HttpCallback() {
                        @Override
                        public void onFailure(int code, String message) {
                            StarTicketInfoUtil.clearStarTicketInfo(context);
                        }

                        @Override
                        public void onSuccess(int code, String response) {
                            NBaseData<LoginInfoBean> data = com.ab.util.JsonUtils.fromJson(response, new TypeToken<NBaseData<LoginInfoBean>>(){});
                            // All ticket fields from the response are saved together, before any
                            // tracking or push call.
                            StarTicketInfoUtil.saveStarTicketInfo(context, data.getData().getStarTicket(), data.getData().getCticket(),
                                    data.getData().getDomain(), data.getData().getUrl(), data.getData().getOrderDetailsUrl(),
                                    data.getData().getBst_ouid(), data.getData().getBst_channelid(),
                                    data.getData().getSearchProductUrl(), data.getData().getOrderDetailsOtherUrl());

                            // Reads user info back from the session, where loadUserInfo stored it
                            // earlier in the chain.
                            TrackingUtils.updateUserAccount(UserSession.getUserInfo(context).getUserPhone(), UserSession.getUserInfo(context).getUserStoreCode());

                            TrackingUtils.reportLocation(LoginAction.LOGIN, context);

                            // The push account uses the user code. The two aliases use the store
                            // site code and the store code.
                            PushMessageUtil.bindPushAccount(UserSession.getUserInfo(context).getUserCode());
                            PushMessageUtil.addPushAlias(storeData.getData().getStoreSiteCode());
                            PushMessageUtil.addAlias2(storeData.getData().getStoreCode());

                            // 状态分流
                            if (storeData.getData().isLock()) {
                                // First match wins. A locked store goes to the store status screen before
                                // any account or review status is checked.
                                view.openStoreStatus();
                            } else if (userInfo.isIsChangePassword()) {
                                // A required password change is checked before the store status,
                                // so an unlocked store whose user must change the password never
                                // reaches the main screen.
                                view.openForceResetPassword();
                            } else if (storeData.getData().getStoreStatus() == AccountStatus.NORMAL.getCode()) {
                                // For a NORMAL store, a renewal flag together with a non-empty
                                // renewal code opens signing; any other NORMAL store opens the
                                // main screen.
                                if (storeData.getData().isStoreIsRenewal() && !com.ab.util.StringUtils.isEmpty(storeData.getData().getStoreRenewalCode())) {
                                    view.openSign(storeData.getData().getStoreRenewalCode());
                                } else {
                                    view.openMain();
                                }
                            } else if (storeData.getData().getStoreCheckStatus() == AuthStatus.UNSUBMIT.getCode()) { // 待认证
                                view.openAuthSubmit();
                            } else if (storeData.getData().getStoreCheckStatus() == AuthStatus.WAIT_AUTH.getCode()) { // 待审核
                                // Both waiting review and failed review open the same auth status
                                // screen.
                                view.openAuthStatus();
                            } else if (storeData.getData().getStoreCheckStatus() == AuthStatus.AUTH_FAIL.getCode()) { // 审核未通过
                                view.openAuthStatus();
                            } else if (storeData.getData().getStoreCheckStatus() == AuthStatus.AUTH_SUCCESS.getCode() // 审核通过
                                    && storeData.getData().getStoreSignStatus() == SignStatus.UN_SIGN.getCode() // 待签约
                                    && storeData.getData().isStoreIsRenewal() && !com.ab.util.StringUtils.isEmpty(storeData.getData().getStoreRenewalCode())) {
                                // Example: check status AUTH_SUCCESS and sign status UN_SIGN with
                                // storeIsRenewal false does not match here, so it reaches the
                                // final branch.
                                view.openSign(storeData.getData().getStoreRenewalCode());
                            } else {
                                // Every combination not matched above ends at the store status screen,
                                // including approved stores in other sign states.
                                view.openStoreStatus();
                            }
                        }
                    });
                } catch (Exception e) {
                    // 不做处理
                }
            }
        });
    }
}
