/*
 * Validates an old and new payment password from a settings view and sends them to the server to
 * change the password, closing the view on success. The constructor takes the context from the
 * view and registers itself through setPresenter, so the view can call submitPassword and
 * onPasswordVisibleChange once the presenter is built.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;

import com.ab.util.StringUtils;
import com.ixdetra.zlt.contract.SettingsContract;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.ToastUtil;

public class ChangePasswordPresenter2 implements SettingsContract.SettingsPresenter{

    private Context context;
    private SettingsContract.SettingsView view;

    /**
     * The view must already supply its context here, since it is captured once and reused for
     * every request.
     */
    public ChangePasswordPresenter2(SettingsContract.SettingsView view) {
        this.context=view.getContext();
        this.view=view;
        this.view.setPresenter(this);
    }

    @Override
    public void submitPassword() {
        // Checks run in order and stop at the first failure. The old password must be given, the
        // new one must pass StringUtils.isPayPassword (the prompt asks for 6 digits), and the two must differ.
        String oldPass = view.getOldPassword();
        String newPass = view.getNewPassword();
        if(StringUtils.isEmpty(oldPass))
        {
            ToastUtil.showToast("请输入旧密码");
        }
        else if(!StringUtils.isPayPassword(newPass))
        {
            ToastUtil.showToast("请输入6位数字密码");
        }
        else if(oldPass.equals(newPass))
        {
            ToastUtil.showToast("新密码与旧密码不能相同");
        }
        else
        {
            // Only reached when all three checks pass. A failure shows the server's message and
            // leaves the view open, while success shows a toast and finishes the view.
            ApiRequests.changePayPasswordOld(context,oldPass,newPass,new HttpCallback() {
                @Override
                public void onFailure(int errorCode, String message) {
                    ToastUtil.showToast(message);
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    ToastUtil.showToast("修改成功");
                    view.finish();
                }
            });
        }
    }

    @Override
    public void onPasswordVisibleChange(boolean isOpen) {
        // Forwards the toggle unchanged; the presenter keeps no visibility state of its own.
        view.setPasswordVisible(isOpen);
    }

}
