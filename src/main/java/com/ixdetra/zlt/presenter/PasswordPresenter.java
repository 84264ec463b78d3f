package com.ixdetra.zlt.presenter;

import android.content.Context;

import com.ixdetra.zlt.contract.SimpleFinishContract;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.ToastUtil;

/**
 * Verifies the login password before a setting or modify flow goes on.
 */
public class PasswordPresenter implements SimpleFinishContract.SimpleFinishPresenter {

    private Context context;
    private SimpleFinishContract.SimpleFinishView view;

    private String mode;

    public PasswordPresenter(SimpleFinishContract.SimpleFinishView view) {
        this.context = view.getContext();
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void verifyPassword() {
        // The password is read through the view's getPassword. On success the stored mode is
        // passed back to the view and the screen closes.
        String password = view.getPassword();
        if (com.ab.util.StringUtils.isEmpty(password)) {
            ToastUtil.showToast("请输入登录密码");
            return;
        }

        ApiRequests.verifyLoginPassword(context, password, new HttpCallback() {

            @Override
            public void onSuccess(int code, String response) {
                view.openPayPwdSetting(mode);
                view.finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(msg);
            }
        });
    }

    @Override
    public void setMode(String mode) {
        // Must be called before verifyPassword succeeds, otherwise openPayPwdSetting receives null.
        this.mode=mode;
        if ("Setting".equals(mode)) {
        } else if ("Modify".equals(mode)) {
        }
    }
}
