/*
 * Screen that shows the terms of a signing: a SignConfirmPresenter fills in store code, user name,
 * city, validity, management and margin fees, other fees, the total and the contract code through
 * the show methods, and this class forwards each user action back to it. onCreate builds the
 * presenter and layout, initTitleBar finds the views and creates the fee adapter, and onTitleSet
 * reads the Code and FromActivity extras and starts loading. Pay, the other-fee row, the agreement
 * link, the right title action and back each end in a presenter call. The open methods start the
 * cashier, contract page, store status or login screens when called.
 */
package com.ixdetra.zlt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.adapter.OtherFeeAdapter;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.OtherFeeitemBean;
import com.ixdetra.zlt.contract.OtherFeeContract;
import com.ixdetra.zlt.enums.BusinessType;
import com.ixdetra.zlt.presenter.SignConfirmPresenter;
import com.ixdetra.zlt.ui.activity.WebViewActivity;
import com.ixdetra.zlt.view.ListViewForScrollView;

import java.util.List;

public class SignActivity extends BaseActivity implements OtherFeeContract.OtherFeeView {

    protected TextView storeCodeView, userNameView, storeCityView, validityView,
            managementCostView, recognizanceCostView, tipView;
    protected TextView countPriceView, otherCostView, contractCodeView;
    protected CheckBox protocolCheckBox;
    protected Button payButton;
    protected ImageView otherFeeArrow;
    protected ListViewForScrollView otherFeeList;
    protected LinearLayout otherFeeLayout, otherFeeContainer;
    /**
     * Assigned only by setPresenter; onTitleSet, onClick and the link and title callbacks all call
     * it, so it must be set before onTitleSet runs.
     */
    private OtherFeeContract.OtherFeePresenter presenter;
    private OtherFeeAdapter otherFeeAdapter;
    /**
     * Taken from the FromActivity extra in onTitleSet; until then it is null, which onKeyDown
     * treats like any caller other than SignListActivity.
     */
    private String fromActivity;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Views are looked up here rather than in onCreate, so every show method and
        // setClickListeners depend on this override having run first.
        this.storeCodeView = (TextView) findViewById(R.id.tv_store_code);
        this.userNameView = (TextView) findViewById(R.id.tv_user_name);
        this.storeCityView = (TextView) findViewById(R.id.tv_store_city);
        this.validityView = (TextView) findViewById(R.id.tv_store_validity);
        this.managementCostView = (TextView) findViewById(R.id.tv_managent_cost);
        this.recognizanceCostView = (TextView) findViewById(R.id.v_recognizance_cost);
        this.tipView = (TextView) findViewById(R.id.tv_tip);
        this.protocolCheckBox = (CheckBox) findViewById(R.id.cb_protocol);
        this.countPriceView = (TextView) findViewById(R.id.tv_count_price);
        this.payButton = (Button) findViewById(R.id.btn_pay);
        this.otherCostView = (TextView) findViewById(R.id.tv_other_cost);
        this.otherFeeArrow = (ImageView) findViewById(R.id.iv_other_fee_arrow_right);
        this.otherFeeLayout = (LinearLayout) findViewById(R.id.ll_other_fee);
        this.contractCodeView = (TextView) findViewById(R.id.tv_contract_code);
        this.otherFeeContainer = (LinearLayout) findViewById(R.id.ll_other_fee_1);
        this.otherFeeList = (ListViewForScrollView) findViewById(R.id.lv_sign_other);

        // The adapter starts empty; showFeeItems hands it the fee list later.
        otherFeeAdapter = new OtherFeeAdapter(context);
        otherFeeList.setAdapter(otherFeeAdapter);
    }

    @Override
    public void setPresenter(OtherFeeContract.OtherFeePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showContractCode(String text) {
        contractCodeView.setText(text);
    }

    @Override
    public void openCashier(String code, double amount) {
        // The business type is fixed to BusinessType.MicroShopSigning, while the code and amount
        // come from the caller.
        Intent intent = new Intent(context, CashierDeskActivity.class);
        intent.putExtra("BusinessTypeCode", BusinessType.MicroShopSigning.getCode());
        intent.putExtra("BusinessCode", code);
        intent.putExtra("CurPayPrice", amount);
        intent.putExtra("noOverDue", true);
        startActivity(intent);
    }

    @Override
    public void showLabelValue(String label, String value) {
        // setText resets the view to the label first, so repeated calls replace the old value
        // instead of appending it again.
        tipView.setText(label);
        SpannableString ss = new SpannableString(value);
        // The value becomes a dialable link: a value of 12345 gives the URI tel:12345, drawn in
        // blue without an underline over the whole appended value.
        URLSpan urlSpan = new URLSpan("tel:" + value) {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.text_blue));
            }
        };
        ss.setSpan(urlSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipView.append(ss);
        // Without LinkMovementMethod the span would be drawn, but taps on it would not reach the
        // URLSpan.
        tipView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void showFeeItems(List<OtherFeeitemBean> items) {
        otherFeeAdapter.setFees(items);
    }

    @Override
    public void setOtherFeeVisible(boolean show) {
        otherFeeContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRightAction(boolean success, String msg) {
        showRightText(success, msg);
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();

        // Both clicks arrive in onClick below, after the base class has handled its own ids.
        payButton.setOnClickListener(this);
        otherFeeLayout.setOnClickListener(this);
    }

    @Override
    public void showStoreCode(String code) {
        storeCodeView.setText(code);
    }

    @Override
    public void openContractPage(String title, String html) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("titleWithWeb", false);
        intent.putExtra("title", title);
        intent.putExtra("html", html);
        startActivity(intent);
    }

    @Override
    public void setFeeListExpanded(boolean checked) {
        // The list's visibility is the only record of the expanded state, and isFeeListExpanded reads it
        // back.
        if (checked) {
            // Expanded shows a down arrow and the visible list; collapsed shows a right arrow and
            // hides the list with GONE, so it takes no space.
            otherFeeArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_black_down));
            otherFeeList.setVisibility(View.VISIBLE);
        } else {
            otherFeeArrow.setImageDrawable(getResources().getDrawable(R.drawable.go_right));
            otherFeeList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        // Either extra is null if the starter did not put it; both are passed on unchanged.
        String code = getIntent().getStringExtra("Code");
        fromActivity = getIntent().getStringExtra("FromActivity");

        // Order matters: loadSign receives the extras before loadData and loadUserInfo run.
        presenter.loadSign(code, fromActivity);
        presenter.loadData();
        presenter.loadUserInfo();
    }

    @Override
    public void showUserName(String note) {
        userNameView.setText(note);
    }

    @Override
    public void onRightActionClick() {
        presenter.onSkip();
    }

    @Override
    public void showStoreCity(String city) {
        storeCityView.setText(city);
    }

    @Override
    public void showTime(String time) {
        validityView.setText(time);
    }

    @Override
    public void onBackClick() {
        presenter.onBack();
    }

    @Override
    public void openStoreStatus() {
        Intent intent = new Intent(this, StoreStatusActivity.class);
        // Clearing the task also removes this activity, so there is no separate finish call.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("CanGoSign", false);
        startActivity(intent);
    }

    @Override
    public void showManagementFee(String warning) {
        managementCostView.setText(warning);
    }

    @Override
    public void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Same flags as in openStoreStatus: the task is cleared and login becomes the sole
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void showMarginFee(String hint) {
        recognizanceCostView.setText(hint);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showOtherFee(String price) {
        otherCostView.setText(price);
    }

    @Override
    public boolean isFeeListExpanded() {
        // Reports the state last set by setFeeListExpanded, or before that the visibility the
        // layout declares.
        return otherFeeList.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showBackText(String tag) {
        setBackText(tag);
    }

    @Override
    public boolean isAgreementChecked() {
        return protocolCheckBox.isChecked();
    }

    @Override
    public void showSubtitle(String subtitle) {
        setTitleText(subtitle);
    }

    @Override
    public void setPayButtonText(String icon) {
        payButton.setText(icon);
    }

    @Override
    public void showAgreementLink(String content) {
        // The title is wrapped in book-title brackets: content X gives the three-character string
        // 《X》, and both spans cover all of it, brackets included.
        SpannableString ss = new SpannableString("《" + content + "》");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                presenter.onAgreementClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.text_blue));
            }
        };

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_blue));
        ss.setSpan(clickableSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(colorSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // setText replaces any earlier link, so calling this twice leaves only one linked title
        // after the fixed prefix.
        protocolCheckBox.setText("我已阅读并同意");
        protocolCheckBox.append(ss);
        // The movement method lets a tap on the span reach its onClick, which calls
        // onAgreementClick on the presenter.
        protocolCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void showTotalPrice(String footer) {
        countPriceView.setText(footer);
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; only the pay button and the other-fee row are
        // handled here.
        super.onClick(v);

        if (v.getId() == R.id.btn_pay) {
            presenter.onPay();
        } else if (v.getId() == R.id.ll_other_fee) {
            presenter.toggleOtherFees();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before setContentLayout; the instance is not kept here and
        // reaches the field only through setPresenter.
        new SignConfirmPresenter(this);
        setContentLayout(R.layout.activity_sign);
        setupTitle("顾问签约");
        setTitleStyle(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(EventType event) {
        super.onEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to handleBackPress unless fromActivity is exactly
        // SignListActivity; in that case, and for other keys, the base handling runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (!"SignListActivity".equals(fromActivity)) {
                handleBackPress();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
