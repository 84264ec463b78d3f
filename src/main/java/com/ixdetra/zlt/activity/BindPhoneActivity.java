/*
 * Changes the phone number bound to the account, using a temporary token passed in by the previous
 * screen. The send button asks the server to text a code to the typed number and, on success,
 * starts a 60-second countdown that blocks resending. The complete button checks that the token
 * exists and has not expired, then checks the inputs and submits the number, code and token
 * together. On success the new number is written to the stored session and the cached user info,
 * and the screen closes.
 */
package com.ixdetra.zlt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ab.util.DateUtils;
import com.ab.util.StringUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.TempTokenBean;
import com.ixdetra.zlt.bean.UserInfoBean;
import com.ixdetra.zlt.enums.SmsScene;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.CountDownHelper;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;

import java.util.Date;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends BaseActivity {

    protected EditText verifyCodeEdit;

    protected EditText phoneEdit;

    protected Button completeButton;

    protected Button sendCodeButton;

    /**
     * A new helper is created for each countdown. onDestroy stops the latest one so no tick
     * reaches the views afterwards.
     */
    private CountDownHelper countDownTimer;

    /**
     * Written by the countdown callbacks. startCountDown reads it and refuses a new countdown
     * while it is above zero.
     */
    private long secondsLeft = 0;//倒计时剩余秒数
    private TempTokenBean tempToken;//临时token

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        phoneEdit = (EditText) findViewById(R.id.ed_new_bind_phone);
        verifyCodeEdit = (EditText) findViewById(R.id.ed_verify_code);
        sendCodeButton = (Button) findViewById(R.id.btn_send_code);
        completeButton = (Button) findViewById(R.id.btn_complete);
    }

    private void submitNewPhone() {
        //绑定/更换手机号时，需要判断临时token是否有效
        if (tempToken == null) {
            //无效
            ToastUtil.showToast("请重新验证原手机号码");
            return;
        }
        //格式化后的过期时间
        Date expireTime = DateUtils.parseDateAuto(tempToken.getExpireTime());
        // For example, an expire time one second in the past has a smaller millisecond value than
        // now, so the user is asked to verify the old number again. A time that cannot be parsed
        // gives null and is handled the same way.
        if (expireTime == null || expireTime.getTime() < new Date().getTime()) {
            //无效
            ToastUtil.showToast("请重新验证原手机号码");
            return;
        }
        //判断手机号码的格式是否正确
        final String phoneStr = phoneEdit.getText().toString().trim();
        // Emptiness is checked before the format check so an empty field gets its own message.
        if (MoneyUtils.isEmpty(phoneStr)) {
            ToastUtil.showToast("请输入手机号");
            return;
        }
        if (!StringUtils.isMobile(phoneStr)) {
            ToastUtil.showToast("请输入正确的手机号");
            return;
        }
        String verifyCodeStr = verifyCodeEdit.getText().toString().trim();
        if (MoneyUtils.isEmpty(verifyCodeStr)) {
            ToastUtil.showToast("请输入验证码");
            return;
        }
        //检测手机验证码
        ApiRequests.verifyPhoneToken(context, phoneStr, verifyCodeStr, tempToken.getTokenCode(), new HttpCallback() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                ToastUtil.showToast(strMsg);
            }

            // Both the phone entry and the cached user info are updated, so later reads of either
            // one see the new number.
            @Override
            public void onSuccess(int rawDatasLength, String strResult) {
                //成功
                //更新本地的手机号码
                UserSession.setPhone(context, phoneStr);
                //需要更新用户信息
                UserInfoBean info = UserSession.getUserInfo(context);
                info.setUserPhone(phoneStr);
                UserSession.setUserInfo(context, info);
                // The screen closes without setting a result.
                finish();
            }
        });
    }

    private void startCountDown() {
        // A tap while the countdown is still running only shows a toast and starts nothing.
        if (secondsLeft > 0) {
            //60s倒计时还未结束，还不能进行操作
            ToastUtil.showToast("两次短信发送间隔不能低于60s");
        } else {
            countDownTimer = new CountDownHelper();
            // 60 * 1000 = 60000 ms in total, with a tick every 1000 ms.
            countDownTimer.start(new CountDownHelper.CountDown(60 * 1000, 1000) {
                @Override
                public void onFinish() {
                    // Resetting to zero is what lets startCountDown run again.
                    secondsLeft = 0;
                    sendCodeButton.setText("重新发送");
                    sendCodeButton.setClickable(true);
                    sendCodeButton.setBackgroundResource(R.drawable.green_btn_stroke);
                    sendCodeButton.setTextColor(getResources().getColor(R.color.text_green));
                }

                @Override
                public void onTick(long l) {
                    // For example, l = 42300 gives 42 through integer division, so the button
                    // reads "重新发送 42s". Any value under 1000 gives 0.
                    secondsLeft = l / 1000;
                    sendCodeButton.setText("重新发送 " + secondsLeft + "s");
                    sendCodeButton.setClickable(false);
                    sendCodeButton.setBackgroundResource(R.drawable.gray_btn_stroke);
                    sendCodeButton.setTextColor(getResources().getColor(R.color.text_gray));
                }
            });
        }
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        sendCodeButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();

        //获取上个页面传递过来的临时token
        tempToken = (TempTokenBean) getIntent().getSerializableExtra("TempTokenBean");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.btn_send_code:
                // Only emptiness is checked before sending; the phone format is checked only on
                // submit.
                String phoneStr = phoneEdit.getText().toString().trim();
                if (MoneyUtils.isEmpty(phoneStr)) {
                    ToastUtil.showToast("请输入手机号");
                    return;
                }
                //清空验证码，方便重新输入
                verifyCodeEdit.setText(null);
                // The countdown starts only after the server reports success, so a failed send
                // leaves the button free for another try.
                ApiRequests.sendVerifyCode(context, phoneStr, SmsScene.BINDPHONE, "", "", new HttpCallback() {
                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        ToastUtil.showToast(strMsg);
                    }

                    @Override
                    public void onSuccess(int rawDatasLength, String strResult) {
                        //短信发送成功
                        //开始进入60s 按钮禁止运行界面
                        startCountDown();
                    }
                });
                break;
            case R.id.btn_complete:
                submitNewPhone();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_bind_phone);
        // This screen calls initTitleBar and setClickListeners itself. The views must be found
        // first because the listeners attach to them.
        initTitleBar();
        setClickListeners();
        setTitleText("更换绑定手机");
        setTitleStyle(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onTitleSet runs on every resume, so the temporary token is read from the intent again
        // each time the screen returns to the foreground.
        onTitleSet();
    }
}
