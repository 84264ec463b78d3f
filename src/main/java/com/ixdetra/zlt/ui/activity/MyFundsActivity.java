/*
 * Shows the user's asset page. It fetches the funds accounts, writes the cash, profit and margin
 * amounts into their text views, then chains a second request for the cash rebate balance and
 * recomputes the grand total after each step. The four amount fields keep the last known values,
 * so either callback can rebuild the total from the latest numbers. Loading starts from
 * onTitleSet, together with the request that fills the explanation web view, and runs again
 * without a loading indicator in onResume. Row clicks open the cash, profit and commission
 * screens, and onRightActionClick opens the bank card list.
 */
package com.ixdetra.zlt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.JsonUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.activity.BankCardListActivity;
import com.ixdetra.zlt.activity.MyProfitsActivity;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.AgreementBean;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.FundsAccountBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.enums.AccountType;
import com.ixdetra.zlt.enums.ExplainPage;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.http.ShopHttpApi;
import com.ixdetra.zlt.model.RebateBalanceInfo;
import com.ixdetra.zlt.model.RebateResult;
import com.ixdetra.zlt.ui.activity.Consignee.CommissionBalanceActivity;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 我的资产
 */
public class MyFundsActivity extends BaseActivity {
    /**
     * The amounts persist between loads. An account type absent from a response keeps its previous
     * value (0 before the first load), and a type listed twice keeps the last one.
     */
    private double cashMoney = 0;   // 现金账户的金额
    private double profitMoney = 0; // 收益账户的金额
    private double depositMoney = 0; // 保证金账户的金额
    private double rebateMoney = 0; // 现金返利的余额

    private TextView balanceText;
    private TextView depositText;
    private LinearLayout cashLayout;
    private LinearLayout profitLayout;
    private WebView explainWebView;
    private View progressView;
    private LinearLayout balanceLayout;   // 我的余额
    private Animation rotateAnimation;
    private int screenWidth;

    // 佣金余额信息
    private LinearLayout commissionLayout;
    private TextView rebateAmountText; // 返利余额
    private TextView cashText; // 现金余额
    private TextView profitText; // 收益余额

    /**
     * Requests the account list. showLoading is passed to both this request and the chained rebate
     * request, so the first load from onTitleSet shows progress and the onResume refresh does not.
     */
    private void loadAccounts(final boolean showLoading) {
        ApiRequests.fetchFundsAccounts(context, showLoading, new HttpCallback() {
            @Override
            public void onSuccess(int code, String response) {
                NBaseData<List<FundsAccountBean>> data =
                        JsonUtils.fromJson(response, new TypeToken<NBaseData<List<FundsAccountBean>>>() {
                        });
                // Each successful response gives the progress view a fresh 1.5 s linear full turn
                // around its own centre, replacing the animation set by an earlier load.
                rotateAnimation = new RotateAnimation(0, 360,
                        Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(1500);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                progressView.setAnimation(rotateAnimation);
                rotateAnimation.start();
                // Each entry is matched against the three account type codes; entries with any
                // other code are ignored.
                for (FundsAccountBean fundsAccountBean : data.getData()) {
                    if (AccountType.CASH_ACCOUNT.getCode().equals(
                            fundsAccountBean.getAccountTypeCode())) {
                        cashMoney = fundsAccountBean.getAccountMoney();
                        cashText.setText(MoneyUtils.format(cashMoney));
                    } else if (AccountType.PROFIT_ACCOUNT.getCode().equals(
                            fundsAccountBean.getAccountTypeCode())) {
                        profitMoney = fundsAccountBean.getAccountMoney();
                        profitText.setText(MoneyUtils.format(profitMoney));
                    } else if (AccountType.MARGIN_ACCOUNT.getCode().equals(
                            fundsAccountBean.getAccountTypeCode())) {
                        depositMoney = fundsAccountBean.getAccountMoney();
                        depositText.setText(MoneyUtils.format(depositMoney));
                    }
                }
                // This total still uses the rebate amount from the previous load, which is 0 the
                // first time. For example, cash 100, profit 20, margin 50 and a stale rebate of 0
                // show 170 until the rebate request below returns.
                double sum = cashMoney + profitMoney + depositMoney + rebateMoney;
                balanceText.setText(MoneyUtils.format(sum));
                // The rebate request starts only after the accounts succeed, so a failed account
                // load leaves the rebate text and total as they were.
                loadRebateBalance(showLoading);// 现金返利余额
            }

            @Override
            public void onFailure(int code, String message) {
                // On failure only a toast is shown; the amounts and texts keep their earlier
                // values.
                ToastUtil.showToast(message);
            }
        });

    }

    /**
     * 现金返利余额
     */
    private void loadRebateBalance(final boolean showLoading) {
        // The rebate list is requested for the web store code taken from the stored store info.
        String webCode = UserSession.getStoreInfo(context).getStoreWebStoreCode();
        ShopHttpApi.getRebateList( context, showLoading, webCode,
                new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String response) {
                        // A response with an HTTP code other than 200 is dropped with no message.
                        // retCode 0 is the only success value; any other value toasts the server
                        // message.
                        if (code == 200) {
                            RebateResult<RebateBalanceInfo> rr = JsonUtils.fromJson(response,
                                    new TypeToken<RebateResult<RebateBalanceInfo>>() {
                                    });
                            if (rr.getRetCode() == 0) {
                                rebateMoney = rr.getData().getAccount_RealMoney();
                                rebateAmountText.setText(MoneyUtils.format(
                                        rebateMoney));
                                // The total is rebuilt with the fresh rebate, e.g. 100 + 20 + 50 +
                                // 30 = 200.
                                double sum = cashMoney + profitMoney + depositMoney + rebateMoney;
                                balanceText.setText(MoneyUtils.format(sum));
                            } else {
                                ToastUtil.showToast(rr.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        ToastUtil.showToast(message);
                        // On failure the rebate text shows a failure notice, while rebateMoney and
                        // the total keep their earlier values.
                        rebateAmountText.setText("获取失败");
                    }
                });
    }

    /**
     * Fetches the agreement for the funds explanation page and passes its content field to the web
     * view through loadUrl.
     */
    private void checkGestureLock() {
        ApiRequests.fetchAgreement(context, ExplainPage.FUNDS, new HttpCallback() {
            @Override
            public void onSuccess(int code, String response) {
                NBaseData<AgreementBean> data = JsonUtils.fromJson(response, new TypeToken<NBaseData<AgreementBean>>() {
                });
                explainWebView.loadUrl(data.getData().getAgreementContent());
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtil.showToast(message);
            }
        });
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Every view used later is bound here; setClickListeners and the load callbacks
        // dereference these fields.
        balanceText = (TextView) findViewById(R.id.id_my_balance_tv);
        depositText = (TextView) findViewById(R.id.id_deposit_tv);
        cashLayout = (LinearLayout) findViewById(R.id.ll_my_cash);
        profitLayout = (LinearLayout) findViewById(R.id.ll_my_profit);
        explainWebView = (WebView) findViewById(R.id.id_balance_explain);
        progressView = findViewById(R.id.progressbar);
        balanceLayout = (LinearLayout) findViewById(R.id.id_my_balance_ll);
        commissionLayout = (LinearLayout) findViewById(R.id.id_commission_banlance);
        rebateAmountText = (TextView) findViewById(R.id.tv_rebate_amount);
        cashText = (TextView) findViewById(R.id.tv_cash);
        profitText = (TextView) findViewById(R.id.tv_profit);
        explainWebView.setBackgroundColor(0); // 透明
        // The 270 degree rotation sets the progress view's resting orientation; the load animation
        // spins it from there.
        progressView.setRotation(270);
        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        // All four targets go to onClick below; rightText is inherited from the base class.
        rightText.setOnClickListener(this);
        cashLayout.setOnClickListener(this);
        profitLayout.setOnClickListener(this);
        commissionLayout.setOnClickListener(this);
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        // The first load shows a loading indicator; onResume repeats it silently.
        loadAccounts(true);
        checkGestureLock();
    }

    @Override
    public void onRightActionClick() {
        super.onRightActionClick();
        startActivity(new Intent(this, BankCardListActivity.class));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_my_cash:
                startActivity(new Intent(this, MyCashActivity.class));
                break;
            case R.id.ll_my_profit:
                startActivity(new Intent(this, MyProfitsActivity.class));
                break;
            case R.id.id_commission_banlance:
                Intent intent = new Intent();
                intent.setClass(context, CommissionBalanceActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_funds);
        setTitle("我的资产");
        setTitleStyle(1);
        setRightText("银行卡");
    }

    @Override
    public void onEvent(final EventType type) {
        super.onEvent(type);
        if (type == EventType.BALANCE) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the balances whenever the screen returns to the foreground, for example after
        // the cash or profit screens, with no loading indicator.
        loadAccounts(false);
    }
}
