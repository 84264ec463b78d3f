/*
 * Shows the details of one collection record fetched by its trade number and, for records in
 * status 100, loads a second shareable record that enables a share action. The view fields are
 * bound in initTitleBar, and onTitleSet requests the detail for the "tradeNo" extra. The success
 * callback fills the text views, and the record's status decides whether the payment block is
 * shown and whether loadReceivables runs. loadReceivables stores its result in the receivables
 * field and only then reveals the "分享" title action. onRightActionClick builds a WebViewActivity
 * intent from that stored record.
 */
package com.ixdetra.zlt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.DateUtils;
import com.ab.util.JsonUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.ReceivablesBean;
import com.ixdetra.zlt.bean.ReceivablesRecordDetailBean;
import com.ixdetra.zlt.config.AppConfig;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

/**
 * 收款详情页
 */
public class ReceivablesDetailsActivity extends BaseActivity {

    /**
     * Assigned in initTitleBar and written only from the detail request's success callback.
     */
    protected TextView receivablesNumberTv, priceTv, explainTv, createTimeTv,stateTv,wayTv,poundageTv, payTimeTv;
    protected LinearLayout payInfoLayout;

    /**
     * Set only when loadReceivables succeeds; onRightActionClick reads its title, description and
     * url, and the share action that triggers it is shown only after this is set.
     */
    private ReceivablesBean receivables;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_receivables_details);
        setupTitle("收款详情");
        setTitleStyle(1);
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();

        // Taken from the launching intent and passed unchanged as the lookup key of the detail
        // request.
        String tradeNo = getIntent().getStringExtra("tradeNo");

        ApiRequests.fetchItemByCodeCached(context, tradeNo, new HttpCallback() {
            @Override
            public void onFailure(int httpCode, String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(int httpCode, String response) {
                // Parses the whole response into the generic wrapper; every following line reads
                // its fields through result.getData().
                NBaseData<ReceivablesRecordDetailBean> result = JsonUtils.fromJson(response, new TypeToken<NBaseData<ReceivablesRecordDetailBean>>() {
                });

                receivablesNumberTv.setText(result.getData().getChargeCode());
                priceTv.setText(MoneyUtils.formatMoney(result.getData().getChargeMoney()));
                explainTv.setText(result.getData().getComment());
                // Create and pay dates are both reformatted to minute precision with the pattern
                // "yyyy-MM-dd HH:mm".
                createTimeTv.setText(DateUtils.reformatDate(result.getData().getCreateDate(), "yyyy-MM-dd HH:mm"));
                stateTv.setText(result.getData().getStatusDesc());
                wayTv.setText(result.getData().getPayChannelName());
                poundageTv.setText(MoneyUtils.formatMoney(result.getData().getChargeFee()));
                payTimeTv.setText(DateUtils.reformatDate(result.getData().getPayDate(), "yyyy-MM-dd HH:mm"));
                // Status 100 loads the shareable record and hides the payment block, status 101
                // shows the payment block, and any other status hides it.
                if (result.getData().getStatus() == 100){
                    // The charge code from this detail is the key for the second request.
                    loadReceivables(result.getData().getChargeCode());
                    payInfoLayout.setVisibility(View.GONE);
                }else if (result.getData().getStatus() == 101){
                    payInfoLayout.setVisibility(View.VISIBLE);
                }else {
                    payInfoLayout.setVisibility(View.GONE);
                }


            }
        });

    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        receivablesNumberTv = (TextView) findViewById(R.id.id_receivables_number_tv);
        priceTv = (TextView) findViewById(R.id.id_price_tv);
        explainTv = (TextView) findViewById(R.id.id_receivables_explain_tv);
        createTimeTv = (TextView) findViewById(R.id.id_create_time);
        stateTv = (TextView) findViewById(R.id.id_receivables_state_tv);
        wayTv = (TextView) findViewById(R.id.id_receivables_way_tv);
        poundageTv = (TextView) findViewById(R.id.id_poundage_tv);
        payTimeTv = (TextView) findViewById(R.id.id_pay_time);
        payInfoLayout = (LinearLayout) findViewById(R.id.ll_pay_info);
    }

    /**
     * 从后台加载收款单
     */
    private void loadReceivables(String num) {
        // On failure only a toast is shown, so the share action stays hidden and receivables stays
        // unset.
        ApiRequests.fetchItemByCodeH(context, num, new HttpCallback() {
            @Override
            public void onFailure(int httpCode, String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(int httpCode, String response) {
                NBaseData<ReceivablesBean> result = JsonUtils.fromJson(response, new TypeToken<NBaseData<ReceivablesBean>>() {
                });

                // Stored before the share text is shown, so that a click on it finds the data
                // already in place.
                receivables = result.getData();
                //显示分享按钮
                showRightText(true, "分享");
            }
        });
    }

    @Override
    public void onRightActionClick() {
        super.onRightActionClick();
        // Both the page to load and the share link use the record's url.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("type", AppConfig.requestCode5);
        intent.putExtra("title", "分享收款");
        intent.putExtra("shareTitle", receivables.getTitle());
        intent.putExtra("shareDesc", receivables.getDesc());
        intent.putExtra("webUrl", receivables.getUrl());
        intent.putExtra("shareUrl", receivables.getUrl());
        intent.putExtra("shareHead", "https://share.example/content/images/sharelogo.jpg");
        // Reuses the "title" key, so this value replaces the one put a few lines above.
        intent.putExtra("title", "确认付款");
        startActivity(intent);
    }

    /**
     * Adds no handling of its own and only delegates to BaseActivity.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);


    }
}
