/*
 * Shows one contract's details and lets the user sign it or read its text. onCreate creates a
 * SignPresenter, and onTitleSet passes the intent's Code extra to presenter.loadSign. The loaded
 * contract comes back through showSignResult, which fills every field and uses the contract status
 * to choose which rows and whether the bottom bar are shown. onClick routes taps: the other-fee
 * row toggles its list locally, while the sign button and the content entry go to the presenter,
 * which answers through openSign or openContractContent.
 */
package com.ixdetra.zlt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.DateUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.adapter.OtherFeeAdapter;
import com.ixdetra.zlt.contract.SignContract;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.SignBean;
import com.ixdetra.zlt.enums.AppEdition;
import com.ixdetra.zlt.enums.ContractStatus;
import com.ixdetra.zlt.presenter.SignPresenter;
import com.ixdetra.zlt.ui.activity.WebViewActivity;
import com.ixdetra.zlt.utils.DecimalMath;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.view.ListViewForScrollView;

/**
 * 合约详情页面，可查看合约内容并签约
 */
public class SignDetailActivity extends BaseActivity implements SignContract.SignView {

    /**
     * Detail fields written by showSignResult; validityText shows either a begin~end date range or
     * a month count, depending on the contract status.
     */
    protected TextView statusText, applyTimeText,
            classText, typeText,
            validityText, manageCostText,
            marginText, payTimeText;
    protected LinearLayout payTimeLayout;
    /**
     * 合约编号、其他费用
     */
    protected TextView codeText, otherCostText;
    /**
     * 其他费用展开箭头
     */
    protected ImageView otherFeeArrow;
    /**
     * Row the user taps to expand or collapse otherFeeList; onClick matches its id ll_other_fee.
     */
    protected LinearLayout otherFeeLayout;
    /**
     * 其他费用明细列表
     */
    protected ListViewForScrollView otherFeeList;
    /**
     * 其他费用布局
     */
    protected LinearLayout otherFeeDetailLayout;
    /**
     * 应付总额
     */
    protected TextView totalAmountText;
    /**
     * 签订按钮
     */
    protected Button signButton;
    /**
     * 底部操作布局
     */
    protected LinearLayout bottomLayout;
    /**
     * 合约内容入口
     */
    protected TextView contentText;

    /**
     * 合约详情逻辑层
     */
    private SignContract.SignPresenter presenter;

    /**
     * Supplies otherFeeList with the contract's fee items; it is created once in initTitleBar and
     * refilled by showSignResult.
     */
    private OtherFeeAdapter otherFeeAdapter;

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        // Binds the views that showSignResult, setClickListeners and onClick use, so it has to run
        // before any of them or they would read null fields.
        statusText = (TextView) findViewById(R.id.tv_status);
        applyTimeText = (TextView) findViewById(R.id.tv_apply_time);
        classText = (TextView) findViewById(R.id.tv_class);
        typeText = (TextView) findViewById(R.id.tv_type);
        validityText = (TextView) findViewById(R.id.tv_store_validity);
        manageCostText = (TextView) findViewById(R.id.tv_managent_cost);
        marginText = (TextView) findViewById(R.id.tv_recognizance_cost);
        payTimeText = (TextView) findViewById(R.id.tv_pay_time);
        payTimeLayout = (LinearLayout) findViewById(R.id.ll_pay_time);
        codeText = (TextView) findViewById(R.id.tv_code);
        otherCostText = (TextView) findViewById(R.id.tv_other_cost);
        otherFeeArrow = (ImageView) findViewById(R.id.iv_other_fee_arrow_right);
        otherFeeLayout = (LinearLayout) findViewById(R.id.ll_other_fee);
        otherFeeList = (ListViewForScrollView) findViewById(R.id.lv_sign_other);
        otherFeeDetailLayout = (LinearLayout) findViewById(R.id.ll_other_fee_1);
        totalAmountText = (TextView) findViewById(R.id.id_total_amount);
        signButton = (Button) findViewById(R.id.btn_sign);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_opera);
        // The adapter is attached before any data arrives; showSignResult later only replaces its
        // fee items through setFees.
        otherFeeAdapter = new OtherFeeAdapter(context);
        otherFeeList.setAdapter(otherFeeAdapter);

        contentText = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    public void setPresenter(SignContract.SignPresenter presenter) {
        // The only assignment of the presenter field; onTitleSet and onClick call through it, so
        // it must be set before either runs.
        this.presenter = presenter;
    }

    @Override
    public void openSign(SignBean signBean) {
        // Opens the signing page with the same extras as SignListActivity.openSign, including
        // FromActivity set to SignListActivity.
        Intent intent = new Intent(this, SignActivity.class);
        intent.putExtra("Code", signBean.getContractCode());
        intent.putExtra("FromActivity", "SignListActivity");
        startActivity(intent);
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        otherFeeLayout.setOnClickListener(this);
        signButton.setOnClickListener(this);
        contentText.setOnClickListener(this);
    }

    @Override
    public void showSignResult(SignBean signBean) {
        // 显示合约内容
        codeText.setText(signBean.getContractCode());

        statusText.setText(signBean.getContractStatusDesc());

        applyTimeText.setText(DateUtils.reformatDate(signBean.getApplyDate(), "yyyy-MM-dd HH:mm"));

        // The numeric contract type is mapped through AppEdition.fromCode and shown by that
        // value's toString.
        classText.setText(AppEdition.fromCode(signBean.getContractType()).toString());

        // Only class 0 counts as a first signing; any other value, such as 1 or 2, shows 续约.
        if (signBean.getContractClass() == 0) {
            typeText.setText("首次签约");
        } else {
            typeText.setText("续约");
        }

        // Three display modes: SIGNED shows the pay time and a begin~end date range and hides the
        // bottom bar; UNSIGN shows the month count and the bottom bar with the amount due; any
        // other status shows only the month count and hides both.
        if (ContractStatus.SIGNED.getCode() == signBean.getContractStatus()) {
            payTimeLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            payTimeText.setText(DateUtils.reformatDate(signBean.getPayTime(), "yyyy-MM-dd HH:mm"));
            validityText.setText(DateUtils.reformatDate(signBean.getBeginDate(), "yyyy-MM-dd") + "~" +
                    DateUtils.reformatDate(signBean.getEndDate(), "yyyy-MM-dd"));
        } else if (ContractStatus.UNSIGN.getCode() == signBean.getContractStatus()) {
            validityText.setText(signBean.getContractMonth() + "个月");
            bottomLayout.setVisibility(View.VISIBLE);
            payTimeLayout.setVisibility(View.GONE);
            // The amount due is management plus margin plus other fees, e.g. 100 + 50 + 20 = 170
            // before MoneyUtils formatting; totalAmountText is set only in this branch because the
            // bar is hidden in the others.
            totalAmountText.setText(MoneyUtils.format(DecimalMath.sum(
                    signBean.getManagePrice(), signBean.getMarginPrice(), signBean.getOtherMoney())));
        } else {
            validityText.setText(signBean.getContractMonth() + "个月");
            payTimeLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }


        manageCostText.setText(MoneyUtils.format(signBean.getManagePrice()));

        marginText.setText(MoneyUtils.format(signBean.getMarginPrice()));

        // Other fees of zero or less hide the whole block, and setFees is then not called, so the
        // adapter keeps whatever items it already had.
        if (signBean.getOtherMoney() > 0) {
            otherFeeDetailLayout.setVisibility(View.VISIBLE);
            otherCostText.setText(MoneyUtils.format(signBean.getOtherMoney()));
            otherFeeAdapter.setFees(signBean.getOtherFeeItem());
        } else {
            otherFeeDetailLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        // The contract code comes from the launching intent, where SignListActivity.openSignDetail
        // stores it under Code.
        String code = getIntent().getStringExtra("Code");
        presenter.loadSign(code);
    }

    @Override
    public void openContractContent(SignBean status) {
        // Passes the contract text as HTML in the html extra, the contract name as the title, and
        // titleWithWeb as false.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("titleWithWeb", false);
        intent.putExtra("title", status.getContractName());
        intent.putExtra("html", status.getContractContent());
        startActivity(intent);
    }

    /**
     * 展开或收起其他费用明细
     */
    public void checkGestureLock() {
        // Toggles the fee list: a visible list is hidden and the arrow points right; otherwise the
        // list is shown with a down arrow. The first state is whatever visibility the layout gives
        // the list.
        if (otherFeeList.getVisibility() == View.VISIBLE) {
            otherFeeArrow.setImageDrawable(getResources().getDrawable(R.drawable.go_right));
            otherFeeList.setVisibility(View.GONE);
        } else {
            otherFeeArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_black_down));
            otherFeeList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int resId = v.getId();
        // Base handling runs first; the view id then picks the action, and any other id does
        // nothing more here.
        if (resId == R.id.ll_other_fee) {
            checkGestureLock();
        } else if (resId == R.id.btn_sign) {
            presenter.onSignClick();
        } else if (resId == R.id.tv_content) {
            presenter.onContentClick();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter instance is not stored here; the presenter field is filled only through
        // setPresenter.
        new SignPresenter(this);
        setContentLayout(R.layout.activity_sign_detail);
        setupTitle("合约详情");
        setTitleStyle(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(EventType eventType) {
        super.onEvent(eventType);
    }
}
