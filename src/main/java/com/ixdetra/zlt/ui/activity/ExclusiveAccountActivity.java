/*
 * Loads the user's exclusive account from the server and switches the page between states
 * according to the account status it returns. onTitleSet reads the FeeRate extra and starts the
 * first fetch. A swipe-to-refresh, or a successful return from ExclusiveApplyActivity under
 * request code 600, repeats the same fetch through checkGestureLock. Each successful response is
 * stored in accountBean and rendered by showAccountInfo, which toggles the title, info, apply and
 * tip sections and the title bar's share action. The share action builds its text from
 * accountBean, and the apply button opens the application page.
 */
package com.ixdetra.zlt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.JsonUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.ExclusiveAccountBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.image.ImageLoader;
import com.ixdetra.zlt.utils.ShareUtils;
import com.google.gson.reflect.TypeToken;

/**
 * 专属账户信息页面
 */
public class ExclusiveAccountActivity extends BaseActivity {

    protected ImageView bankIconView;

    protected TextView bankNameView;

    protected TextView accountBankView;
    protected TextView accountNameView;

    protected TextView accountNumberView;
    protected TextView accountFeeView;

    protected LinearLayout accountFeeLayout;
    protected LinearLayout accountInfoLayout;

    protected Button applyButton;
    protected LinearLayout accountApplyLayout;
    protected TextView accountTipView;

    protected LinearLayout titleLayout1;
    protected LinearLayout titleLayout2;
    protected LinearLayout normalLayout;
    protected SwipeRefreshLayout refreshLayout;


    protected TextView accountTipView1;

    /**
     * Last account returned by the server, whatever its status. It stays null until the first
     * successful fetch, which keeps onRightActionClick from sharing before then.
     */
    private ExclusiveAccountBean accountBean;

    /**
     * Renders one fetched account. The fee row and share action are hidden first so that a status
     * other than 101 never keeps them from an earlier render; only the 101 branch turns them back
     * on.
     */
    private void showAccountInfo(ExclusiveAccountBean exclusiveAccountBean) {
        accountFeeLayout.setVisibility(View.GONE);
        setShareButton(false);
        // Status 101 shows the bank details and the share action. When feeRate is above zero it
        // also shows a fee line, such as 手续费：0.6% for a rate of 0.6.
        if (exclusiveAccountBean.getAccountStatus() == 101) {
            titleLayout1.setVisibility(View.VISIBLE);
            titleLayout2.setVisibility(View.VISIBLE);
            accountInfoLayout.setVisibility(View.VISIBLE);
            accountApplyLayout.setVisibility(View.GONE);
            accountTipView.setVisibility(View.GONE);
            accountTipView1.setVisibility(View.GONE);
            if (feeRate > 0) {
                accountFeeView.setText("手续费：" + feeRate + "%");
                accountFeeLayout.setVisibility(View.VISIBLE);
            }
            setShareButton(true);
            ImageLoader.loadUrl(context, exclusiveAccountBean.getBankImg(), bankIconView);
            bankNameView.setText(exclusiveAccountBean.getBankName());
            accountBankView.setText("开户行：" + exclusiveAccountBean.getAccountOpenBank());
            accountNameView.setText("账户名：" + exclusiveAccountBean.getAccountName());
            accountNumberView.setText("账号：" + exclusiveAccountBean.getAccountNo());
        } else if (exclusiveAccountBean.getAccountStatus() == 100 || exclusiveAccountBean.getAccountStatus() == 111) {
            accountTipView.setVisibility(View.GONE);
            titleLayout1.setVisibility(View.VISIBLE);
            titleLayout2.setVisibility(View.VISIBLE);
            accountInfoLayout.setVisibility(View.GONE);
            accountApplyLayout.setVisibility(View.GONE);
            accountTipView1.setVisibility(View.VISIBLE);
            accountTipView1.setText("已收到您的申请，我们将尽快为您开通。请耐心等待！");
        } else if (exclusiveAccountBean.getAccountStatus() == 200) {
            accountTipView.setVisibility(View.VISIBLE);
            titleLayout1.setVisibility(View.GONE);
            titleLayout2.setVisibility(View.GONE);
            accountInfoLayout.setVisibility(View.VISIBLE);
            accountApplyLayout.setVisibility(View.GONE);
            accountTipView1.setVisibility(View.GONE);
            accountTipView.setText("您的专属账户已被注销，请联系您的专属客服。");
            ImageLoader.loadUrl(context, exclusiveAccountBean.getBankImg(), bankIconView);
            bankNameView.setText(exclusiveAccountBean.getBankName());
            accountBankView.setText("开户行：" + exclusiveAccountBean.getAccountOpenBank());
            accountNameView.setText("账户名：" + exclusiveAccountBean.getAccountName());
            accountNumberView.setText("账号：" + exclusiveAccountBean.getAccountNo());
        } else if (exclusiveAccountBean.getAccountStatus() == 0) {
            titleLayout1.setVisibility(View.VISIBLE);
            titleLayout2.setVisibility(View.VISIBLE);
            accountInfoLayout.setVisibility(View.GONE);
            accountApplyLayout.setVisibility(View.VISIBLE);
            accountTipView.setVisibility(View.GONE);
            accountTipView1.setVisibility(View.GONE);
        } else {
            ToastUtil.showToast("您的专属账户状态异常，请重新加载。");
        }
    }

    /**
     * Toggles the title bar's right-hand action; passing false also clears its text.
     */
    private void setShareButton(boolean isShow) {
        if (isShow) {
            showRightText(true, "分享");
        } else {
            showRightText(false, "");
        }
    }

    /**
     * Fetches the account and renders it. Both callbacks stop the swipe spinner, so a refresh
     * started by pulling ends whether the request succeeds or fails.
     */
    private void checkGestureLock() {

        ApiRequests.fetchExclusiveAccount(context, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, String message) {
                refreshLayout.setRefreshing(false);
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(int code, String responseBody) {
                refreshLayout.setRefreshing(false);
                // The body is parsed as an NBaseData wrapper whose data field holds the account;
                // the anonymous TypeToken keeps the generic type for Gson.
                NBaseData<ExclusiveAccountBean> data = JsonUtils.fromJson(responseBody, new TypeToken<NBaseData<ExclusiveAccountBean>>() {
                });
                accountBean = data.getData();
                showAccountInfo(accountBean);
            }
        });
    }

    /**
     * Request code 600 must match the check in onActivityResult, which refetches the account once
     * the application page reports success.
     */
    private void openApplyPage() {
        Intent openIntent = new Intent(this, ExclusiveApplyActivity.class);
        startActivityForResult(openIntent, 600);
    }


    /**
     * Binds the views that showAccountInfo, the click listeners and the refresh listener work on.
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();


        bankIconView = (ImageView) findViewById(R.id.iv_bank_icon);
        bankNameView = (TextView) findViewById(R.id.tv_bank_name);
        accountBankView = (TextView) findViewById(R.id.tv_account_bank);
        accountNameView = (TextView) findViewById(R.id.tv_account_name);
        accountNumberView = (TextView) findViewById(R.id.tv_account_number);

        accountFeeView = (TextView) findViewById(R.id.tv_account_fee);
        accountFeeLayout = (LinearLayout) findViewById(R.id.ll_account_fee);
        accountInfoLayout = (LinearLayout)
                findViewById(R.id.ll_account_info);

        applyButton = (Button) findViewById(R.id.btn_apply);
        accountApplyLayout = (LinearLayout)
                findViewById(R.id.ll_account_apply);

        accountTipView = (TextView) findViewById(R.id.tv_exclusive_account_tip);

        titleLayout1 = (LinearLayout) findViewById(R.id.ll_title_1);
        titleLayout2 = (LinearLayout) findViewById(R.id.ll_title_2);
        normalLayout = (LinearLayout) findViewById(R.id.ll_exclusive_account_normal);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.rl_refresh);

        accountTipView1 = (TextView) findViewById(R.id.tv_exclusive_account_tip1);

    }

    /**
     * Routes the apply button to onClick and makes a pull on the refresh layout refetch the
     * account.
     */
    @Override
    public void setClickListeners() {
        super.setClickListeners();

        applyButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                checkGestureLock();
            }
        });

    }

    /**
     * feeRate is read before the fetch starts, so the first render already knows whether to show
     * the fee line. A missing FeeRate extra gives 0, which keeps that line hidden.
     */
    @Override
    public void onTitleSet() {
        super.onTitleSet();
        feeRate = getIntent().getDoubleExtra("FeeRate", 0);
        checkGestureLock();
    }

    private double feeRate = 0;

    /**
     * Shares the bank, name and number fields as three lines joined by CRLF, for example 开户行：X,
     * 账户名：Y and 账号：Z. Nothing happens before an account has been loaded.
     */
    @Override
    public void onRightActionClick() {
        super.onRightActionClick();
        if (accountBean != null) {
            String content = "开户行：" + accountBean.getAccountOpenBank() + "\r\n";
            content += "账户名：" + accountBean.getAccountName() + "\r\n";
            content += "账号：" + accountBean.getAccountNo();
            ShareUtils.showTextShareDialog(activity, "分享专属账户", null, content);
        }
    }

    /**
     * Only a RESULT_OK reply to request 600 triggers a refetch; leaving the application page any
     * other way keeps the current view unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 600 && resultCode == RESULT_OK) {
            checkGestureLock();
        }
    }

    /**
     * Only the apply button is handled here, after the base class handler has run.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_apply:
                openApplyPage();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_exclusive_account);
        setupTitle("专属账户");
        setTitleStyle(1);
    }
}
