/*
 * Offers two ways to change the payment password: one for a user who remembers the current
 * password and one for a user who has forgotten it. ConfirmPresenter registers a
 * PageActionPresenter through setPresenter. The two clickable rows forward to that presenter,
 * which calls back openOldPayPwdModify or openCheckLogin to start the matching screen.
 */
package com.ixdetra.zlt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.contract.PageActionContract;
import com.ixdetra.zlt.presenter.ConfirmPresenter;

/**
 * 选择是否知道支付密码
 */
public class PayPwdSelectActivity extends BaseActivity implements View.OnClickListener, PageActionContract.PageActionView {
    protected LinearLayout knowPwdLayout;
    protected LinearLayout forgetPwdLayout;
    private PageActionContract.PageActionPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the presenter registers itself with this view
        new ConfirmPresenter(this);
        setContentLayout(R.layout.activity_pay_pwd_select);
        setupTitle("修改支付密码");
        setTitleStyle(1);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Both layouts must be found here before setClickListeners attaches listeners to them.
        knowPwdLayout = (LinearLayout) findViewById(R.id.ll_know_pwd);
        forgetPwdLayout = (LinearLayout) findViewById(R.id.ll_forget_pwd);
    }

    /**
     * This override, along with onDestroy and onTitleSet, only delegates to the base class.
     */
    @Override
    public void onEvent(EventType event) {
        super.onEvent(event);
    }

    @Override
    public void setPresenter(PageActionContract.PageActionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        knowPwdLayout.setOnClickListener(this);
        forgetPwdLayout.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
    }

    @Override
    public void openOldPayPwdModify() {
        Intent intent = new Intent(this, OldPayPwdModifyActivity.class);
        startActivity(intent);
    }

    @Override
    public void openCheckLogin() {
        Intent intent = new Intent(this, CheckLoginActivity.class);
        // CheckLoginActivity receives a string extra Type set to Modify. Type is the same key
        // PayPwdSettingActivity reads and passes to its presenter's init.
        intent.putExtra("Type", "Modify");
        startActivity(intent);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * "Know password" calls onKnowPassword and "forgot password" calls onForgetPassword. The base click
     * handling runs after the presenter call.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_know_pwd) {
            presenter.onKnowPassword();
        } else if (v.getId() == R.id.ll_forget_pwd) {
            presenter.onForgetPassword();
        }
        super.onClick(v);
    }
}
