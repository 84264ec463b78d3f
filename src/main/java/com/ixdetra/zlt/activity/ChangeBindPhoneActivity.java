/*
 * First step of changing the bound phone. It shows the masked current number, collects a new
 * number and an SMS code, and leaves each action to a TempTokenContract presenter, which also
 * drives the send-code button's enabled state, color and text. openBindPhone hands the
 * TempTokenBean to BindPhoneActivity and finishes this screen, so back from there does not return
 * here.
 */
package com.ixdetra.zlt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.util.StringUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.contract.TempTokenContract;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.TempTokenBean;
import com.ixdetra.zlt.presenter.PhoneUnbindPresenter;
import com.ixdetra.zlt.utils.UserSession;

public class ChangeBindPhoneActivity extends BaseActivity implements TempTokenContract.TempTokenView {

    protected TextView currentPhoneText;
    protected EditText newPhoneEdit;
    protected Button sendCodeButton;
    protected EditText verifyCodeEdit;
    protected Button nextButton;

    private TempTokenContract.TempTokenPresenter presenter;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        currentPhoneText = (TextView) findViewById(R.id.tv_current_bind_phone);
        newPhoneEdit = (EditText) findViewById(R.id.ed_new_bind_phone);
        verifyCodeEdit = (EditText) findViewById(R.id.ed_verify_code);
        sendCodeButton = (Button) findViewById(R.id.btn_send_code);
        nextButton = (Button) findViewById(R.id.btn_next);
    }

    @Override
    public void setPresenter(TempTokenContract.TempTokenPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void openBindPhone(TempTokenBean tempTokenBean) {
        Intent intent = new Intent(this, BindPhoneActivity.class);
        intent.putExtra("TempTokenBean", tempTokenBean);
        startActivity(intent);
        finish();
    }

    @Override
    public void showFirst(String first) {

    }

    @Override
    public void setSendCodeEnabled(boolean isLoading) {
        // Despite the parameter name, true enables the button and false disables it.
        sendCodeButton.setEnabled(isLoading);
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        sendCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void setSendCodeColor(int color) {
        sendCodeButton.setTextColor(color);
    }

    @Override
    public void setSendCodeText(String second) {
        sendCodeButton.setText(second);
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        presenter.showCurrentPhone();
        // The label is written from the session phone, masked by StringUtils.maskPhone, after the
        // presenter call.
        currentPhoneText.setText(StringUtils.maskPhone(UserSession.getPhone(context)));
    }

    @Override
    public String getPhone() {
        // Untrimmed; validation is left to the presenter.
        return newPhoneEdit.getText().toString();
    }

    @Override
    public String getSmsCode() {
        // Untrimmed; validation is left to the presenter.
        return verifyCodeEdit.getText().toString();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void clearSmsCode() {
        // Passing null empties the field.
        verifyCodeEdit.setText(null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            presenter.verifySmsCode();
        } else if (v.getId() == R.id.btn_send_code) {
            presenter.sendVerifyCode();
        }
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new PhoneUnbindPresenter(this);

        setContentLayout(R.layout.activity_change_bind_phone);
        // Views and listeners are bound explicitly once the layout is set, so the fields exist
        // before onResume calls onTitleSet.
        initTitleBar();
        setClickListeners();

        setTitleText("更换绑定手机");
        setTitleStyle(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(EventType event) {
        super.onEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onTitleSet runs on every resume, so the current phone is read again each time the screen
        // comes back.
        onTitleSet();
    }
}
