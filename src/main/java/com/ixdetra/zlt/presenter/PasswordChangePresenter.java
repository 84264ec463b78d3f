/*
 * Handles logout and the login-password change for the account screen. logout reports the current
 * ticket status, clears the stored ticket info, the session and the gesture lock, then opens the
 * login screen. changePassword checks the three fields in the view and sends the old password with
 * the new one and its repeat; a successful reply opens the login screen.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixdetra.zlt.contract.IdentityInfoContract;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.http.TokenManager;
import com.ixdetra.zlt.utils.GestureLockStore;
import com.ixdetra.zlt.utils.StarTicketInfoUtil;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;

public class PasswordChangePresenter implements IdentityInfoContract.IdentityInfoPresenter {
    private Context context;
    private IdentityInfoContract.IdentityInfoView view;

    public PasswordChangePresenter(IdentityInfoContract.IdentityInfoView view) {
        this.context = view.getContext();
        this.view = view;
        this.view.setPresenter(this);
    }

    /**
     * Nothing is loaded; the method is empty.
     */
    @Override
    public void loadInfo() {

    }

    @Override
    public void logout() {

        // The status is read here, before clearStarTicketInfo runs on the next line, and the null
        // callback means the reply is not handled by this class.
        ApiRequests.fetchCodeDetailRecord(context, StarTicketInfoUtil.getTicketStatus(context), null);
        /*清空星券信息*/
        StarTicketInfoUtil.clearStarTicketInfo(context);
        /*清除用户信息*/
        TokenManager.clearSession(context);
        /*清除手势密码*/
        GestureLockStore.setGestureLock(context, "");
        view.openLogin();
    }

    @Override
    public void changePassword() {
        UserSession.getPhone(context);
        // Field mapping: getNewPassword holds the new password, getConfirmPassword its repeat,
        // and getOldPassword the old password.
        final String second = view.getNewPassword();
        String third = view.getConfirmPassword();
        String last = view.getOldPassword();
        // Checks run in this order: old password present, both new fields present, new password
        // format, then match; the first that fails shows its toast and stops.
        if (TextUtils.isEmpty(last)) {
            ToastUtil.showToast("请输入原密码");
            return;
        }
        if (TextUtils.isEmpty(second) || TextUtils.isEmpty(third)) {
            ToastUtil.showToast("请输入新密码");
            return;
        }

        if (!com.ab.util.StringUtils.isLoginPassword(second)) {
            ToastUtil.showToast("请输入6~16位由数字与字母组成的密码");
            return;
        }
        if (!second.equals(third)) {
            ToastUtil.showToast("两次密码不相同");
            return;
        }
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onFailure(int statusCode, String errMsg) {
                ToastUtil.showToast(errMsg);
            }

            @Override
            public void onSuccess(int code, String json) {
                view.openLogin();
            }
        };
        // Both the new value and its repeat are sent, though they are equal at this point.
        ApiRequests.changeLoginPassword(context, last, second, third, httpCallback);
    }
}
