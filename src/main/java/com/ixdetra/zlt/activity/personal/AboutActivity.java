/*
 * Shows app version, customer-service contacts and update status, and routes the user's actions on
 * these rows to an AccountSettingContract presenter. The presenter is built in onCreate and asked
 * for the data in onTitleSet. It writes the data back through showVersion, showCustomerService and
 * showUpdateStatus. Views are bound in initTitleBar, and setClickListeners needs them to be bound
 * before it runs. Check update, help center and clear cache clicks go to the presenter, while the
 * about row opens WelcomeViewPagerActivity directly.
 */
package com.ixdetra.zlt.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.activity.WelcomeViewPagerActivity;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.contract.account.AccountSettingContract;
import com.ixdetra.zlt.settings.presenter.AboutPresenterImpl;

/**
 * 关于我们界面
 */
public class AboutActivity extends BaseActivity implements AccountSettingContract.AccountSettingView{

    private LinearLayout checkUpdateLayout;
    private LinearLayout helpCenterLayout;
    private LinearLayout aboutLayout;
    private TextView versionCodeText;
    private TextView hasUpdateText;
    private View redPointView;

    private TextView serviceNumberText;
    private TextView serviceEmailText;
    private AccountSettingContract.AccountSettingPresenter presenter;
    private ImageView appLogoView;
    private LinearLayout clearCacheLayout;
    private TextView cacheSizeText;


    @Override
    protected void onCreate(Bundle savedInstaceState) {
        super.onCreate(savedInstaceState);
        setContentLayout(R.layout.activity_about);

        // setPresenter can replace this instance. Whichever presenter was assigned last receives
        // loadAboutInfo and the click calls.
        presenter = new AboutPresenterImpl(this);
        setupTitle("关于我们");
        setTitleStyle(1);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        checkUpdateLayout = (LinearLayout) findViewById(R.id.id_cheack_update_ll);
        helpCenterLayout = (LinearLayout) findViewById(R.id.id_help_center_ll);
        aboutLayout = (LinearLayout) findViewById(R.id.id_about_this_ll);
        versionCodeText = (TextView) findViewById(R.id.id_version_code);
        hasUpdateText = (TextView) findViewById(R.id.id_has_update_tv);
        redPointView = findViewById(R.id.id_red_point);
        serviceNumberText = (TextView) findViewById(R.id.ss_number);
        serviceEmailText = (TextView) findViewById(R.id.ss_email);
        appLogoView = (ImageView) findViewById(R.id.app_logo);
        clearCacheLayout = (LinearLayout) findViewById(R.id.ll_clear_cache);
        cacheSizeText = (TextView) findViewById(R.id.tv_cache_size);
    }

    /**
     * The view side of the contract: a presenter can register itself here, and that one then
     * receives loadAboutInfo and the clicks.
     */
    @Override
    public void setPresenter(AccountSettingContract.AccountSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showVersion(String message) {
        versionCodeText.setText(message);
    }

    @Override
    public void showCustomerService(String number, String email) {
        serviceNumberText.setText(number);
        serviceEmailText.setText(email);
    }

    @Override
    public void showUpdateStatus(String isUpdate, boolean isRedPoint) {
        hasUpdateText.setText(isUpdate);
        if (isRedPoint) {
            redPointView.setVisibility(View.VISIBLE);
        } else {
            redPointView.setVisibility(View.GONE);
        }
    }


    @Override
    public void setClickListeners() {
        super.setClickListeners();
        checkUpdateLayout.setOnClickListener(this);
        helpCenterLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        // Loading starts here, after the title and views are set up, so the show methods find
        // their TextViews bound.
        presenter.loadAboutInfo();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_cheack_update_ll:
                presenter.checkUpdate();
                break;
            case R.id.id_help_center_ll:
                presenter.openHelpCenter();
                break;
            case R.id.id_about_this_ll:
                // The second argument true is passed straight to WelcomeViewPagerActivity.start;
                // this row does not go through the presenter.
                WelcomeViewPagerActivity.start(context, true);
                break;
            case R.id.ll_clear_cache:
                presenter.clearCache();
                break;
        }
    }
}
