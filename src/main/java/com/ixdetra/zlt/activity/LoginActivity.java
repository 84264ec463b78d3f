/*
 * Login screen. It collects phone and password, hands them to the LoginContract presenter, and
 * opens whichever screen the presenter picks: sign, auth submit, auth status, main, store status
 * or forced password reset. Each of these starts with the task cleared, so Back cannot return to
 * login. Forgot-password and register are started for a result with request codes 100 and 101. The
 * presenter is built in onCreate and onStart is called on it straight away. When the title is set,
 * permissions are requested and storage directories are created.
 */
package com.ixdetra.zlt.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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

import com.ab.util.StorageUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.contract.LoginContract;
import com.ixdetra.zlt.presenter.LoginPresenter2;
import com.ixdetra.zlt.ui.activity.AdvertActivity;
import com.ixdetra.zlt.utils.AdvertCache;
import com.ixdetra.zlt.utils.PermissionUtils;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements LoginContract.LoginView {

    private EditText phoneInput;
    private EditText passwordInput;
    protected CheckBox passwordVisibleCheck;
    private Button loginButton;
    private Button registerButton;
    private TextView forgetPasswordText;

    /**
     * Only assigned in setPresenter. onCreate calls onStart right after constructing
     * LoginPresenter2, so it relies on this field being set during that construction.
     */
    private LoginContract.LoginPresenter presenter;


    @Override
    public void initTitleBar() {
        super.initTitleBar();

        loginButton = (Button) this.findViewById(R.id.id_btn_login);
        forgetPasswordText = (TextView) this.findViewById(R.id.id_forget_pwd);
        // setFlags replaces all paint flags with underline alone, which is why anti-aliasing is
        // switched back on in the next line.
        forgetPasswordText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        forgetPasswordText.getPaint().setAntiAlias(true);//抗锯齿
        registerButton = (Button) this.findViewById(R.id.id_btn_register);
        phoneInput = (EditText) this.findViewById(R.id.id_user_phone);
        passwordInput = (EditText) this.findViewById(R.id.id_user_password);
        passwordVisibleCheck = (CheckBox) this.findViewById(R.id.cb_passwd_visibly);
    }

    @Override
    public void setPresenter(LoginContract.LoginPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The phone is passed under the "Code" key, not "Phone".
     */
    @Override
    public void openSign(String phone) {
        Intent intent = new Intent(this, SignActivity.class);
        intent.putExtra("Code", phone);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * 根据参数切换密码的明文或密文显示，并把光标移到末尾
     *
     * @param loading
     */
    @Override
    public void setPasswordVisible(boolean loading) {

        // True shows the password as plain text. Afterwards the cursor is moved to the end of the
        // text, so typing continues after the existing characters.
        if (loading) {
            passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
        } else {
            // Both the plain-text variant above and this masked variant include TYPE_CLASS_TEXT.
            passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
        }
        Editable et = passwordInput.getText();
        Selection.setSelection(et, et.length());
    }

    /**
     * The text is set even when the button is hidden. GONE also removes the button from the
     * layout.
     */
    @Override
    public void setRegisterButton(boolean state, String forget) {
        registerButton.setText(forget);
        if (state) {
            registerButton.setVisibility(View.VISIBLE);
        } else {
            registerButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();

        loginButton.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        // The checkbox does not change the field directly; it passes the checked state to the
        // presenter.
        passwordVisibleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                   presenter.setPasswordVisible(isChecked);
            }
        });
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        // Storage directories are created inside the Runnable given to requestPermissions, not
        // directly in this method.
        PermissionUtils.requestPermissions(this, new Runnable() {
            @Override
            public void run() {
                StorageUtils.createDirs(LoginActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        String phone;
        String password;
        int viewId = v.getId();
        switch (viewId) {
            case R.id.id_forget_pwd:
                navigateToForgetPassword();
                break;

            case R.id.id_btn_login:
                // Both values are trimmed before reaching the presenter, so leading or trailing
                // spaces in a password are dropped.
                phone = phoneInput.getText().toString().trim();
                password = passwordInput.getText().toString().trim();

                presenter.onLogin(phone, password);
                break;

            case R.id.id_btn_register:
                navigateToRegister();
                break;
        }
    }

    /**
     * 导航至忘记密码
     */
    private void navigateToForgetPassword() {
        Intent forgetPasswordIntent = new Intent(this, ForgetPasswordImageCodeActivity.class);
        startActivityForResult(forgetPasswordIntent, 100);
    }

    /**
     * 导航至用户注册页面
     */
    private void navigateToRegister() {
        startActivityForResult(new Intent(this, RegisterActivity.class), 101);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 实例化Presenter，仅在此处实例化
        new LoginPresenter2(this);

        this.setContentLayout(R.layout.activity_login);
        this.setupTitle("登录");
        this.setTitleStyle(1);

        // The presenter must already be assigned here, or this call fails.
        presenter.onStart();
    }

    @Override
    public void openAuthSubmit() {
        Intent authSubmitIntent = new Intent(context, AuthSubmitActivity.class);
        authSubmitIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(authSubmitIntent);
    }

    @Override
    public void openAuthStatus() {
        Intent authSuccessIntent = new Intent(context, AuthStatusActivity.class);
        authSuccessIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(authSuccessIntent);
    }

    @Override
    public void openMain() {
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // When the cached advert is valid, AdvertActivity starts instead, carrying the main Intent
        // under the "Intent" extra. Either way the task is cleared.
        if (AdvertCache.isAdvertValid(context, AdvertCache.getAdvert(context))) {
            Intent advertIntent = new Intent(context, AdvertActivity.class);
            // 参数：要被导航的Intent
            advertIntent.putExtra("Intent", mainIntent);
            advertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(advertIntent);
        } else {
            startActivity(mainIntent);
        }
    }

    @Override
    public void openStoreStatus() {
        // 导航至门店状态页面
        Intent intent = new Intent(context, StoreStatusActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void openForceResetPassword() {
        // Clearing the task means the user cannot go Back from the forced reset to the login form.
        Intent intent = new Intent(this, ForceResetPasswordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
