/*
 * Shows the store's commission balance over an animated wave background, with server-provided
 * explanation HTML. onCreate stores the store code. onResume calls onTitleSet, which runs
 * loadBalance, so the balance and limits reload each time the screen comes to the front. onResume
 * also starts the wave animation, and onPause stops it. The right title action opens the
 * withdrawal screen only when the balance is positive and not below the minimum. The two rows open
 * the withdrawal record list and the income and expenditure list.
 */
package com.ixdetra.zlt.ui.activity.Consignee;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.JsonUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.http.ShopHttpApi;
import com.ixdetra.zlt.model.RebateBalanceInfo;
import com.ixdetra.zlt.model.RebateResult;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.ixdetra.zlt.view.WaveAnimator;
import com.ixdetra.zlt.view.WaveView;
import com.google.gson.reflect.TypeToken;

public class CommissionBalanceActivity extends BaseActivity implements View.OnClickListener {

    protected TextView balanceView;
    protected LinearLayout presentRecordLayout;
    protected LinearLayout balancePaymentLayout;
    protected WebView explainWebView;

    /**
     * These stay 0 until loadBalance succeeds, so tapping the withdraw action before then shows
     * the no-balance toast. maxMoney is stored from the response.
     */
    private double realMoney = 0, minMoney = 0, maxMoney = 0;
    private WaveView waveView;
    private WaveAnimator waveAnimator;
    /**
     * Passed as the first argument of setBorder, together with waveColor.
     */
    private int waveLevel = 0;
    private int waveColor;
    private String storeCode;

    /**
     * Wraps a server HTML fragment in a page whose viewport is fixed to the device width with zoom
     * disabled. The CSS forces 14px grey text and shrinks images to fit. The fragment is inserted
     * as-is.
     */
    private String buildHtml(String html) {
        StringBuilder sb = new StringBuilder();
        sb.append("<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no, minimum-scale=1.0, maximum-scale=1.0\"/><style> *{font-size: 14px; line-height: 18px; " +
                "color: #404040;} img{max-width: 100%; width:auto; height: auto;}</style></head><body>").append(html).append("</body></html>");
        return sb.toString();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        balanceView = (TextView) this.findViewById(R.id.tv_cb_value);
        presentRecordLayout = (LinearLayout) this.findViewById(R.id.ll_present_record);
        balancePaymentLayout = (LinearLayout) this.findViewById(R.id.ll_balance_payment);
        explainWebView = (WebView) this.findViewById(R.id.tv_commission_explain);

        // Color int 0 is fully transparent, so the layout background shows through the explanation
        // text.
        explainWebView.setBackgroundColor(0);
        waveView = (WaveView) findViewById(R.id.wave);
        waveColor = Color.parseColor("#33ffffff");
        waveView.setBorder(waveLevel, waveColor);
        waveView.setShapeType(WaveView.ShapeType.SQUARE);
        // A ratio of 1.0 fills the whole view with water.
        waveView.setWaterLevelRatio(1.0F);
        waveAnimator = new WaveAnimator(waveView);

        // post() defers this until the view has been attached, then sets both wave colors and
        // re-applies the border.
        waveView.post(new Runnable() {
            @Override
            public void run() {
                waveView.setWaveColor(Color.parseColor("#33ffffff"), Color.parseColor("#33ffffff"));
                waveColor = Color.parseColor("#33ffffff");
                waveView.setBorder(waveLevel, waveColor);
            }
        });
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        presentRecordLayout.setOnClickListener(this);
        balancePaymentLayout.setOnClickListener(this);
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        loadBalance();
    }

    @Override
    public void onRightActionClick() {
        // Example with a minimum of 10: a balance of 0 shows the first toast, 5 shows the second
        // toast with "10.00", and 12 opens the withdrawal screen with 12 and 10.
        if (realMoney <= 0) {
            ToastUtil.showToast("当前余额不支持提现");
        } else if (realMoney < minMoney) {
            ToastUtil.showToast(String.format("返佣余额低于%.2f不支持提现", minMoney));
        } else {
            super.onRightActionClick();
            ComissionWithdrawActivity.start(context, realMoney, minMoney);
        }

    }

    public void loadBalance() {
        // Uses the storeCode set in onCreate. Responses with a code other than 200 leave the
        // screen unchanged.
        ShopHttpApi.getStoreInfo(context, storeCode, new HttpCallback() {
            @Override
            public void onSuccess(int code, String result) {
                if (code == 200) {
                    RebateResult<RebateBalanceInfo> storeInfo = JsonUtils.fromJson(result, new
                            TypeToken<RebateResult<RebateBalanceInfo>>() {
                            });
                    // retCode 0 marks success, and the balance text and explanation are updated
                    // together. Any other value toasts the server message.
                    if (storeInfo.getRetCode() == 0) {
                        CommissionBalanceActivity.this.realMoney = storeInfo.getData().getAccount_RealMoney();
                        CommissionBalanceActivity.this.minMoney = storeInfo.getData().getConfigMinMoney();
                        CommissionBalanceActivity.this.maxMoney = storeInfo.getData().getConfigMaxValue();
                        balanceView.setText(MoneyUtils.formatMoney(realMoney));
                        explainWebView.loadDataWithBaseURL(null, buildHtml(storeInfo.getData()
                                .getConfigRemark()), "text/html", "utf-8", null);
                    } else {
                        ToastUtil.showToast(storeInfo.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtil.showToast(message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_present_record) {
            Intent intent = new Intent(this, WithdrawalRecordActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_balance_payment) {
            Intent intent = new Intent(this, IncomeAndExpenditureDetailsActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_commission_balance);
        // storeCode must be set here, before onResume triggers loadBalance.
        storeCode = UserSession.getStoreInfo(context).getStoreWebStoreCode();
        this.setupTitle("返佣余额");
        this.setTitleStyle(4);
        this.setRightText("提现");
        this.setStatusBarColor(getResources().getColor(R.color.blue_balance_text_color));
    }

    @Override
    protected void onPause() {
        super.onPause();
        waveAnimator.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the balance on each resume, so returning from the withdrawal screen shows the
        // new amount.
        onTitleSet();
        // 背景波浪效果
        waveAnimator.start();
    }
}
