/*
 * Sets or resets the payment password after SMS verification. ResetPayPasswordPresenter drives the
 * flow through the TextInputPresenter contract. onTitleSet passes the launching Intent's Type
 * extra to presenter.init. The presenter then fills the phone hint, controls the SMS button's
 * label and enabled state, and switches password masking. When SMS or submit is tapped, the
 * presenter pulls the trimmed code and password back through getSmsCode and getPassword.
 */
package com.ixdetra.zlt.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.contract.TextInputContract;
import com.ixdetra.zlt.presenter.ResetPayPasswordPresenter;

/**
 * 支付密码设置
 */
public class PayPwdSettingActivity extends BaseActivity implements View.OnClickListener, TextInputContract.TextInputView {
    protected TextView phoneText;
    protected EditText smsCodeEdit;
    protected Button getSmsButton;
    protected EditText passwordEdit;
    protected CheckBox passwordVisibleCheck;
    protected Button submitButton;
    protected TextView payPwdTipText;
    private TextInputContract.TextInputPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_pay_pwd_setting);
        // the presenter registers itself with this view
        new ResetPayPasswordPresenter(this);
        setupTitle("设置密码");
        setTitleStyle(1);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        phoneText = (TextView) findViewById(R.id.tv_phone);
        smsCodeEdit = (EditText) findViewById(R.id.et_sms_code);
        getSmsButton = (Button) findViewById(R.id.btn_get_sms);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        // The checkbox drives password masking only through the presenter; see setClickListeners.
        passwordVisibleCheck = (CheckBox) findViewById(R.id.cb_passwd_visibly);
        submitButton = (Button) findViewById(R.id.btn_submit);
        payPwdTipText = (TextView) findViewById(R.id.tv_pay_pwd_tip);
    }

    @Override
    public void onEvent(EventType event) {
        super.onEvent(event);
    }

    @Override
    public void setPresenter(TextInputContract.TextInputPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showPhone(String hint) {
        phoneText.setText(hint);
    }

    // 短信按钮的文字与可用状态
    @Override
    public void setSmsButtonState(String text, boolean enabled) {
        getSmsButton.setText(text);
        getSmsButton.setEnabled(enabled);
    }

    @Override
    public void setPasswordVisible(boolean editable) {
        // True shows the characters as typed and false masks them. TYPE_CLASS_TEXT is combined in
        // both cases because a text variation only applies within its class.
        if (editable) {
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        // Puts the caret back after the last character once the input type changes, so typing
        // continues at the end. For example, with six characters entered the caret sits at index
        // 6.
        Editable editable1 = passwordEdit.getText();
        Selection.setSelection(editable1, editable1.length());
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        submitButton.setOnClickListener(this);
        getSmsButton.setOnClickListener(this);

        // The checkbox state goes to the presenter rather than straight to setPasswordVisible, so
        // the presenter decides whether the mask changes.
        passwordVisibleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.onPasswordVisibleChange(isChecked);
            }
        });
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        // Type is null when the launching Intent has no such extra, and it is passed to init
        // unchanged.
        String type = getIntent().getStringExtra("Type");
        presenter.init(type);
    }

    @Override
    public String getSmsCode() {
        // Leading and trailing whitespace is trimmed, so a code typed with a stray space still
        // reaches the presenter as digits only.
        return smsCodeEdit.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        // Trimming means a password made only of spaces reaches the presenter as an empty string.
        return passwordEdit.getText().toString().trim();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * The SMS button calls requestSmsCode and the submit button calls submitPassword. Base click handling runs
     * afterwards.
     */
    @Override
    public void onClick(View v) {
        // Base click handling runs after whichever presenter call matches the clicked id.
        if (v.getId() == R.id.btn_get_sms) {
            presenter.requestSmsCode();
        } else if (v.getId() == R.id.btn_submit) {
            presenter.submitPassword();
        }
        super.onClick(v);
    }
}
