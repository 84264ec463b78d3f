/*
 * Shows an adviser's submitted identity verification and routes the user onward once its state is
 * known. onCreate builds a StorePresenter with this view. Each onResume calls onTitleSet, which
 * asks the presenter to load the auth info. The presenter then fills in the name, ID number, city,
 * remark, both ID photos and the status text through the show* methods. The resubmit button,
 * visible only when setResubmitVisible gets true, goes back through the presenter, which can open
 * AuthSubmitActivity with the current bean. The back action logs out, and most open* methods start
 * their screen as the root of a new task.
 */
package com.ixdetra.zlt.activity;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.AuthInfoBean;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.contract.AuthInfoContract;
import com.ixdetra.zlt.presenter.StorePresenter;
import com.ixdetra.zlt.ui.activity.AdvertActivity;
import com.ixdetra.zlt.utils.AdvertCache;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.image.ImageLoader;

public class AuthStatusActivity extends BaseActivity implements AuthInfoContract.AuthInfoView {

    protected ImageView ivIdcardPositive;       // 身份证正面

    protected ImageView ivIdcardBack;           // 身份证背面

    protected TextView tvUserName;              // 真实姓名

    protected TextView tvIdcardNumber;          // 身份证号

    protected TextView tvRegisterCity;          // 注册城市

    protected ImageView ivTip;                  // 注册城市提示

    protected EditText etMark;                  // 备注

    protected TextView tvStatusDesc;            // 认证状态

    protected Button btnResubmit;               // 重新提交按钮

    private AuthInfoContract.AuthInfoPresenter presenter;
    private DialogFragment cityTipDialog;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        ivIdcardPositive = (ImageView) findViewById(R.id.iv_idcard_positive);
        ivIdcardBack = (ImageView) findViewById(R.id.iv_idcard_back);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvIdcardNumber = (TextView) findViewById(R.id.tv_idcard_number);
        tvRegisterCity = (TextView) findViewById(R.id.tv_register_city);
        ivTip = (ImageView) findViewById(R.id.iv_tip);
        etMark = (EditText) findViewById(R.id.et_mark);
        tvStatusDesc = (TextView) findViewById(R.id.tv_status_desc);
        btnResubmit = (Button) findViewById(R.id.btn_resubmit);
    }

    @Override
    public void setPresenter(AuthInfoContract.AuthInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void openAuthSubmit(AuthInfoBean authInfo) {
        // 跳转到认证提交界面
        Intent intent = new Intent(context, AuthSubmitActivity.class);
        intent.putExtra("AuthInfoBean", authInfo);
        startActivity(intent);
    }

    @Override
    public void showStatusText(String authStatus) {
        // The null guards let the presenter call the text setters even if the views were never
        // bound; the image setters and setResubmitVisible have no such guard.
        if (tvStatusDesc != null) {
            tvStatusDesc.setText(authStatus);
        }
    }

    @Override
    public void setResubmitVisible(boolean isAuthFail) {
        // true shows the button; false uses GONE, so the button also takes no layout space.
        if (isAuthFail) {
            btnResubmit.setVisibility(View.VISIBLE);
        } else {
            btnResubmit.setVisibility(View.GONE);
        }
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        btnResubmit.setOnClickListener(this);
        ivTip.setOnClickListener(this);
    }

    @Override
    public void showRealName(String userName) {
        if (tvUserName != null) {
            tvUserName.setText(userName);
        }
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        presenter.loadAuthInfo();
    }

    @Override
    public void showIdCardNumber(String idCardNumber) {
        if (tvIdcardNumber != null) {
            tvIdcardNumber.setText(idCardNumber);
        }
    }

    @Override
    public void showRegisterCity(String city) {
        if (tvRegisterCity != null) {
            tvRegisterCity.setText(city);
        }
    }

    @Override
    public void showRemark(String phone) {
        if (etMark != null) {
            etMark.setText(phone);
        }
    }

    @Override
    public void onBackClick() {
        // onCreate relabels the back control "退出登录" (log out), so pressing it asks the presenter
        // to log out, without calling super.onBackClick.
        presenter.logout();
    }

    @Override
    public void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK puts login at the root of a fresh task, so Back cannot
        // return to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void showFrontImageUrl(String positiveUrl) {
        ImageLoader.loadUrl(this, positiveUrl, ivIdcardPositive);
    }

    @Override
    public void openStoreStatus() {
        Intent intent = new Intent(this, StoreStatusActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void showBackImageUrl(String backUrl) {
        ImageLoader.loadUrl(this, backUrl, ivIdcardBack);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void openMain() {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // If the cached advert is valid, AdvertActivity starts first with the MainActivity intent
        // packed under "Intent" for it to use; otherwise MainActivity opens directly.
        if (AdvertCache.isAdvertValid(context, AdvertCache.getAdvert(context))) {
            // 转向广告
            Intent advertIntent = new Intent(context, AdvertActivity.class);
            advertIntent.putExtra("Intent", intent);
            advertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(advertIntent);
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void showEighth(String title) {
        // Starts SignActivity as the root of a new task, with the incoming string as its "Code"
        // extra.
        Intent intent = new Intent(this, SignActivity.class);
        intent.putExtra("Code", title);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * 显示出发城市提示信息框
     */
    public void showCityTip() {
        // The DialogFragment is kept in a field because the button listener needs it to dismiss
        // the dialog. dismissAllowingStateLoss avoids the exception a plain dismiss would throw
        // after state has been saved.
        cityTipDialog = DialogUtils.showMessageDialog(activity, "出发城市提示",
                "注册城市将作为筛选产品的默认出发城市！", "知道了", new DialogUtils.LeftClickListener() {
                    @Override
                    public void onClick3(View v) {
                        cityTipDialog.dismissAllowingStateLoss();
                    }
                }, null, null, null, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_resubmit) {
            // Resubmit goes through presenter.resubmitAuth, not straight to AuthSubmitActivity.
            presenter.resubmitAuth();

        } else if (v.getId() == R.id.iv_tip) {
            showCityTip();

        }
        // super.onClick runs after the local branches here.
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化相关
        new StorePresenter(this);

        // Order matters here: layout first, then view binding, then listeners, because
        // setClickListeners dereferences btnResubmit and ivTip, which initTitleBar binds.
        setContentLayout(R.layout.activity_auth_status);
        initTitleBar();
        setClickListeners();
        setTitleStyle(1);
        setBackText("退出登录");
        setTitleText("顾问认证");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // onTitleSet runs before super.onResume, so the auth info reloads every time the screen
        // resumes, for example after returning from AuthSubmitActivity.
        onTitleSet();
        super.onResume();
    }

    @Override
    public void onEvent(EventType event) {
        super.onEvent(event);
    }


}
