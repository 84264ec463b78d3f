/*
 * Asks for the login password before a password setting screen. The Type extra reaches the
 * presenter through setMode, the submit button triggers verifyPassword, and the presenter can then
 * open PayPwdSettingActivity with a type string.
 */
package com.ixdetra.zlt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.contract.SimpleFinishContract;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.presenter.PasswordPresenter;

/**
 * 登录密码验证
 */
public class CheckLoginActivity extends BaseActivity implements SimpleFinishContract.SimpleFinishView {

    protected EditText passwordEdit;
    protected Button submitButton;
    private SimpleFinishContract.SimpleFinishPresenter presenter;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        passwordEdit = (EditText) findViewById(R.id.et_password);
        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    public void setPresenter(SimpleFinishContract.SimpleFinishPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void openPayPwdSetting(String type) {
        Intent intent = new Intent(this, PayPwdSettingActivity.class);
        intent.putExtra("Type", type);
        startActivity(intent);
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        String type = getIntent().getStringExtra("Type");
        // A missing extra passes null as the mode.
        presenter.setMode(type);
    }

    @Override
    public String getPassword() {
        // Trimmed, so leading and trailing spaces are dropped before the presenter sees the
        // password.
        return passwordEdit.getText().toString().trim();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_submit) {
            presenter.verifyPassword();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The instance is not stored here; presenter is set only through setPresenter.
        new PasswordPresenter(this);

        setContentLayout(R.layout.activity_check_login);
        setupTitle("登录密码验证");
        setTitleStyle(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(EventType event) {
        super.onEvent(event);
        // Every event re-attaches the submit listener, which replaces the one from
        // setClickListeners rather than adding a second one.
        submitButton.setOnClickListener(this);
    }
}
