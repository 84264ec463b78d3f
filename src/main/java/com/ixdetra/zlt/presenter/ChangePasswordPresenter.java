/*
 * Changes the login password using the old and new values from the view, then logs in again with
 * the stored phone and the new password, so the session holds a token for the new credentials
 * before the screen closes. A failure at either request shows the server message and leaves the
 * screen open.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;

import com.ixdetra.zlt.contract.PasswordContract;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.http.TokenManager;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;

public class ChangePasswordPresenter implements PasswordContract.PasswordPresenter {

    private Context context;
    private PasswordContract.PasswordView2 view;

    public ChangePasswordPresenter(PasswordContract.PasswordView2 view) {
        context = view.getContext();
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void submitPassword() {
        // Read before the request, so both nested callbacks use the phone that was stored when the
        // change was submitted.
        final String phone = UserSession.getPhone(context);
        final String validPasswd = view.getOldPassword();
        final String newPasswd = view.getNewPassword();
        // A new password that fails the format check shows the 6–16 character rule and sends
        // nothing. The old password is not checked here.
        if (!com.ab.util.StringUtils.isLoginPassword(newPasswd)) {
            ToastUtil.showToast("请输入6~16位由数字与字母组成的密码");
        } else {
            // The new password is passed as both the third and the fourth argument.
            ApiRequests.changeLoginPassword(context, validPasswd, newPasswd, newPasswd, new HttpCallback() {
                @Override
                public void onFailure(int code, String message) {
                    ToastUtil.showToast(message);
                }

                @Override
                public void onSuccess(int code, String response) {
                    applyPassword(phone, newPasswd);
                    // This toast appears as soon as the re-login starts, before that login
                    // succeeds or fails.
                    ToastUtil.showToast("修改成功");
                }
            });
        }
    }

    public void applyPassword(String phone, String password) {
        TokenManager.login(context, phone, password, new HttpCallback() {
            @Override
            public void onFailure(int code, String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(int code, String response) {
                view.finish();
            }
        });
    }

    @Override
    public void onPasswordVisibleChange(boolean strong) {
        view.setPasswordVisible(strong);
    }
}
