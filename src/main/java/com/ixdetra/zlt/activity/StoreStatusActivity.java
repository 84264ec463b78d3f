/*
 * Shows the logged-in advisor's status and sends the user to whatever screen the account needs
 * next. The page opens behind a loading layer with the title bar hidden. onTitleSet passes the
 * CanGoSign extra to a MainPresenter's onValidate, and both onResume and the 刷新 button call
 * refreshStatus. The presenter fills fields through the show methods, lifts or replaces the layer,
 * and can leave through the open methods, each of which starts a fresh task. Back triggers logout,
 * and a version check runs when the page is destroyed.
 */
package com.ixdetra.zlt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.StringUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.contract.ProfileFormContract;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.VersionBean;
import com.ixdetra.zlt.http.VersionChecker;
import com.ixdetra.zlt.presenter.MainPresenter;
import com.ixdetra.zlt.ui.activity.AdvertActivity;
import com.ixdetra.zlt.utils.AdvertCache;
import com.ixdetra.zlt.utils.image.ImageLoader;
import com.ixdetra.zlt.view.CircleImageView;

/**
 * 显示顾问状态的页面
 */
public class StoreStatusActivity extends BaseActivity implements ProfileFormContract.ProfileFormView {

    /**
     * 顾问客户名称
     */
    protected TextView nameText;
    /**
     * 顾问状态
     */
    protected TextView statusText;
    /**
     * 顾问编号
     */
    protected TextView codeText;
    /**
     * 顾问有效期
     */
    protected TextView validityText;
    /**
     * 顾问有效期布局
     */
    protected LinearLayout validityLayout;
    /**
     * 所在城市
     */
    protected TextView cityText;
    /**
     * 所在城市布局
     */
    protected LinearLayout cityLayout;
    /**
     * 顾问头像
     */
    protected CircleImageView storeImage;

    /**
     * 顾问状态页面逻辑层
     */
    private ProfileFormContract.ProfileFormPresenter presenter;

    /**
     * Binds the views that the show methods write; most of those methods null-check their field,
     * so a call that arrives before binding is skipped instead of crashing.
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();

        nameText = (TextView) findViewById(R.id.tv_name);
        statusText = (TextView) findViewById(R.id.tv_status);
        codeText = (TextView) findViewById(R.id.tv_store_code);
        validityText = (TextView) findViewById(R.id.tv_store_validity);
        validityLayout = (LinearLayout) findViewById(R.id.ll_store_validity);
        cityText = (TextView) findViewById(R.id.tv_store_city);
        storeImage = (CircleImageView) findViewById(R.id.iv_store_image);
        cityLayout = (LinearLayout) findViewById(R.id.ll_city);
    }

    @Override
    public void setPresenter(ProfileFormContract.ProfileFormPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showUserName(String name) {
        if (nameText != null) {
            nameText.setText(name);
        }
    }

    @Override
    public void setFrontLayerHidden(boolean active) {
        // true hides the front layer and false shows it again; the layer shown is whichever was
        // last passed to setFrontLayer.
        if (active) {
            setFrontLayerVisible(false);
        } else {
            setFrontLayerVisible(true);
        }
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
    }

    @Override
    public void showSecond(String status) {
        if (statusText != null) {
            statusText.setText(status);
        }
    }

    @Override
    public void setTitleBarVisible(boolean active) {
        setTitleLayoutVisible(active);
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        // Defaults to true when the launching intent carries no CanGoSign extra.
        boolean canGoSign = getIntent().getBooleanExtra("CanGoSign", true);
        presenter.onValidate(canGoSign);
    }

    @Override
    public void showStoreCode(String code) {
        if (codeText != null) {
            codeText.setText(code);
        }
    }

    /**
     * The right button reads 刷新 (set in onCreate), so this is the manual refresh and makes the
     * same call as onResume.
     */
    @Override
    public void onRightActionClick() {
        presenter.refreshStatus();
    }

    @Override
    public void showFourth(String validity) {
        // When StringUtils.isEmpty(validity) is true, the whole validity row is hidden rather than shown empty.
        if (!StringUtils.isEmpty(validity)) {
            validityText.setText(validity);
            validityLayout.setVisibility(View.VISIBLE);
        } else {
            validityLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as showFourth: an empty city hides cityLayout, and nothing changes if cityText is
     * not yet bound.
     */
    @Override
    public void showCity(String city) {
        if (cityText != null) {
            if (!StringUtils.isEmpty(city)) {
                cityText.setText(city);
                cityLayout.setVisibility(View.VISIBLE);
            } else {
                cityLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The left button reads 退出登录, so back becomes a logout request instead of simply closing the
     * page.
     */
    @Override
    public void onBackClick() {
        presenter.logout();
    }

    @Override
    public void showLoadFailLayer() {
        //顾问信息加载失败，显示失败遮罩层
        setFrontLayer(R.layout.layout_loading_fail_layer);
        // Brings the title bar back with the failure layer so that logout and 刷新 can still be
        // reached.
        setTitleLayoutVisible(true);
    }

    @Override
    public void showAvatar(String headUrl) {
        if (storeImage != null) {
            ImageLoader.loadUrl(context, headUrl, storeImage);
        }
    }

    @Override
    public void openChangeAccount() {
        //更换用户
        Intent intent = new Intent(this, ChangeAccontActivity.class);
        // NEW_TASK with CLEAR_TASK removes this page and the rest of the task, so back from the
        // new screen does not return here; every open method below uses the same flags.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void openSign(String code) {
        Intent intent = new Intent(this, SignActivity.class);
        intent.putExtra("Code", code);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void openForceResetPassword() {
        Intent intent = new Intent(this, ForceResetPasswordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void openAuthSubmit() {
        //没有提交过认证信息，进入提交信息页面
        Intent intent = new Intent(context, AuthSubmitActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void openAuthStatus() {
        //进入查看审核状态页面
        Intent intent = new Intent(context, AuthStatusActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void openMain() {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // When the cached advert is valid, AdvertActivity is started instead, carrying the
        // prepared MainActivity intent in its Intent extra.
        if (AdvertCache.isAdvertValid(context, AdvertCache.getAdvert(context))) {
            // 广告存在, 展示广告页
            Intent i = new Intent(context, AdvertActivity.class);
            i.putExtra("Intent", intent);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new MainPresenter(this);
        setContentLayout(R.layout.activity_store_status);
        setupTitle("顾问状态");
        setTitleStyle(1);
        // 设置左右两侧按钮文字
        setBackText("退出登录");
        setRightText("刷新");

        //显示屏幕遮罩层
        setFrontLayer(R.layout.layout_loading_layer);
        // The title bar stays hidden while the loading layer covers the page; setTitleBarVisible
        // or showLoadFailLayer bring it back.
        setTitleLayoutVisible(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The status is fetched again every time the page returns to the foreground, not only when
        // it is first created.
        presenter.refreshStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 检查版本更新
        VersionChecker.checkUpdate(getApplicationContext(), new VersionChecker.VersionCheckListener() {
            @Override
            public void onNewVersion(VersionBean version) {
                VersionChecker.showUpdateDialog(version);
            }

            @Override
            public void onCheckMessage(String message) {
            }
        });
    }

    @Override
    public void onEvent(EventType eventType) {
        super.onEvent(eventType);
    }

}
