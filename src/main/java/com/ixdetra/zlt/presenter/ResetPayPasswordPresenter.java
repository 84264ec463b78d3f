/*
 * Drives the pay-password reset screen: it sends an SMS code to the session phone, runs a
 * 60-second resend countdown and submits the code with a new six-digit password. init sends a code
 * automatically unless a countdown is still running, and requestSmsCode refuses to send while one
 * is. The countdown starts only after a send succeeds, and its remaining seconds live in a static
 * field shared by all instances.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;

import com.ixdetra.zlt.contract.TextInputContract;
import com.ixdetra.zlt.bean.UserInfoBean;
import com.ixdetra.zlt.enums.SmsScene;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.CountDownHelper;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;

/**
 * Handles SMS sending & continuous count-down.
 */
public class ResetPayPasswordPresenter implements TextInputContract.TextInputPresenter {

    private Context context;
    // Count down state flag.
    private static int secondsRemaining = 0;
    // View reference.
    private TextInputContract.TextInputView view;

    public ResetPayPasswordPresenter(TextInputContract.TextInputView view) {
        this.context = view.getContext();
        this.view = view;
        this.view.setPresenter(this);
    }

    private void sendSmsCode() {
        String phone = UserSession.getPhone(context);
        ApiRequests.sendVerifyCode(context, phone, SmsScene.RESETPAYPWD, null, null, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(int code, String body) {
                startCountdown();
            }
        });
    }

    /**
     * Runs for 60 000 ms in 1000 ms ticks, disabling the resend button with the seconds left and
     * re-enabling it at the end.
     */
    private void startCountdown() {
        new CountDownHelper().start(new CountDownHelper.CountDown(1000 * 60, 1000) {
            @Override
            public void onFinish() {
                view.setSmsButtonState("重新发送", true);
                secondsRemaining = 0;
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // The cast applies before the division; for example, 45 300 ms left gives 45
                // seconds.
                secondsRemaining = (int) millisUntilFinished / 1000;
                view.setSmsButtonState("重新发送 " + secondsRemaining + "s", false);
            }
        });
    }

    @Override
    public void submitPassword() {
        // The SMS code is sent as the first argument of the change request.
        String oldPwd = view.getSmsCode();
        String newPwd = view.getPassword();
        // The new password is checked locally before any request, so a failure here sends nothing.
        if (!com.ab.util.StringUtils.isPayPassword(newPwd)) {
            ToastUtil.showToast("请输入6位数字密码");
            return;
        }
        ApiRequests.changePayPassword(context, oldPwd, newPwd, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(int code, String body) {
                // Close self.
                view.finish();
                // Marks the cached user as having a pay password, so the security settings screen
                // routes later pay-password changes to openPayPwdSelect.
                UserInfoBean userInfo = UserSession.getUserInfo(context);
                userInfo.setIsSetPayPassword(true);
                UserSession.setUserInfo(context, userInfo);
                ToastUtil.showToast("修改成功");
            }
        });
    }

    @Override
    public void init(String text) {
        // The text argument is not used; the automatic send is skipped while a countdown is
        // running.
        if (secondsRemaining == 0) {
            sendSmsCode();
        }
        String phone = UserSession.getPhone(context);
        view.showPhone(com.ab.util.StringUtils.maskPhone(phone));
    }

    @Override
    public void onPasswordVisibleChange(boolean hasFocus) {
        view.setPasswordVisible(hasFocus);
    }

    @Override
    public void requestSmsCode() {
        // Rejected with a toast during the countdown, which keeps sends at least 60 seconds apart.
        if (secondsRemaining > 0) {
            ToastUtil.showToast("两次短信发送间隔不能低于60s");
        }
        else {
            sendSmsCode();
        }
    }
}
