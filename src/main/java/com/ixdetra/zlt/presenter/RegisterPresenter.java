/*
 * Runs the registration screen in three steps. loadCaptcha fetches an image captcha and keeps its
 * code. sendVerifyCode sends that code with the typed captcha to request an SMS and then starts a
 * 60-second resend countdown. register submits phone, SMS code and password, hands a successful
 * response to TokenManager, and only when that succeeds saves the phone and opens the store status
 * screen. Each step validates input locally first and reports problems by toast.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.ab.util.Base64Utils;
import com.ab.util.BitmapUtils;
import com.ab.util.JsonUtils;
import com.ab.util.StringUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.contract.QrCodeContract;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.PictureCaptchaBean;
import com.ixdetra.zlt.enums.LoginAction;
import com.ixdetra.zlt.enums.SmsScene;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.http.TokenManager;
import com.ixdetra.zlt.utils.CountDownHelper;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.TrackingUtils;
import com.ixdetra.zlt.utils.UserSession;
import com.google.gson.reflect.TypeToken;

/**
 * Description : 注册界面的逻辑层接口实现
 */
public class RegisterPresenter implements QrCodeContract.QrCodePresenter {

    private QrCodeContract.QrCodeView view;
    private Context context;

    /**
     * Static, so the remaining seconds are shared by all instances; reopening the screen during a
     * countdown still blocks a new send.
     */
    private static int countdown = 0;
    private String captchaCode;

    public RegisterPresenter(QrCodeContract.QrCodeView view) {
        this.context = view.getContext();
        this.view = view;
        this.view.setPresenter(this);
    }

    private void startCountdown() {

        // Any remaining second blocks the send with a toast; onFinish sets the value back to 0.
        if (countdown > 0) {
            ToastUtil.showToast("两次短信发送间隔不能低于60s");
        } else {

            // 60000 ms in total, with a tick every 1000 ms.
            CountDownHelper.CountDown countDown = new CountDownHelper.CountDown(60000, 1000) {
                @Override
                public void onFinish() {
                    // 倒计时结束，恢复重新发送
                    view.setSmsButtonEnabled(true);
                    view.setSmsButtonText("重新发送");
                    view.setSmsButtonColor(context.getResources().getColor(R.color.text_green));
                    countdown = 0;
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // 展示倒计时
                    view.setSmsButtonEnabled(false);
                    // The cast applies before the division; for example, 45300 ms left gives 45300
                    // / 1000 = 45 seconds.
                    countdown = (int) millisUntilFinished / 1000;
                    view.setSmsButtonText("重新发送 " + countdown + "s");
                    view.setSmsButtonColor(context.getResources().getColor(R.color.text_gray));
                }
            };
            CountDownHelper helper = new CountDownHelper();
            helper.start(countDown);
        }

    }

    @Override
    public void loadCaptcha() {

        // 获取图形验证码
        ApiRequests.fetchHome(context, new HttpCallback() {
            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(int code, String content) {

                NBaseData<PictureCaptchaBean> captchaData = JsonUtils.fromJson(content, new TypeToken<NBaseData<PictureCaptchaBean>>() {
                });

                // A null payload leaves the screen and the saved captcha code unchanged.
                if (captchaData.getData() != null) {

                    view.showContent("");

                    byte[] imageData = Base64Utils.decode(captchaData.getData().getImg());
                    Bitmap bitmap = BitmapUtils.decodeBytes(imageData);
                    if (bitmap != null) {
                        view.showCaptchaImage(bitmap);
                        // The code is kept only when the image decodes, so a failed decode keeps
                        // the earlier code paired with the earlier image.
                        captchaCode = captchaData.getData().getCode();
                    }
                }
            }
        });
    }

    /**
     * Sends the same request as the first load, which gives a new image and a new code.
     */
    @Override
    public void refreshCaptcha() {
        loadCaptcha();
    }

    @Override
    public void sendVerifyCode() {

        String phone = view.getPhone();
        String captcha = view.getCaptchaCode();

        // Checks run in order: phone format, then a stored captcha code from loadCaptcha, then the
        // typed captcha.
        if (!StringUtils.isMobile(phone)) {
            ToastUtil.showToast("请输入正确的手机号码");
        } else if (StringUtils.isEmpty(captchaCode)) {
            ToastUtil.showToast("请点击图形验证码重新获取");
        } else if (StringUtils.isEmpty(captcha)) {
            ToastUtil.showToast("请输入图形验证码");
        } else {

            ApiRequests.sendVerifyCode(context, phone, SmsScene.REGISTER, captchaCode, captcha, new HttpCallback() {
                @Override
                public void onFailure(int code, String msg) {
                    // A failed send fetches a new captcha image before the message is shown.
                    loadCaptcha();
                    ToastUtil.showToast(msg);
                }

                @Override
                public void onSuccess(int code, String content) {

                    NBaseData<?> data = JsonUtils.fromJson(content, NBaseData.class);

                    // Only a body code of 0 starts the countdown; any other code shows nothing.
                    if (data.getCode() == 0) {
                        startCountdown();
                    }
                }
            });

        }
    }

    @Override
    public void register() {
        // Final because the inner callback reads it after the request returns.
        final String phone = view.getPhone();
        String code = view.getSmsCode();
        String password = view.getPassword();
        if (!StringUtils.isMobile(phone)) {
            ToastUtil.showToast("请输入正确的手机号码");
        } else if (StringUtils.isEmpty(code)) {
            ToastUtil.showToast("请输入短信验证码");
        } else if (StringUtils.isEmpty(password)) {
            ToastUtil.showToast("请输入密码");
        } else if (!StringUtils.isLoginPassword(password)) {
            ToastUtil.showToast("请输入6~16位由数字与字母组成的密码");
        } else {
            ApiRequests.register(context, phone, code, password, new HttpCallback() {
                @Override
                public void onFailure(int code, String msg) {
                    ToastUtil.showToast(msg);
                }

                @Override
                public void onSuccess(int code, String content) {
                    // The register response is parsed as a token response, and the phone is saved
                    // only after that parse succeeds.
                    TokenManager.parseTokenResponse(context, code, content, new HttpCallback() {
                        @Override
                        public void onFailure(int code, String msg) {
                            ToastUtil.showToast(msg);
                        }

                        @Override
                        public void onSuccess(int code, String content) {

                            // 保存手机号
                            UserSession.setPhone(context, phone);

                            view.openStoreStatus();

                            TrackingUtils.registerUser(phone);
                            TrackingUtils.reportLocation(LoginAction.REGISTER, context);
                        }
                    });
                }
            });
        }
    }
}
