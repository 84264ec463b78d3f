/*
 * Second step of the forgotten-password flow. It takes the "Phone" and "TokenCode" extras from its
 * own intent and hands them to the presenter, which sends the SMS code, fills in the phone text
 * and drives the SMS button's label and enabled state. The presenter reads the shown phone and the
 * typed code back through getPhone and getSmsCode. Once the presenter accepts the code,
 * openNewPasswordStep forwards a phone and a token to ForgetPasswordNewPasswordActivity.
 * onTitleSet and onClick both call the presenter field, so it must already be set through
 * setPresenter.
 */
package com.ixdetra.zlt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.contract.AccountContract;
import com.ixdetra.zlt.presenter.ForgetPasswordPresenter;

/**
 * 短信验证码获取
 */
public class ForgetPasswordSMSCodeActivity extends BaseActivity implements View.OnClickListener,
        AccountContract.AccountView {
    /**
     * 描述手机号的TextView
     */
    protected TextView phoneText;
    /**
     * 短信验证码输入框
     */
    protected EditText smsCodeInput;
    /**
     * 获取短信按钮
     */
    protected Button getSmsButton;
    /**
     * 下一步按钮
     */
    protected Button nextButton;

    /**
     * 忘记密码Presenter
     */
    private AccountContract.AccountPresenter presenter;

    /**
     * The four views are looked up here. setClickListeners uses getSmsButton and nextButton, so it
     * relies on this running first.
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();

        phoneText = (TextView) findViewById(R.id.tv_phone);
        smsCodeInput = (EditText) findViewById(R.id.et_sms_code);
        getSmsButton = (Button) this.findViewById(R.id.btn_get_sms);
        nextButton = (Button) this.findViewById(R.id.btn_next);
    }

    @Override
    public void setPresenter(AccountContract.AccountPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Whatever is put here is what getPhone later returns to the presenter.
     */
    @Override
    public void showPhone(String first) {
        phoneText.setText(first);
    }

    /**
     * The extra keys must match the ones ForgetPasswordNewPasswordActivity.onTitleSet reads.
     * finish removes this screen, so Back from the new-password screen does not return to SMS
     * verification.
     */
    @Override
    public void openNewPasswordStep(String first, String second) {
        Intent intent = new Intent(this, ForgetPasswordNewPasswordActivity.class);
        intent.putExtra("Phone", first);
        intent.putExtra("TokenCode", second);
        startActivity(intent);
        finish();
    }

    /**
     * The presenter sets the SMS button's label and enabled state together. While the button is
     * disabled, clicks no longer reach resendSmsCode.
     */
    @Override
    public void setSmsButtonState(String text, boolean state) {
        getSmsButton.setText(text);
        getSmsButton.setEnabled(state);
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();

        getSmsButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * A missing extra arrives as null and is passed to initAndSendSmsCode unchanged.
     */
    @Override
    public void onTitleSet() {
        super.onTitleSet();
        String phone = this.getIntent().getStringExtra("Phone");
        String tokenCode = this.getIntent().getStringExtra("TokenCode");
        presenter.initAndSendSmsCode(phone, tokenCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 实例化判断逻辑的Presenter
        new ForgetPasswordPresenter(this);

        this.setContentLayout(R.layout.activity_forget_password_sms_code);
        this.setupTitle("短信验证");
        this.setTitleStyle(0);
        this.setStatusBarColor(-1973791);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns whatever showPhone last put into phoneText, not user input.
     */
    @Override
    public String getPhone() {
        return this.phoneText.getText().toString();
    }

    /**
     * The code is returned exactly as typed, without trimming.
     */
    @Override
    public String getSmsCode() {
        return this.smsCodeInput.getText().toString();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int viewId = v.getId();
        switch (viewId) {
            // The get-SMS button maps to resendSmsCode and the next button to verifySmsCode. Any other id
            // does nothing.
            case R.id.btn_get_sms:
                presenter.resendSmsCode();
                break;

            case R.id.btn_next:
                presenter.verifySmsCode();
                break;
        }
    }
}
