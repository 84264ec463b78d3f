/*
 * Shows one withdrawal record that the caller passes as a serializable intent extra. Amount and
 * tax are formatted as money, while code, bank, account holder, account number, status, apply time
 * and comment are shown as given. The views are bound in initTitleBar, and onTitleSet fills them.
 */
package com.ixdetra.zlt.ui.activity.extract;

import android.os.Bundle;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.ProfitExtractRecordItemBean;
import com.ixdetra.zlt.utils.MoneyUtils;

public class ExtractDetailActivity extends BaseActivity {

    protected TextView priceText;

    protected TextView feeText;

    protected TextView codeText;

    protected TextView bankNameText;

    protected TextView bankCodeText;

    protected TextView statusText;

    protected TextView timeText;

    protected TextView commentText;

    protected TextView bankUserNameText;
    private ProfitExtractRecordItemBean recordBean;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        priceText = (TextView) findViewById(R.id.tv_extract_price);
        feeText = (TextView) findViewById(R.id.tv_extract_fee_price);
        codeText = (TextView) findViewById(R.id.tv_extract_code);
        bankNameText = (TextView) findViewById(R.id.tv_extract_bank_name);
        bankCodeText = (TextView) findViewById(R.id.tv_extract_bank_code);
        statusText = (TextView) findViewById(R.id.tv_extract_status);
        timeText = (TextView) findViewById(R.id.tv_extract_time);
        commentText = (TextView) findViewById(R.id.tv_extract_comment);
        bankUserNameText = (TextView) findViewById(R.id.tv_extract_bank_user_name);
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        // The key matches the one put by ExtractRecordActivity.openDetail. Without the extra every
        // view keeps its layout text.
        recordBean = (ProfitExtractRecordItemBean) getIntent().getSerializableExtra("ProfitExtractRecordItemBean");
        if (recordBean != null) {
            // Only the two amounts go through MoneyUtils. The other values are set as the record
            // holds them, the account number included.
            priceText.setText(MoneyUtils.formatAmount(recordBean.getMoney()));
            feeText.setText(MoneyUtils.formatAmount(recordBean.getTax()));
            codeText.setText(recordBean.getCode());
            bankNameText.setText(recordBean.getBank());
            bankUserNameText.setText(recordBean.getBankAccName());
            bankCodeText.setText(recordBean.getBankAccCode());
            statusText.setText(recordBean.getStatusDesc());
            timeText.setText(recordBean.getApplyTime());
            commentText.setText(recordBean.getComment());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_extract_detail);
        setTitle("提取详情");
        setTitleStyle(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
