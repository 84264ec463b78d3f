/*
 * Account settings screen wired as a view–presenter pair. onCreate constructs a
 * SecuritySettingPresenter with this activity, and the presenter field is filled only through
 * setPresenter. Row clicks are forwarded to presenter callbacks, which answer by calling the open*
 * methods here. The gesture lock and fingerprint rows skip the presenter and open their screens
 * directly. Each onResume calls onTitleSet, so the presenter reloads settings whenever the screen
 * returns to the foreground and sends results back through setBindPhone and showFingerprintLayout.
 */
package com.ixdetra.zlt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.app.ActivityStack;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.activity.personal.FingerprintidentifyActivity;
import com.ixdetra.zlt.activity.personal.GestureLockActivity;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.contract.AccountSettingContract;
import com.ixdetra.zlt.presenter.SecuritySettingPresenter;

/**
 * Serves both as the click listener for every settings row and as the AccountSettingView that the
 * presenter drives.
 */
public class AccontSettingActivity extends BaseActivity implements View.OnClickListener, AccountSettingContract.AccountSettingView {

    protected LinearLayout storeInfoLayout;

    protected LinearLayout signInfoLayout;

    protected LinearLayout userInfoLayout;

    protected TextView bindPhoneText;

    protected LinearLayout bindPhoneLayout;

    protected LinearLayout modifyLoginPwdLayout;

    protected LinearLayout modifyPayPwdLayout;

    protected LinearLayout logoutLayout;

    protected LinearLayout gestureLockLayout;

    protected LinearLayout fingerprintLayout;

    private AccountSettingContract.AccountSettingPresenter presenter;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // These lookups need the content view from setContentLayout, which onCreate sets first;
        // before that, every field here would come back null.
        storeInfoLayout = (LinearLayout) findViewById(R.id.ll_store_info);
        signInfoLayout = (LinearLayout) findViewById(R.id.ll_sign_info);
        userInfoLayout = (LinearLayout) findViewById(R.id.ll_user_info);
        bindPhoneText = (TextView) findViewById(R.id.tv_bind_phone);
        bindPhoneLayout = (LinearLayout) findViewById(R.id.ll_bind_phone);
        modifyLoginPwdLayout = (LinearLayout) findViewById(R.id.ll_modify_login_pwd);
        modifyPayPwdLayout = (LinearLayout) findViewById(R.id.ll_modify_pay_pwd);
        logoutLayout = (LinearLayout) findViewById(R.id.ll_logout);
        gestureLockLayout = (LinearLayout) findViewById(R.id.ll_gesture_lock);
        fingerprintLayout = (LinearLayout) findViewById(R.id.ll_fingerprintidentify);
    }

    @Override
    public void setPresenter(AccountSettingContract.AccountSettingPresenter presenter) {
        // Every presenter call in this class goes through this field, so it must be set before a
        // row is clicked or onResume runs.
        this.presenter = presenter;
    }

    @Override
    public void setBindPhone(String partPhone) {
        // No formatting or masking happens here; the presenter's string is shown exactly as given.
        bindPhoneText.setText(partPhone);
    }

    @Override
    public void setClickListeners() {
        // Must run after initTitleBar, since every field used below is bound there and a null one
        // would throw on setOnClickListener.
        super.setClickListeners();
        // 门店信息
        storeInfoLayout.setOnClickListener(this);

        signInfoLayout.setOnClickListener(this);

        // 用户相关信息
        userInfoLayout.setOnClickListener(this);

        // 绑定手机
        bindPhoneLayout.setOnClickListener(this);

        // 修改登录密码
        modifyLoginPwdLayout.setOnClickListener(this);

        // 修改支付密码
        modifyPayPwdLayout.setOnClickListener(this);

        // 退出登录
        logoutLayout.setOnClickListener(this);

        // 手势密码
        gestureLockLayout.setOnClickListener(this);

        // 指纹识别
        fingerprintLayout.setOnClickListener(this);
    }

    /**
     * Called from onResume, so the settings load runs on first display and again on every return
     * to this screen.
     */
    @Override
    public void onTitleSet() {
        super.onTitleSet();
        // 载入设置项目
        presenter.loadSettings();
    }

    @Override
    public void openStoreInfo() {
        startActivity(new Intent(this, StoreInfoActivity.class));
    }

    @Override
    public void openSignList() {
        startActivity(new Intent(this, SignListActivity.class));
    }

    @Override
    public void openUserSetting() {
        startActivity(new Intent(this, UserSettingActivity.class));
    }

    @Override
    public void openChangeBindPhone() {
        startActivity(new Intent(this, ChangeBindPhoneActivity.class));
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void openModifyLoginPwd() {
        startActivity(new Intent(this, ModifyLoginPwdActivity.class));
    }

    @Override
    public void openPayPwdSelect() {
        startActivity(new Intent(this, PayPwdSelectActivity.class));
    }

    @Override
    public void openCheckLogin() {
        Intent intent = new Intent(this, CheckLoginActivity.class);
        // Marks the launch with the "Type" extra set to "Setting" for CheckLoginActivity to read.
        intent.putExtra("Type", "Setting");
        startActivity(intent);
    }

    @Override
    public void openChangeAccount() {
        Intent intent = new Intent(this, ChangeAccontActivity.class);
        // NEW_TASK together with CLEAR_TASK makes ChangeAccontActivity the root of a fresh task
        // and drops the current back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        // Goes beyond the flags by asking ActivityStack to finish every activity it tracks except
        // ChangeAccontActivity.
        ActivityStack.getInstance().finishAllExcept(ChangeAccontActivity.class);
    }

    public void openGestureLock() {
        startActivity(new Intent(this, GestureLockActivity.class));
    }

    @Override
    public void showFingerprintLayout() {
        // The row is only ever made visible here; its starting visibility comes from the layout,
        // and nothing in this class hides it again.
        fingerprintLayout.setVisibility(View.VISIBLE);
    }

    public void openFingerprint() {
        startActivity(new Intent(this, FingerprintidentifyActivity.class));
    }

    @Override
    public void onClick(View v) {
        // Matches on view id, so one branch runs per click; ids not listed reach only
        // super.onClick.
        if (v.getId() == R.id.ll_store_info) {
            presenter.onStoreInfoClick();
        } else if (v.getId() == R.id.ll_sign_info) {
            presenter.onSignInfoClick();
        } else if (v.getId() == R.id.ll_user_info) {
            presenter.onUserInfoClick();
        } else if (v.getId() == R.id.ll_bind_phone) {
            presenter.onBindPhoneClick();
        } else if (v.getId() == R.id.ll_modify_login_pwd) {
            presenter.onModifyLoginPwdClick();
        } else if (v.getId() == R.id.ll_modify_pay_pwd) {
            presenter.onModifyPayPwdClick();
        } else if (v.getId() == R.id.ll_logout) {
            presenter.onLogoutClick();
        } else if (v.getId() == R.id.ll_gesture_lock) {
            openGestureLock();
        } else if (v.getId() == R.id.ll_fingerprintidentify) {
            openFingerprint();
        }
        // super.onClick runs after the row dispatch, so base-class handling sees the click last.
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化相关
        new SecuritySettingPresenter(this);

        // The layout is set before initTitleBar and setClickListeners because both rely on its
        // views. The presenter is built earlier so it exists when onResume first calls onTitleSet.
        setContentLayout(R.layout.activity_account_setting);
        initTitleBar();
        setClickListeners();

        setTitleText("账户设置");
        setTitleStyle(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // onTitleSet runs before super.onResume, so loadSettings starts on every resume, not only
        // on creation.
        onTitleSet();
        super.onResume();
    }
}
