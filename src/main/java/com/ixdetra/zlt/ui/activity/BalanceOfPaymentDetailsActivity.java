/*
 * Shows one fund change record passed in as the Serializable extra "BalanceOfPay". It shows the
 * type, amount, record time, balance, serial code and note. Amount and balance are formatted to
 * two decimals with a yuan suffix.
 */
package com.ixdetra.zlt.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.FundChanage;

public class BalanceOfPaymentDetailsActivity extends BaseActivity {
    private Context context2;
    private TextView serialNumberText;
    private TextView typeText;
    private TextView incomeText;
    private TextView timeText;
    private TextView balanceText;
    private TextView noteText;
    private FundChanage fundChange;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        serialNumberText = (TextView) findViewById(R.id.id_serial_number_tv);
        typeText = (TextView) findViewById(R.id.id_type_tv);
        incomeText = (TextView) findViewById(R.id.id_income);
        timeText = (TextView) findViewById(R.id.id_time_tv);
        balanceText = (TextView) findViewById(R.id.id_balance_tv);
        noteText = (TextView) findViewById(R.id.id_note_tv);
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        //获取数据
        fundChange = (FundChanage) getIntent().getSerializableExtra("BalanceOfPay");
        typeText.setText(fundChange.getType());
        // %.2f rounds to two places: 12.5 becomes "12.50元" and 3.456 becomes "3.46元".
        incomeText.setText(String.format("%.2f", fundChange.getMoney()) + "元");
        timeText.setText(fundChange.getRecordDate());
        balanceText.setText(String.format("%.2f", fundChange.getBalance()) + "元");
        // The record's code is shown as the serial number.
        serialNumberText.setText(fundChange.getCode());
        noteText.setText(fundChange.getComment());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_of_payment_details);
        context2 = this;
        //设置标题
        setupTitle("收支详情");
        setTitleStyle(1);
    }
}
