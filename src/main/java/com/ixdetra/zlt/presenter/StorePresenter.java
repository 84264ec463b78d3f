/*
 * Decides where a store user goes after the store info is fetched. loadAuthInfo saves the
 * StoreInfoBean to UserSession. It then routes on the lock flag, store status, check status, sign
 * status and renewal fields to one of these: the store status screen, the renewal code, the main
 * screen or the auth submit form. For a pending or failed audit it also calls loadAuthDetail,
 * which shows the submitted details and keeps them in authInfo for resubmitAuth. The checkStatus
 * field links the two requests: it is written before loadAuthDetail is called and read in its
 * response.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;

import com.ixdetra.zlt.bean.AuthInfoBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.StoreInfoBean;
import com.ixdetra.zlt.contract.AuthInfoContract;
import com.ixdetra.zlt.enums.AccountStatus;
import com.ixdetra.zlt.enums.AuthStatus;
import com.ixdetra.zlt.enums.SignStatus;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.http.TokenManager;
import com.ixdetra.zlt.utils.GestureLockStore;
import com.ixdetra.zlt.utils.StarTicketInfoUtil;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.google.gson.reflect.TypeToken;

public class StorePresenter implements AuthInfoContract.AuthInfoPresenter {

    private Context context;
    private AuthInfoContract.AuthInfoView view;
    /**
     * Holds UNSUBMIT until a status response arrives. loadAuthDetail reads it to choose the
     * setResubmitVisible flag.
     */
    private int checkStatus = AuthStatus.UNSUBMIT.getCode();
    /**
     * Null until loadAuthDetail gets a response; resubmitAuth depends on it.
     */
    private AuthInfoBean authInfo;

    public StorePresenter(AuthInfoContract.AuthInfoView view) {
        this.context = view.getContext();
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void loadAuthInfo() {
        ApiRequests.fetchDefaultTrue(context, new HttpCallback() {
            @Override
            public void onFailure(int i, String s) {
                ToastUtil.showToast(s);
            }

            @Override
            public void onSuccess(int i, String s) {
                NBaseData<StoreInfoBean> data = com.ab.util.JsonUtils.fromJson(s, new TypeToken<NBaseData<StoreInfoBean>>() {
                });
                // Saved before any routing, so even a locked store's info is kept in the session.
                UserSession.setStoreInfo(context, data.getData());
                // The lock flag is checked first and outranks every status field.
                if (data.getData().isLock()) {
                    view.openStoreStatus();
                }
                // 状态正常
                else if (data.getData().getStoreStatus() == AccountStatus.NORMAL.getCode()) {
                    // 需要续约且续约码不为空
                    if (data.getData().isStoreIsRenewal() && !com.ab.util.StringUtils.isEmpty(data.getData().getStoreRenewalCode())) {
                        view.showEighth(data.getData().getStoreRenewalCode()); // 展示续约码
                    } else {
                        // A normal store with no pending renewal, or with an empty renewal code,
                        // goes straight to the main screen.
                        view.openMain();
                    }
                    // 状态异常
                } else {
                    // Only the abnormal branch sets this. It is written before loadAuthDetail
                    // runs, so that method's response sees the status just received.
                    checkStatus = data.getData().getStoreCheckStatus();
                    if (data.getData().getStoreCheckStatus() == AuthStatus.UNSUBMIT.getCode()) {// 未提交认证
                        // Passing null opens the form without earlier data, since nothing has been
                        // submitted.
                        view.openAuthSubmit(null);
                    } else if (data.getData().getStoreCheckStatus() == AuthStatus.WAIT_AUTH.getCode()) {// 等待认证
                        // The detail request runs asynchronously, so the status text below is
                        // shown before the details arrive.
                        loadAuthDetail();
                        view.showStatusText("资料审核中，如果认证成功，\n请退出重新登录。"); // 提示审核中
                    } else if (data.getData().getStoreCheckStatus() == AuthStatus.AUTH_FAIL.getCode()) { // 认证失败
                        loadAuthDetail();
                        view.showStatusText("认证失败，请重新提交认证资料。"); // 提示认证失败
                    } else if (data.getData().getStoreCheckStatus() == AuthStatus.AUTH_SUCCESS.getCode()
                            && data.getData().getStoreSignStatus() == SignStatus.UN_SIGN.getCode()
                            && data.getData().isStoreIsRenewal()
                            && !com.ab.util.StringUtils.isEmpty(data.getData().getStoreRenewalCode())) { // 认证成功、未签约且需要续约
                        view.showEighth(data.getData().getStoreRenewalCode()); // 展示续约码
                    } else {
                        // Any other combination, including an unknown status code, only opens the
                        // store status screen.
                        view.openStoreStatus();
                    }
                }
            }
        });
    }

    @Override
    public void logout() {
        // The ticket status is read before clearStarTicketInfo wipes it. With a null callback, the
        // result of this request is ignored.
        ApiRequests.fetchCodeDetailRecord(context, StarTicketInfoUtil.getTicketStatus(context), null);
        StarTicketInfoUtil.clearStarTicketInfo(context);
        TokenManager.clearSession(context);
        // Overwrites the stored gesture lock so it does not carry over to the next login.
        GestureLockStore.setGestureLock(context, "");
        view.openLogin();
    }

    @Override
    public void resubmitAuth() {
        // A tap before loadAuthDetail succeeds does nothing, because authInfo is still null.
        if (authInfo != null) {
            view.openAuthSubmit(authInfo);
        }
    }

    /**
     * This method is public, so it can also run outside loadAuthInfo. Then checkStatus may still
     * hold UNSUBMIT, and the resubmit button stays hidden.
     */
    public void loadAuthDetail() {
        ApiRequests.fetchN(context, new HttpCallback() {
            @Override
            public void onFailure(int i, String s) {
                ToastUtil.showToast(s);
            }

            @Override
            public void onSuccess(int i, String s) {
                NBaseData<AuthInfoBean> data = com.ab.util.JsonUtils.fromJson(s, new TypeToken<NBaseData<AuthInfoBean>>() {
                });

                // Each response replaces the kept details, so resubmitAuth always uses the latest
                // ones.
                authInfo = data.getData();
                view.showRealName(authInfo.getRealName());
                view.showIdCardNumber(authInfo.getIdCard());
                view.showRegisterCity(authInfo.getSiteName());
                view.showRemark(authInfo.getDescription());
                view.showFrontImageUrl(authInfo.getIndexImgFull());
                view.showBackImageUrl(authInfo.getBackImgFull());
                // Only AUTH_FAIL shows the resubmit button. For example, a WAIT_AUTH status loads
                // the same details but hides the button.
                if (checkStatus == AuthStatus.AUTH_FAIL.getCode()) {
                    view.setResubmitVisible(true);
                } else {
                    view.setResubmitVisible(false);
                }
            }
        });
    }
}
