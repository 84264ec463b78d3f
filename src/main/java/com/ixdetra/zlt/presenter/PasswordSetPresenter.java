/*
 * Final step of password reset: submitNewPassword checks the two entries from the view and sends
 * the stored token with the new password. Only after a successful reply is the stored phone
 * written to UserSession and the login screen opened.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;

import com.ixdetra.zlt.contract.CredentialContract;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;

/**
 * setPhoneAndToken must set phone and token before submitNewPassword runs, or null is sent and
 * stored.
 */
public class PasswordSetPresenter implements CredentialContract.CredentialPresenter {
    private Context context;
    private CredentialContract.CredentialView view;

    /**
     * Phone from the earlier step; it reaches the session only when the reset succeeds.
     */
    private String phone;
    private String token;

    public PasswordSetPresenter(CredentialContract.CredentialView view) {
        this.context = view.getContext();
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void submitNewPassword() {
        String first = view.getPassword();
        String second = view.getConfirmPassword();
        // Checks run in order: first entry empty, second empty, mismatch, then format, so a
        // mismatch is reported before a bad format.
        if (com.ab.util.StringUtils.isEmpty(first)) {
            ToastUtil.showToast("请输入密码");
            return;
        }
        if (com.ab.util.StringUtils.isEmpty(second)) {
            ToastUtil.showToast("请再次输入密码");
            return;
        }
        if (!first.equals(second)) {
            ToastUtil.showToast("两次输入密码不一致");
            return;
        }
        if (!com.ab.util.StringUtils.isLoginPassword(first)) {
            ToastUtil.showToast("请输入6~16位由数字与字母组成的密码");
            return;
        }

        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onFailure(int statusCode, String errMsg) {
                ToastUtil.showToast(errMsg);
            }

            @Override
            public void onSuccess(int code, String json) {
                UserSession.setPhone(context, phone);
                view.openLogin();
            }
        };

        // Only the first entry is sent; it equals the second once the checks above pass.
        ApiRequests.resetLoginPassword(context, token, first, httpCallback);
    }

    @Override
    public void setPhoneAndToken(String phone, String token) {
        this.phone = phone;
        this.token = token;
    }
}
