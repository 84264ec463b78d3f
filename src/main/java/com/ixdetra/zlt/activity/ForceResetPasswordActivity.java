package com.ixdetra.zlt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ab.util.StringUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.contract.IdentityInfoContract;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.presenter.PasswordChangePresenter;
import com.ixdetra.zlt.utils.UserSession;

/**
 * 强制重置密码
 */
public class ForceResetPasswordActivity extends BaseActivity implements IdentityInfoContract.IdentityInfoView
{
    protected EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private Button completeButton;

    private IdentityInfoContract.IdentityInfoPresenter presenter;

    @Override
    public void initTitleBar()
    {
        super.initTitleBar();

        oldPasswordEdit = (EditText)findViewById(R.id.et_old_password);
        newPasswordEdit = (EditText)findViewById(R.id.id_new_pwd);
        confirmPasswordEdit = (EditText)findViewById(R.id.id_once_again_new_pwd);
        completeButton = (Button)findViewById(R.id.id_btn_complete);
    }

    @Override
    public void setPresenter(IdentityInfoContract.IdentityInfoPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void setClickListeners()
    {
        super.setClickListeners();
        completeButton.setOnClickListener(this);
    }

    @Override
    public void onTitleSet()
    {
        super.onTitleSet();
        presenter.loadInfo();
    }

    /**
     * The title back action, labelled 退出登录 in onCreate, is routed to presenter.logout.
     */
    @Override
    public void onBackClick()
    {
        presenter.logout();
    }

    /**
     * Returns the new password, trimmed. getConfirmPassword returns the confirmation and getOldPassword the old
     * password, both trimmed the same way.
     */
    @Override
    public String getNewPassword()
    {
        return newPasswordEdit.getText().toString().trim();
    }

    @Override
    public String getConfirmPassword()
    {
        return confirmPasswordEdit.getText().toString().trim();
    }

    @Override
    public Context getContext()
    {
        return this;
    }

    @Override
    public String getOldPassword()
    {
        return oldPasswordEdit.getText().toString().trim();
    }

    /**
     * Both targets start with NEW_TASK and CLEAR_TASK, which remove this screen and the rest of
     * the task, so back cannot return here. The login screen is chosen when StringUtils.isEmpty returns true for
     * the stored phone.
     */
    @Override
    public void openLogin()
    {
        String phone = UserSession.getPhone(this);
        if(StringUtils.isEmpty(phone))
        {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        else
        {
            Intent intent = new Intent(this, ChangeAccontActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    /**
     * Base handling runs first; the complete button then hands over to presenter.changePassword.
     */
    @Override
    public void onClick(View v)
    {
        super.onClick(v);

        switch(v.getId())
        {
            case R.id.id_btn_complete:
                presenter.changePassword();
                break;
        }
    }

    /**
     * The presenter is built before the layout is set and is not stored here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 初始化presenter
        new PasswordChangePresenter(this);

        // 加载布局
        setContentLayout(R.layout.activity_force_reset_password);

        setupTitle("重置密码");
        setTitleStyle(0);
        setBackText("退出登录");
        setStatusBarColor(0xffE1E1E1);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
