/*
 * Runs the first step of changing the bound phone: the user must prove they own the current
 * number. sendVerifyCode checks the typed number against the one stored in UserSession, asks for
 * an SMS code in the UNBINDPHONE scene, and starts a resend countdown when the response code is 0.
 * verifySmsCode then sends the typed number and code. On success it passes the returned temporary
 * token to openBindPhone. The countdown state is a static field, so it is shared by every instance
 * of the presenter.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.TempTokenBean;
import com.ixdetra.zlt.contract.TempTokenContract;
import com.ixdetra.zlt.enums.SmsScene;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.CountDownHelper;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.google.gson.reflect.TypeToken;

public class PhoneUnbindPresenter implements TempTokenContract.TempTokenPresenter {

    /**
     * Nonzero while a countdown runs. It is set on each tick and reset to 0 in onFinish. Because
     * it is static, a new presenter in the same process still refuses to send until the count
     * ends.
     */
    private static int countdownSeconds = 0;
    private Context context;
    private TempTokenContract.TempTokenView view;

    public PhoneUnbindPresenter(TempTokenContract.TempTokenView view) {
        this.context = view.getContext();
        this.view = view;
        this.view.setPresenter(this);
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // Repeats the sendVerifyCode guard, so a countdown can't start twice if two successful
        // responses arrive.
        if (countdownSeconds > 0) {
            ToastUtil.showToast("两次短信发送间隔不能低于60s");
        } else {
            // Built with 60 * 1000 and 1000, which match the 60-second gap named in the toast.
            new CountDownHelper().start(new CountDownHelper.CountDown(60 * 1000, 1000) {
                @Override
                public void onFinish() {
                    view.setSendCodeEnabled(true);
                    view.setSendCodeText("重新发送");
                    view.setSendCodeColor(context.getResources().getColor(R.color.text_green));
                    // Resetting to 0 is what lets the next sendVerifyCode get past its interval
                    // check.
                    countdownSeconds = 0;
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    view.setSendCodeEnabled(false);
                    // The cast applies to millisUntilFinished before the division. For example,
                    // 45999 becomes 45999 as an int, and dividing by 1000 gives 45 seconds.
                    countdownSeconds = (int) millisUntilFinished / 1000;
                    view.setSendCodeText("重新发送 " + countdownSeconds + "s");
                    view.setSendCodeColor(context.getResources().getColor(R.color.text_gray));
                }
            });
        }
    }

    @Override
    public void showCurrentPhone() {
        String mobile = UserSession.getPhone(context);
        view.showFirst(com.ab.util.StringUtils.maskPhone(mobile));
    }

    /**
     * @Description 验证旧手机号
     */
    @Override
    public void sendVerifyCode() {
        String mobile = UserSession.getPhone(context);
        String oldMobile = view.getPhone();
        // Checks run in order: empty input, mismatch with the session phone, then the running
        // countdown. Only the first failing check shows a toast.
        if (com.ab.util.StringUtils.isEmpty(oldMobile)) {
            ToastUtil.showToast("请输入完整手机号码");
        } else if (!mobile.equals(oldMobile)) {
            ToastUtil.showToast("与当前绑定的手机号不一致，请重新输入");
        } else {
            if (countdownSeconds > 0) {
                ToastUtil.showToast("两次短信发送间隔不能低于60s");
                return;
            }
            // The old code field is cleared before the request, so a code typed for an earlier
            // message is not reused.
            view.clearSmsCode();
            ApiRequests.sendVerifyCode(context, mobile, SmsScene.UNBINDPHONE, null, null, new HttpCallback() {
                @Override
                public void onFailure(int i, String s) {
                    ToastUtil.showToast(s);
                }

                @Override
                public void onSuccess(int i, String result) {
                    NBaseData verifyCodeResult = com.ab.util.JsonUtils.fromJson(result, NBaseData.class);
                    // The countdown starts only when the parsed code is 0. Any other code leaves
                    // the button as it is and shows nothing.
                    if (verifyCodeResult.getCode() == 0) {
                        startCountdown();
                    }
                }
            });
        }
    }

    /**
     * @Description 验证短信验证码
     */
    @Override
    public void verifySmsCode() {
        String smsCode = view.getSmsCode();
        if (com.ab.util.StringUtils.isEmpty(smsCode)) {
            ToastUtil.showToast("请输入短信验证码");
        } else {
            // Only emptiness is checked here. The typed number is not compared with the session
            // phone again before it is sent.
            String mobile = view.getPhone();
            if (com.ab.util.StringUtils.isEmpty(mobile)) {
                ToastUtil.showToast("请输入完整手机号码");
            } else {
                ApiRequests.sendSmsCode(context, mobile, smsCode, SmsScene.UNBINDPHONE, new HttpCallback() {
                    @Override
                    public void onFailure(int i, String s) {
                        ToastUtil.showToast(s);
                    }

                    @Override
                    public void onSuccess(int i, String s) {
                        NBaseData<TempTokenBean> data = com.ab.util.JsonUtils.fromJson(s, new TypeToken<NBaseData<TempTokenBean>>() {
                        });
                        // The temporary token from this step is handed to the next screen through
                        // openBindPhone.
                        view.openBindPhone(data.getData());
                    }
                });
            }
        }
    }
}
