/*
 * Changes the payment password from an old and a new value entered on screen. onCreate builds the
 * presenter, and setPresenter stores it for later use. The visibility checkbox and the submit
 * button both forward to the presenter. The view exposes the two entries through getOldPassword
 * and getNewPassword, and setPasswordVisible switches the new password between masked and plain
 * text.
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
import com.ixdetra.zlt.contract.SettingsContract;
import com.ixdetra.zlt.presenter.ChangePasswordPresenter2;

public class OldPayPwdModifyActivity extends BaseActivity implements View.OnClickListener,
        SettingsContract.SettingsView {

    private SettingsContract.SettingsPresenter presenter;

    protected EditText oldPwdEdit;
    protected EditText newPwdEdit;
    protected CheckBox showPwdCheck;
    protected Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not stored here; the field the listeners use is set only through setPresenter.
        new ChangePasswordPresenter2(this);
        setContentLayout(R.layout.activity_old_pay_pwd_modify);
        setupTitle("修改支付密码");
        setTitleStyle(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        oldPwdEdit = (EditText) findViewById(R.id.et_old_password);
        newPwdEdit = (EditText) findViewById(R.id.et_new_password);
        showPwdCheck = (CheckBox) findViewById(R.id.cb_passwd_visibly);
        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        submitButton.setOnClickListener(this);
        showPwdCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only the checked state is passed on. The field's input type is changed in
                // setPasswordVisible.
                presenter.onPasswordVisibleChange(b);
            }
        });
    }

    @Override
    public void setPresenter(SettingsContract.SettingsPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Toggles only how the new password is shown: true shows plain text,
     * false masks it. The old password field is never changed.
     */
    @Override
    public void setPasswordVisible(boolean isLoading) {
        if (isLoading) {
            newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Puts the caret at the end of the text after the input type is switched, so typing
        // continues after the existing characters.
        final Editable ea = newPwdEdit.getText();
        Selection.setSelection(ea, ea.length());
    }

    @Override
    public String getNewPassword() {
        // Returns the text exactly as typed, with no trimming or checks.
        return newPwdEdit.getText().toString();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Submit is handled first, and the base click handling then runs for every view.
        int i = v.getId();
        if (i == R.id.btn_submit) {
            presenter.submitPassword();

        }
        super.onClick(v);
    }

    @Override
    public String getOldPassword() {
        // Read exactly as typed, without trimming.
        return oldPwdEdit.getText().toString();
    }
}
