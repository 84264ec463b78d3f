/*
 * Lets the user change the login password. onCreate builds a ChangePasswordPresenter around this
 * activity. The visibility checkbox and the submit button forward to that presenter, which works
 * through the PasswordView2 methods here: the two trimmed password getters and setPasswordVisible.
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

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.contract.PasswordContract;
import com.ixdetra.zlt.presenter.ChangePasswordPresenter;

/**
 * 修改登录密码
 */
public class ModifyLoginPwdActivity extends BaseActivity implements View.OnClickListener, PasswordContract.PasswordView2 {

    protected EditText oldPwdInput;
    protected EditText newPwdInput;
    protected CheckBox passwordVisibleCheck;
    protected Button submitButton;

    /**
     * Assigned via setPresenter; the checkbox listener and the submit click both use it without a
     * null check.
     */
    private PasswordContract.PasswordPresenter presenter;

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        oldPwdInput = (EditText) findViewById(R.id.et_old_pwd);
        newPwdInput = (EditText) findViewById(R.id.et_new_password);
        passwordVisibleCheck = (CheckBox) findViewById(R.id.cb_passwd_visibly);
        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    public void setPresenter(PasswordContract.PasswordPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 切换新密码的明文/密文显示
     */
    @Override
    public void setPasswordVisible(boolean loading) {
        // true shows the new password as plain text and false masks it; only the new-password
        // field is switched.
        if (loading) {
            newPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            newPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        // Changing the input type can move the cursor back to the start, so it is placed at the
        // end; for a 6-character password, the selection is set to 6.
        Editable editable = newPwdInput.getText();      // 设置光标位置
        Selection.setSelection(editable, editable.length());

    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        submitButton.setOnClickListener(this);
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
    }

    /**
     * 获取输入的旧密码
     *
     * @return 去除首尾空白的旧密码
     */
    @Override
    public String getOldPassword() {
        // trim removes leading and trailing whitespace, so "  abc " comes back as "abc";
        // getNewPassword behaves the same way.
        String oldPassword = oldPwdInput.getText().toString().trim();
        return oldPassword;
    }

    @Override
    public String getNewPassword() {
        String newPassword = newPwdInput.getText().toString().trim();
        return newPassword;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            presenter.submitPassword();
        }
        // Runs for every click, submit included, after the presenter call.
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Constructed before setContentLayout. The instance is not kept here, so the presenter
        // reference arrives only through setPresenter.
        new ChangePasswordPresenter(this);
        setContentLayout(R.layout.activity_modify_login_pwd);
        setupTitle("修改登录密码");
        setTitleStyle(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(EventType eventType) {
        super.onEvent(eventType);
    }
}
