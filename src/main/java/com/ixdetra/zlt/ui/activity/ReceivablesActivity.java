/*
 * Lets the user raise a payment-collection request: they enter an amount and a note, tick the
 * clause row and submit. onTitleSet starts two requests, one for the channel fee rate, which is
 * kept in rechargeFee, and one for the explanation text. The rate drives both the live fee shown
 * as the amount is typed and the fee sent on submit, and both use the same formula. A successful
 * submit opens the records screen with a share web page on top and closes this form.
 */
package com.ixdetra.zlt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.JsonUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.config.AppConfig;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.ReceivablesBean;
import com.ixdetra.zlt.bean.RecvRechargeFeeBean;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.DecimalMath;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.ToastUtil;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import net.nightwhistler.htmlspanner.c_2;

public class ReceivablesActivity extends BaseActivity {

    // 勾选条款（栏目）
    private LinearLayout clauseLayout;

    // 收款金额（输入）
    private EditText priceEditText;

    // 收款说明（输入）
    private EditText explainEditText;

    // 收款说明（显示）
    private TextView explainText;

    // 条款（勾选）
    private CheckBox clauseCheckBox;

    // 确定按钮
    private Button sureButton;

    /**
     * Shows the computed fee. Its hint carries the rate, so when the amount is empty or not
     * positive the rate text shows in its place.
     */
    protected TextView feeText;

    // 收款渠道费用
    private RecvRechargeFeeBean rechargeFee;

    /**
     * Hidden whenever no positive rate is known, including before loadRechargeFee returns.
     */
    protected LinearLayout feeLayout;

    /**
     * 根据收款金额计算并显示手续费
     */
    private void updateFee() {
        double price = 0;

        try {
            // Text that does not parse, including an empty field, leaves price at 0 because the
            // exception is swallowed.
            price = Double.valueOf(priceEditText.getText().toString().trim());
        } catch (Exception ignore) {

        }

        // No rate, or a rate of 0 or less, hides the whole fee row and ends here, so no hint or
        // fee is shown.
        if (rechargeFee == null || rechargeFee.getTranFee() <= 0) {
            feeLayout.setVisibility(View.GONE);
            return;
        } else {
            feeLayout.setVisibility(View.VISIBLE);
        }
        feeText.setHint("收款金额的" + MoneyUtils.formatNumber(rechargeFee.getTranFee()) + "%");

        if (price <= 0) {
            // 用户输入的是小于等于0的信息
            feeText.setText(null);
            return;
        }

        // fee = price × (rate / 100), with both steps done through DecimalMath. For example, a
        // price of 200 at a rate of 5 gives 200 × 0.05 = 10.
        double fee = DecimalMath.multiply2(price, DecimalMath.divide2(rechargeFee.getTranFee(), 100.0));

        feeText.setText(MoneyUtils.formatNumber(fee));
    }

    private void loadComment() {
        ApiRequests.getReceivablesComment(context, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                NBaseData<JsonObject> data = JsonUtils.fromJson(content, new TypeToken<NBaseData<JsonObject>>() {
                });
                // Needs data to hold a comment string; the string and explainText are passed to
                // c_2.a.
                c_2.a(explainText, data.getData().get("comment").getAsString());
            }
        });
    }

    private void loadRechargeFee() {
        ApiRequests.getRecvRechargeFee(context, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                NBaseData<RecvRechargeFeeBean> data = JsonUtils.fromJson(content, new TypeToken<NBaseData<RecvRechargeFeeBean>>() {
                });
                // Stores the rate and recomputes at once, so an amount typed before this response
                // arrived gets its fee filled in.
                rechargeFee = data.getData();
                updateFee();
            }
        });
    }

    /**
     * 提交收款信息
     */
    private void submitReceivables() {
        // Without the rate neither the fee nor the request can be built, so this is checked before
        // anything else.
        if (rechargeFee == null) {
            ToastUtil.showToast("获取基础数据失败，请刷新后重试。");
            return;
        }

        double price = 0;
        try {
            // Parsed the same way as in updateFee: empty or non-numeric input becomes 0 and is
            // rejected just below.
            price = Double.valueOf(priceEditText.getText().toString().trim());
        } catch (Exception ignore) {

        }

        if (price <= 0) {
            ToastUtil.showToast("请填写收款金额");
            return;
        }

        if (!clauseCheckBox.isChecked()) {
            ToastUtil.showToast("请勾选收款条款");
            return;
        }

        // The fee is recomputed with the same formula as updateFee rather than read back from
        // feeText, so the sent value does not depend on how the display was formatted.
        double fee = DecimalMath.multiply2(price, DecimalMath.divide2(rechargeFee.getTranFee(), 100.0));
        // The note is sent exactly as typed, untrimmed and possibly empty.
        String content = explainEditText.getText().toString();

        ApiRequests.submitFee(context, price, fee, content, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // data.getData() must be present with a title, description and url. The one url is
                // used both as the page to load and as the link to share.
                NBaseData<ReceivablesBean> data = JsonUtils.fromJson(content, new TypeToken<NBaseData<ReceivablesBean>>(){});

                Intent recordIntent = new Intent(context, ReceivablesRecordActivity.class);
                Intent webIntent = new Intent(context, WebViewActivity.class);

                webIntent.putExtra("type", AppConfig.requestCode5);
                webIntent.putExtra("title", "分享收款");
                webIntent.putExtra("shareTitle", data.getData().getTitle());
                webIntent.putExtra("shareDesc", data.getData().getDesc());
                webIntent.putExtra("webUrl", data.getData().getUrl());
                webIntent.putExtra("shareUrl", data.getData().getUrl());
                webIntent.putExtra("shareHead", "https://static.example/content/images/sharelogo.jpg");
                // This second title extra replaces 分享收款, so the page opens titled 确认付款.
                webIntent.putExtra("title", "确认付款");

                // startActivities builds a back stack with the web page on top of the records
                // list, so leaving the page lands on the records. finish drops this form from the
                // stack.
                startActivities(new Intent[] { recordIntent, webIntent });
                finish();
            }
        });
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // 勾选条款（栏目）
        clauseLayout = (LinearLayout) findViewById(R.id.id_clause_ll);
        // 条款（勾选）
        clauseCheckBox = (CheckBox) findViewById(R.id.id_clause_cb);
        // 确定按钮
        sureButton = (Button) findViewById(R.id.id_btn_sure);
        // 收款金额（输入）
        priceEditText = (EditText) findViewById(R.id.id_price_et);
        // 收款说明（输入）
        explainEditText = (EditText) findViewById(R.id.id_receivables_explain_et);
        // 收款说明（显示）
        explainText = (TextView) findViewById(R.id.id_receivables_explain_tv);
        // 收款费用
        feeText = (TextView) findViewById(R.id.tv_fee);
        feeLayout = (LinearLayout) findViewById(R.id.ll_fee);
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        rightText.setOnClickListener(this);
        clauseLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        // The checkbox ignores its own taps; it is toggled only by clicks on the whole clause row
        // in onClick.
        clauseCheckBox.setClickable(false);
        priceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes on every edit; until the rate loads, this just keeps the fee row
                // hidden.
                updateFee();
            }
        });
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        // The two requests run independently and may finish in either order; each updates its own
        // views.
        loadRechargeFee();
        loadComment();
    }

    /**
     * 标题栏右边的按钮被点击
     */
    @Override
    public void onRightActionClick() {
        super.onRightActionClick();
        // Opens the records list on its own, without the share page that a submit adds on top.
        startActivity(new Intent(this, ReceivablesRecordActivity.class));
    }

    /**
     * 所有按钮 点击事件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_clause_ll:
                if (clauseCheckBox.isChecked()) {
                    clauseCheckBox.setChecked(false);
                } else {
                    clauseCheckBox.setChecked(true);
                }
                break;
            case R.id.id_btn_sure:
                submitReceivables();
                break;
            default:
                break;
        }
    }

    /**
     * oncreate方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_receivables);
        setupTitle("我要收款");
        setTitleStyle(1);
        showRightText(true, "收款记录");
    }

}
