/*
 * Registration screen that serves as the passive view of RegisterPresenter. The presenter pulls
 * the phone, picture captcha, SMS code and password through the getters, pushes a captcha bitmap,
 * and drives the SMS button's text, colour and enabled state. Taps on the picture captcha area,
 * the SMS button and the register button become presenter calls in onClick. openStoreStatus
 * replaces the whole task with the store status screen, and the presenter field is assigned only
 * in setPresenter.
 */
package com.ixdetra.zlt.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.contract.QrCodeContract;
import com.ixdetra.zlt.presenter.RegisterPresenter;

/**
 * 用户注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, QrCodeContract.QrCodeView {

    //region 控件
    protected EditText phoneEdit;
    protected EditText captchaEdit;
    protected ImageView captchaImage;
    protected EditText smsCodeEdit;
    protected Button getSmsButton;
    protected EditText passwordEdit;
    protected Button registerButton;
    protected LinearLayout pictureCaptchaLayout;
    //endregion

    private QrCodeContract.QrCodePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is not stored here; it arrives through setPresenter. It must be set before
        // onTitleSet calls loadCaptcha().
        new RegisterPresenter(this);
        setContentLayout(R.layout.activity_register_n);
        setupTitle("账户注册");
        setTitleStyle(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //region 加载控件
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        phoneEdit = (EditText) findViewById(R.id.id_user_phone);
        captchaEdit = (EditText) findViewById(R.id.et_captcha_code);
        captchaImage = (ImageView) findViewById(R.id.iv_captcha);
        smsCodeEdit = (EditText) findViewById(R.id.et_sms_code);
        getSmsButton = (Button) findViewById(R.id.btn_get_sms);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        registerButton = (Button) findViewById(R.id.btn_register);
        pictureCaptchaLayout = (LinearLayout) findViewById(R.id.ll_picture_captcha);

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so base-class click handling happens before the ids here are
        // matched.
        super.onClick(v);
        if (v.getId() == R.id.ll_picture_captcha) {//图形验证码点击
            presenter.refreshCaptcha();
        } else if (v.getId() == R.id.btn_get_sms) {//获取短信验证码
            presenter.sendVerifyCode();
        } else if (v.getId() == R.id.btn_register) {//注册点击
            presenter.register();
        }
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        // The whole picture captcha row, not just the image, refreshes the captcha when tapped.
        pictureCaptchaLayout.setOnClickListener(this);
        getSmsButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    public void setSmsButtonText(String title) {
        getSmsButton.setText(title);
    }

    @Override
    public void setSmsButtonColor(int size) {
        // The value, whatever the parameter name says, is a colour int handed straight to
        // setTextColor, not a resource id.
        getSmsButton.setTextColor(size);
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        presenter.loadCaptcha();
    }

    //endregion
    @Override
    public void setPresenter(QrCodeContract.QrCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onEvent(EventType eventType) {
        super.onEvent(eventType);

    }

    /**
     * 获取电话号码
     */
    @Override
    public String getPhone() {
        // Input is trimmed, so " 123 " becomes "123", and an empty field gives an empty string
        // rather than null.
        return phoneEdit.getText().toString().trim();
    }

    /**
     * 显示图片验证码
     */
    @Override
    public void showCaptchaImage(Bitmap verifyCodeBitmap) {
        captchaImage.setImageBitmap(verifyCodeBitmap);
    }

    /**
     * 获取图形验证码
     */
    @Override
    public String getCaptchaCode() {
        return captchaEdit.getText().toString().trim();
    }

    /**
     * 设置图形验证码输入框的内容
     */
    @Override
    public void showContent(String url) {
        captchaEdit.setText(url);
    }

    /**
     * 获取短信验证码
     */
    @Override
    public String getSmsCode() {
        return smsCodeEdit.getText().toString().trim();
    }

    /**
     * 获取密码
     */
    @Override
    public String getPassword() {
        // Trimmed like the other fields, so spaces typed at the start or end of the password never
        // reach the presenter.
        return passwordEdit.getText().toString().trim();
    }

    /**
     * 页面跳转，关闭现在页面
     */
    @Override
    public void openStoreStatus() {
        Intent intent = new Intent(this, StoreStatusActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity in the task, this one included,
        // so back does not return to registration.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * 设置获取短信验证码按钮是否可用
     */
    @Override
    public void setSmsButtonEnabled(boolean isLoading) {
        // The flag is passed through unchanged: true enables the button and false disables it.
        getSmsButton.setEnabled(isLoading);
    }
}
