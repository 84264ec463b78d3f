package com.ixdetra.zlt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ab.util.StringUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.contract.CredentialContract;
import com.ixdetra.zlt.presenter.PasswordSetPresenter;
import com.ixdetra.zlt.utils.UserSession;

/**
 * 新密码设置界面
 */
public class ForgetPasswordNewPasswordActivity extends BaseActivity implements
        CredentialContract.CredentialView {
    /**
     * 密码输入框
     */
    protected EditText passwordInput;
    /**
     * 密码确认框
     */
    protected EditText passwordConfirmInput;
    /**
     * 修改按钮
     */
    protected Button modifyButton;

    /**
     * 密码设置的Presenter
     */
    private CredentialContract.CredentialPresenter presenter;

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        // "Phone" and "TokenCode" are the keys that ForgetPasswordSMSCodeActivity.openNewPasswordStep writes.
        // If either side is renamed, these come back null, and null is passed to the presenter
        // unchanged.
        String phone = this.getIntent().getStringExtra("Phone");
        String tokenCode = this.getIntent().getStringExtra("TokenCode");
        presenter.setPhoneAndToken(phone, tokenCode);
    }


    @Override
    public void initTitleBar() {
        super.initTitleBar();


        // modifyButton must be assigned here before setClickListeners registers it, or that call
        // throws a NullPointerException.
        passwordInput = (EditText) this.findViewById(R.id.et_password);
        passwordConfirmInput = (EditText) this.findViewById(R.id.et_password_again);
        modifyButton = (Button) this.findViewById(R.id.btn_modify);
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();

        modifyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int viewId = v.getId();
        switch (viewId) {
            case R.id.btn_modify:
                presenter.submitNewPassword();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 实例化对应的Presenter
        new PasswordSetPresenter(this);

        // The presenter is created above, before this point. presenter is assigned only through
        // setPresenter, and both onTitleSet and onClick dereference it.
        this.setContentLayout(R.layout.activity_forget_password_new_password);
        this.setupTitle("修改密码");
        this.setTitleStyle(0);
        this.setStatusBarColor(-1973791);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setPresenter(CredentialContract.CredentialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onEvent(EventType event) {
        super.onEvent(event);
    }

    /**
     * Returns the new password exactly as typed, without trimming. getConfirmPassword returns the
     * confirmation the same way.
     */
    @Override
    public String getPassword() {
        return this.passwordInput.getText().toString();
    }

    @Override
    public String getConfirmPassword() {
        return this.passwordConfirmInput.getText().toString();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Both branches clear the task, so Back cannot return to any password screen. It goes to
     * LoginActivity when StringUtils.isEmpty holds for the stored phone, otherwise to ChangeAccontActivity.
     */
    @Override
    public void openLogin() {
        String phone = UserSession.getPhone(this);
        if (StringUtils.isEmpty(phone)) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, ChangeAccontActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }
}
