/*
 * Runs the SMS step of password recovery. initAndSendSmsCode stores the temporary token from the
 * previous step, shows the account and sends the first SMS. sendSmsCode only checks the phone
 * typed in the view, while the request itself carries tokenCode and the FORGETPWD scene. A reply
 * with code 0 starts a countdown whose ticks write countdownSeconds and lock the button, and
 * resendSmsCode reads that value. verifySmsCode posts the phone and typed code and hands the phone
 * plus the token from its reply to the view's new-password step.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;

import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.TempTokenBean;
import com.ixdetra.zlt.contract.AccountContract;
import com.ixdetra.zlt.enums.SmsScene;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.CountDownHelper;
import com.ixdetra.zlt.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

public class ForgetPasswordPresenter implements AccountContract.AccountPresenter {
    private Context context;
    private AccountContract.AccountView view;

    /**
     * Static, so a new presenter instance still sees the running countdown. resendSmsCode refuses to
     * resend until the value is back to 0.
     */
    private static int countdownSeconds = 0; // 短信验证码倒计时时间
    /**
     * Set by initAndSendSmsCode and null until then; each sendSmsCode sends whatever it holds.
     */
    private String tokenCode;

    public ForgetPasswordPresenter(AccountContract.AccountView view) {
        this.context = view.getContext();
        this.view = view;
        this.view.setPresenter(this);
    }


    private void sendSmsCode() {
        final String phoneInput = view.getPhone();
        if (!com.ab.util.StringUtils.isMobile(phoneInput)) {
            ToastUtil.showToast("手机号码错误，请重试");
            return;
        }

        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onFailure(int statusCode, String errMsg) {
                ToastUtil.showToast(errMsg);
            }

            @Override
            public void onSuccess(int code, String json) {
                NBaseData baseData = com.ab.util.JsonUtils.fromJson(json, NBaseData.class);
                // Only code 0 starts the countdown; any other code shows nothing and leaves
                // countdownSeconds as it was, so resendSmsCode is not blocked by this attempt.
                if (baseData.getCode() == 0) {
                    startCountdown(); // 开启倒计时
                }
            }
        };
        ApiRequests.sendTokenRequest(context, tokenCode, SmsScene.FORGETPWD, httpCallback);
    }

    /**
     * 开启倒计时，更新界面显示
     */
    private void startCountdown() {
        // A new helper is made on each call and none is kept in a field, so this class has no way
        // to stop a running countdown.
        CountDownHelper countDownHelper = new CountDownHelper();
        countDownHelper.start(new CountDownHelper.CountDown(60000L, 1000L) {
            @Override
            public void onFinish() { // 倒计时结束，更新界面显示信息
                view.setSmsButtonState("重新发送", true);
                // Back to 0, which is the value resendSmsCode needs before it will send again.
                countdownSeconds = 0;
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // The cast applies before the division; with 59000 ms left this gives 59, and the
                // button shows that number followed by "s".
                countdownSeconds = (int) millisUntilFinished / 1000;
                view.setSmsButtonState("重新发送 " + countdownSeconds + "s", false);
            }
        });
    }

    @Override
    public void verifySmsCode() {

        final String inputPhone = view.getPhone();
        String smsCode = view.getSmsCode();

        if (!com.ab.util.StringUtils.isMobile(inputPhone)) {
            ToastUtil.showToast("手机号码错误，请重试");
            return;
        }
        if (com.ab.util.StringUtils.isEmpty(smsCode)) {
            ToastUtil.showToast("请输入短信验证码");
            return;
        }
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onFailure(int statusCode, String errMsg) {
                ToastUtil.showToast(errMsg);
            }

            @Override
            public void onSuccess(int code, String json) {
                NBaseData<TempTokenBean> tokenBean = com.ab.util.JsonUtils.fromJson(json, new TypeToken<NBaseData<TempTokenBean>>() {
                });
                // The token from this reply, not the stored tokenCode, goes to the new-password
                // step, together with the phone read before the request.
                view.openNewPasswordStep(inputPhone, tokenBean.getData().getTokenCode());
            }
        };
        ApiRequests.sendSmsCode(context, inputPhone, smsCode, SmsScene.FORGETPWD, httpCallback);
    }

    @Override
    public void initAndSendSmsCode(String accountText, String tokenCode) {
        this.tokenCode = tokenCode;
        view.showPhone(accountText);
        // Sends straight away. Only resendSmsCode checks the running countdown.
        sendSmsCode();
    }

    @Override
    public void resendSmsCode() {
        // Any value above 0 means onTick has run and onFinish has not yet reset it, so the resend
        // is refused.
        if (countdownSeconds > 0) {
            ToastUtil.showToast("两次短信发送间隔不能低于60s");
        } else {
            sendSmsCode();
        }
    }
}
