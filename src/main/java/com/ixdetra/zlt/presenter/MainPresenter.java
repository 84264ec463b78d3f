/*
 * Decides where a signed-in user goes next by chaining two requests: refreshStatus fetches the
 * user, stores it in the currentUser field and UserSession, and only then calls loadStore.
 * loadStore's callback caches the store, registers push bindings, and then checks lock state,
 * forced password change, store status, check status and sign status in that order. It either
 * opens one of the view's screens or writes a status message through showStoreStatus. The renewal
 * sign prompt also depends on renewalPromptEnabled, which onValidate sets. logout clears ticket,
 * token and gesture lock state before switching account.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.bean.CustomerInfoBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.StoreInfoBean;
import com.ixdetra.zlt.bean.UserInfoBean;
import com.ixdetra.zlt.contract.ProfileFormContract;
import com.ixdetra.zlt.enums.AccountStatus;
import com.ixdetra.zlt.enums.AuthStatus;
import com.ixdetra.zlt.enums.SignStatus;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.http.TokenManager;
import com.ixdetra.zlt.utils.GestureLockStore;
import com.ixdetra.zlt.utils.PushMessageUtil;
import com.ixdetra.zlt.utils.StarTicketInfoUtil;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.google.gson.reflect.TypeToken;

public class MainPresenter implements ProfileFormContract.ProfileFormPresenter {

    private Context context;
    private ProfileFormContract.ProfileFormView view;
    /**
     * Set in refreshStatus's success callback. loadStore's callback dereferences it, so loadStore
     * expects refreshStatus to have stored a non-null user first.
     */
    private UserInfoBean currentUser;

    /**
     * When this is false, the renewal prompt (openSign) is never shown, even if the store has a
     * renewal code.
     */
    private boolean renewalPromptEnabled = true;

    // 构造方法赋值
    public MainPresenter(@NonNull ProfileFormContract.ProfileFormView view) {
        // The view's context is captured once and used for every request, resource lookup and
        // session read below.
        this.context = view.getContext();
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void logout() {
        // getTicketStatus is evaluated here, before clearStarTicketInfo on the next line wipes
        // that state. Swapping the two lines would report the cleared status. With no callback,
        // the request's result is not handled.
        ApiRequests.fetchCodeDetailRecord(context, StarTicketInfoUtil.getTicketStatus(context), null);

        StarTicketInfoUtil.clearStarTicketInfo(context);
        TokenManager.clearSession(context);
        GestureLockStore.setGestureLock(context, "");
        view.openChangeAccount();
    }

    @Override
    public void onValidate(boolean enabled) {
        // Only stores the flag. It takes effect the next time loadStore's callback decides whether
        // to call openSign.
        renewalPromptEnabled = enabled;
    }

    @Override
    public void refreshStatus() {
        ApiRequests.fetchDefault(context, new HttpCallback() {
            @Override
            public void onFailure(int code, String msg) {
                // A failed user request shows the load-failure layer.
                view.showLoadFailLayer();
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(int code, String data) {
                NBaseData<UserInfoBean> result = com.ab.util.JsonUtils.fromJson(data, new TypeToken<NBaseData<UserInfoBean>>() {});
                // Saved to UserSession before the null check, so the session receives whatever the
                // response carried.
                currentUser = result.getData();
                UserSession.setUserInfo(context, currentUser);
                if (currentUser != null) {
                    view.showAvatar(currentUser.getUserImg());
                    view.showUserName("你好，" + currentUser.getUserRealName());
                    // The store request starts only after a non-null user is present, because its
                    // callback reads currentUser and the user code cached just above.
                    loadStore();
                } else {
                    view.showLoadFailLayer();
                }
            }
        });
    }

    public void loadStore() {
        ApiRequests.fetchDefaultTrue(context, new HttpCallback() {
            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(msg);
                view.setTitleBarVisible(true);
                view.showLoadFailLayer();
            }

            @Override
            public void onSuccess(int code, String data) {
                NBaseData<StoreInfoBean> result = com.ab.util.JsonUtils.fromJson(data, new TypeToken<NBaseData<StoreInfoBean>>() {});
                UserSession.setStoreInfo(context, result.getData());
                // The user code comes from UserSession, which refreshStatus filled before calling
                // loadStore. Push is bound to the user, the site code and the store code in turn.
                PushMessageUtil.bindPushAccount(UserSession.getUserInfo(context).getUserCode());
                PushMessageUtil.addPushAlias(result.getData().getStoreSiteCode());
                PushMessageUtil.addAlias2(result.getData().getStoreCode());
                // Lock is checked before the forced password change. For example, a locked store
                // whose user must change password still gets the frozen message, not the reset
                // screen.
                if (result.getData().isLock()) {
                    showStoreStatus(result.getData());
                } else {
                    if (currentUser.isIsChangePassword()) {
                        view.openForceResetPassword();
                    } else {
                        // For a normal store, openSign needs three things: the renewal flag, a
                        // non-empty renewal code and renewalPromptEnabled. If onValidate(false)
                        // was called, the user goes to openMain even when a code exists.
                        if (result.getData().getStoreStatus() == AccountStatus.NORMAL.getCode()) {
                            if (result.getData().isStoreIsRenewal() && !com.ab.util.StringUtils.isEmpty(result.getData().getStoreRenewalCode()) && renewalPromptEnabled) {
                                view.openSign(result.getData().getStoreRenewalCode());
                            } else {
                                view.openMain();
                            }
                        } else {
                            // For a store that is not normal, the check status decides. Waiting
                            // and failed checks both open the same auth status screen, and unknown
                            // check codes fall through to showStoreStatus.
                            if (result.getData().getStoreCheckStatus() == AuthStatus.UNSUBMIT.getCode()) {
                                view.openAuthSubmit();
                            } else if (result.getData().getStoreCheckStatus() == AuthStatus.WAIT_AUTH.getCode()) {
                                view.openAuthStatus();
                            } else if (result.getData().getStoreCheckStatus() == AuthStatus.AUTH_FAIL.getCode()) {
                                view.openAuthStatus();
                            } else if (result.getData().getStoreCheckStatus() == AuthStatus.AUTH_SUCCESS.getCode()) {
                                // An approved store goes to the sign prompt only when it is
                                // unsigned and the same renewal conditions as the normal branch
                                // hold. Any other sign state shows the status message.
                                if (result.getData().getStoreSignStatus() == SignStatus.UN_SIGN.getCode() &&
                                        result.getData().isStoreIsRenewal() && !com.ab.util.StringUtils.isEmpty(result.getData().getStoreRenewalCode()) && renewalPromptEnabled) {
                                    view.openSign(result.getData().getStoreRenewalCode());
                                } else {
                                    showStoreStatus(result.getData());
                                }
                            } else {
                                showStoreStatus(result.getData());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The service phone starts as the string resource and is replaced by the cached store's
     * customer service phone when present. Both callers in loadStore pass the result they just
     * saved to UserSession, so that cached store is the same one.
     */
    private void showStoreStatus(StoreInfoBean storeInfoBean) {
        view.showStoreCode(storeInfoBean.getStoreCode());
        view.showCity(storeInfoBean.getStoreSiteName());
        view.showFourth(null);
        String serviceTel = context.getResources().getString(R.string.service_tel);
        CustomerInfoBean customerService = UserSession.getStoreInfo(context).getCustomerService();
        if (customerService != null) {
            serviceTel = customerService.getTelPhone();
        }
        view.setFrontLayerHidden(true);
        view.setTitleBarVisible(true);
        if (storeInfoBean.isLock()) {
            if (com.ab.util.StringUtils.isEmpty(storeInfoBean.getLockDesc())) {
                view.showSecond("你的顾问账号已冻结，如有疑问，请致电" + serviceTel);
            } else {
                view.showSecond("你的顾问账号已冻结，原因：" + storeInfoBean.getLockDesc() + "。如有疑问，请致电" + serviceTel);
            }
        } else {
            // Lock is handled first, then an expired sign status, which takes precedence over any
            // store status. The unsigned message needs store status UNSIGN together with sign
            // status UN_SIGN or 0. Any combination not matched, such as an approved store that is
            // not expired, unsigned, inactive or cancelled, gets the generic abnormal-status
            // message.
            if (storeInfoBean.getStoreSignStatus() == SignStatus.EXPIRE.getCode()) { //已过期
                view.showSecond("你的顾问已经到期，请致电" + serviceTel + "完成续约~");
            } else if (storeInfoBean.getStoreStatus() == AccountStatus.UNSIGN.getCode() &&
                    (storeInfoBean.getStoreSignStatus() == SignStatus.UN_SIGN.getCode() || storeInfoBean.getStoreSignStatus() == 0)) {
                view.showSecond("您的顾问还未签约，请致电" + serviceTel + "完成签约~");
                view.showFourth(null);
            } else if (storeInfoBean.getStoreStatus() == AccountStatus.UNACTIVE.getCode()) {
                view.showSecond("你的顾问账号未激活，如有疑问，请致电" + serviceTel);
                view.showFourth(null);
            } else if (storeInfoBean.getStoreStatus() == AccountStatus.CANCEL.getCode()) {
                view.showFourth(null);
                view.showSecond("你的顾问账号已注销，如有疑问，请致电" + serviceTel);
            } else {
                view.showFourth(null);
                view.showSecond("你的顾问状态异常，请致电" + serviceTel);
            }
        }
    }

}
