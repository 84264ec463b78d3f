/*
 * Runs the first step of password recovery: the user enters a phone number and the picture
 * captcha, and the presenter checks them. The captcha image is requested again on every onResume
 * and whenever its area is tapped, and arrives through showBitmap. On success the presenter calls
 * openSmsCodeStep, which forwards the phone and token to the SMS-code screen and closes this one.
 */
package com.ixdetra.zlt.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.contract.PhotoContract;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.presenter.PictureCaptchaPresenter;
import com.ixdetra.zlt.view.ScaleImageView;

/**
 * 忘记密码第一步(录入完账号、验证码后进行短信验证码验证)
 */
public class ForgetPasswordImageCodeActivity extends BaseActivity implements PhotoContract.PhotoView2
{

    protected EditText phoneEdit;
    protected EditText captchaEdit;
    protected ScaleImageView captchaImage;
    protected LinearLayout pictureCaptchaLayout;
    protected Button nextButton;

    /**
     * Assigned only through setPresenter; onCreate constructs a PictureCaptchaPresenter with this
     * view and keeps no reference to it.
     */
    private PhotoContract.PhotoPresenter presenter;

    @Override
    public void initTitleBar()
    {
        super.initTitleBar();
        // 绑定布局内的元素
        phoneEdit = (EditText)findViewById(R.id.et_phone);
        captchaEdit = (EditText)findViewById(R.id.et_captcha_code);
        captchaImage = (ScaleImageView)findViewById(R.id.iv_captcha);
        pictureCaptchaLayout = (LinearLayout)findViewById(R.id.ll_picture_captcha);
        // setClickListeners attaches the same listener again, so the second call only replaces it.
        pictureCaptchaLayout.setOnClickListener(this);
        nextButton = (Button)findViewById(R.id.btn_next);
    }

    @Override
    public void showBitmap(Bitmap bitmap)
    {
        captchaImage.setImageBitmap(bitmap);
    }

    @Override
    public void setPresenter(PhotoContract.PhotoPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void showPhone(String first)
    {
        // Lets the presenter prefill the phone field.
        phoneEdit.setText(first);
    }

    @Override
    public void openSmsCodeStep(String phone, String tokenCode)
    {
        Intent intent = new Intent(this, ForgetPasswordSMSCodeActivity.class);
        intent.putExtra("Phone", phone);
        intent.putExtra("TokenCode", tokenCode);
        startActivity(intent);
        // Finishing here means back from the SMS step does not return to this screen.
        finish();
    }

    @Override
    public void setClickListeners()
    {
        super.setClickListeners();

        nextButton.setOnClickListener(this);
        pictureCaptchaLayout.setOnClickListener(this);
    }

    @Override
    public void setCaptchaCode(String second)
    {
        captchaEdit.setText(second);
    }

    @Override
    public void onTitleSet()
    {
        super.onTitleSet();
    }

    /**
     * Returns the phone as typed, without trimming; getCaptchaCode does the same for the captcha.
     */
    @Override
    public String getPhone()
    {
        return phoneEdit.getText().toString();
    }

    @Override
    public String getCaptchaCode()
    {
        return captchaEdit.getText().toString();
    }

    @Override
    public Context getContext()
    {
        return this;
    }

    /**
     * Tapping the captcha area requests a new image through refreshCaptcha; the next button goes to
     * verifyCaptcha.
     */
    @Override
    public void onClick(View v)
    {
        super.onClick(v);

        if(v.getId() == R.id.ll_picture_captcha)
        {
            presenter.refreshCaptcha();
        }
        else if(v.getId() == R.id.btn_next)
        {
            presenter.verifyCaptcha();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 初始化presenter
        new PictureCaptchaPresenter(this);

        // 加载布局
        setContentLayout(R.layout.activity_forget_password_image_code);

        setupTitle("账户验证");
        setTitleStyle(0);
        setStatusBarColor(0xffE1E1E1);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every return to the screen, so a fresh captcha replaces the one that may have
        // expired while away.
        presenter.loadImage();
    }
}
