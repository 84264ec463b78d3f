/*
 * Password login screen for an already known phone number. The presenter fills in the phone,
 * switches password visibility, and, for the login, switch-user and forgot-password buttons,
 * chooses the next screen through one of the open methods. Every destination except the
 * forgot-password screen clears the whole task, so this screen is not kept behind it. openMain can
 * first route through an advert screen that carries the main intent along.
 */
package com.ixdetra.zlt.activity;

import android.content.Context;
import android.content.Intent;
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
import com.ixdetra.zlt.contract.ChangeAccountContract;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.presenter.LoginPresenter;
import com.ixdetra.zlt.ui.activity.AdvertActivity;
import com.ixdetra.zlt.utils.AdvertCache;

public class ChangeAccontActivity extends BaseActivity implements ChangeAccountContract.View {

    protected Button changeUserButton;
    protected TextView phoneText;
    protected EditText passwordEdit;
    protected TextView forgetPasswordText;
    protected Button loginButton;
    protected CheckBox passwordToggle;

    /**
     * Assigned only in setPresenter; the listeners and onTitleSet below need it to be set.
     */
    private ChangeAccountContract.Presenter presenter;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        changeUserButton = (Button) findViewById(R.id.btn_change_user);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        passwordEdit = (EditText) findViewById(R.id.ed_passwd);
        forgetPasswordText = (TextView) findViewById(R.id.tv_forget_passwd);
        loginButton = (Button) findViewById(R.id.btn_login);
        passwordToggle = (CheckBox) findViewById(R.id.cb_passwd_visibly);
        //密码可见性开关的监听
        passwordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The presenter decides visibility and calls back setPasswordVisible. The field is
                // read only when the box changes, so it only has to be set by then.
                presenter.setPasswordVisible(isChecked);
            }
        });
    }

    @Override
    public void setPresenter(ChangeAccountContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setPhone(String phone) {
        phoneText.setText(phone);
    }

    @Override
    public void setPasswordVisible(boolean isVisble) {
        if (isVisble) {
            // The input type combines the text class with either the visible or the masked
            // password variation.
            passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        // After the type change the cursor is placed at the end of the text; for example, with 8
        // typed characters it sits at index 8.
        Editable etable = passwordEdit.getText();
        Selection.setSelection(etable, etable.length());
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        changeUserButton.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void openSign(String storeCode) {
        Intent intent = new Intent(this, SignActivity.class);
        intent.putExtra("Code", storeCode);
        // Clearing the task makes the sign screen the only activity; the store code travels in the
        // Code extra.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        // Account data is loaded by the presenter only once the title is set.
        presenter.initAccount();
    }

    @Override
    public String getPassword() {
        // Returned untrimmed, so spaces count as part of the password.
        return passwordEdit.getText().toString();
    }

    @Override
    public void openLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void openForgetPassword() {
        Intent intent = new Intent(context, ForgetPasswordImageCodeActivity.class);
        startActivity(intent);
    }

    @Override
    public void openStoreStatus() {
        Intent intent = new Intent(context, StoreStatusActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void openForceResetPassword() {
        Intent intent = new Intent(this, ForceResetPasswordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void openAuthSubmit() {
        Intent intent = new Intent(context, AuthSubmitActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void openAuthStatus() {
        Intent intent = new Intent(context, AuthStatusActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void openMain() {
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        //效验广告信息
        if (AdvertCache.isAdvertValid(context, AdvertCache.getAdvert(context))) {
            Intent intent = new Intent(context, AdvertActivity.class);
            intent.putExtra("Intent", mainIntent);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            startActivity(mainIntent);
        }
    }

    @Override
    public void onClick(View v) {
        // Each button maps to one presenter call, and super.onClick runs after the dispatch.
        if (v.getId() == R.id.btn_change_user) {
            presenter.logout();
        } else if (v.getId() == R.id.tv_forget_passwd) {
            presenter.openForgetPassword();
        } else if (v.getId() == R.id.btn_login) {
            presenter.login();
        }
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_change_accont);

        // The instance is not stored here; it reaches this view only through setPresenter.
        new LoginPresenter(this);

        setupTitle("登录");
        setTitleStyle(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
