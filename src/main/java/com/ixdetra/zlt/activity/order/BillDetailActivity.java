/*
 * Shows one bill of an order. onTitleSet reads the order and bill codes from the launching Intent
 * and asks the presenter to load them. The presenter's callback, showBillDetail, then fills every
 * view, including a fee list built from the bill's other fees plus any price-change row. The pay
 * button is visible only for bill status 101; tapping it goes to presenter.payBill, and
 * openCashier starts the cashier desk for that bill. A REFRESH_ORDER event reloads the same bill
 * using the codes saved in onTitleSet.
 */
package com.ixdetra.zlt.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.DateUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.activity.CashierDeskActivity;
import com.ixdetra.zlt.adapter.OtherFeeAdapter2;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.BillDetailBean;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.contract.order.BillDetailContract;
import com.ixdetra.zlt.enums.BusinessType;
import com.ixdetra.zlt.presenter.order.BillDetailPresenter;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class BillDetailActivity extends BaseActivity implements View.OnClickListener, BillDetailContract.BillDetailView {

    // 账单代码
    private String billCode;
    // 订单代码
    private String orderCode;
    /**
     * Created in onCreate and replaceable through setPresenter; all loading and paying goes
     * through this reference.
     */
    private BillDetailContract.BillDetailPresenter presenter;

    protected TextView billMoneyText;
    protected TextView billCodeText;
    protected TextView billTimeText;
    protected TextView billStatusText;
    protected TextView lastTimeText;
    protected TextView insuranceFeeText;
    protected TextView otherFeeText;
    protected Button payButton;
    protected TextView insuranceNameText;
    protected TextView insuranceDescText;
    protected ListViewForScrollView otherFeeListView;
    protected TextView insuranceChangeNameText;
    protected TextView insuranceChangePriceText;
    protected LinearLayout insuranceChangeLayout;

    /**
     * 初始化控件
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // These ids must exist in activity_bill_detail, which onCreate sets as content; if an id
        // is absent, findViewById returns null.
        billMoneyText = (TextView) findViewById(R.id.tv_bill_money);
        billCodeText = (TextView) findViewById(R.id.tv_bill_code);
        billTimeText = (TextView) findViewById(R.id.tv_bill_time);
        billStatusText = (TextView) findViewById(R.id.tv_bill_status);
        lastTimeText = (TextView) findViewById(R.id.tv_bill_last_time);
        insuranceFeeText = (TextView) findViewById(R.id.tv_bill_insure_fee);
        otherFeeText = (TextView) findViewById(R.id.tv_bill_other_fee);
        payButton = (Button) findViewById(R.id.btn_pay);
        insuranceNameText = (TextView) findViewById(R.id.tv_insurace_name);
        insuranceDescText = (TextView) findViewById(R.id.tv_insurace_desc);
        otherFeeListView = (ListViewForScrollView) findViewById(R.id.lv_other);
        insuranceChangeNameText = (TextView) findViewById(R.id.tv_insurace_change_name);
        insuranceChangePriceText = (TextView) findViewById(R.id.tv_insurace_change_price);
        insuranceChangeLayout = (LinearLayout) findViewById(R.id.ll_insurance_change);
    }

    /**
     * 设置Presenter
     */
    @Override
    public void setPresenter(BillDetailContract.BillDetailPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 展示账单详情
     */
    @Override
    public void showBillDetail(BillDetailBean bill) {
        // Amounts go through MoneyUtils.formatMoney. The bill date is reformatted to day precision
        // and the latest payment date to minute precision.
        billMoneyText.setText(MoneyUtils.formatMoney(bill.getBillMoney()));
        billCodeText.setText(bill.getBillCode());
        billTimeText.setText(DateUtils.reformatDate(bill.getBillDate(), "yyyy-MM-dd"));
        billStatusText.setText(bill.getBillStatusDesc());
        lastTimeText.setText(DateUtils.reformatDate(bill.getBillLatestDate(), "yyyy-MM-dd HH:mm"));
        insuranceFeeText.setText(MoneyUtils.formatMoney(bill.getBillInsuranceFee()));
        otherFeeText.setText(MoneyUtils.formatMoney(bill.getBillOtherFee()));
        insuranceNameText.setText(bill.getInsuranceName());
        // Unit price, then "/人x", then the person count; for example price 10 with 3 persons gives
        // the formatted 10 followed by "/人x3".
        insuranceDescText.setText(MoneyUtils.formatMoney(bill.getInsurancePrice()) + "/人x" + bill.getOrderPersonCount());

        // Only exactly zero hides the change row, so a negative adjustment is shown as well.
        if (bill.getInsuranceFeeChangeMoney() != 0) {
            insuranceChangeLayout.setVisibility(View.VISIBLE);
            insuranceChangeNameText.setText("改价");
            insuranceChangePriceText.setText(MoneyUtils.formatMoney(bill.getInsuranceFeeChangeMoney()));
        } else {
            insuranceChangeLayout.setVisibility(View.GONE);
        }

        // The copy keeps the synthetic change row out of the bean's own list. A null list becomes
        // an empty one, so the adapter always receives a list.
        List<BillDetailBean.OtherFeeListBean> items;
        if (bill.getOtherFeeList() == null) {
            items = new ArrayList<>();
        } else {
            items = new ArrayList<>(bill.getOtherFeeList());
        }
        // A non-zero other-fee adjustment becomes one extra row of type 0 named "改价", appended
        // after all real fees.
        if (bill.getOtherFeeChangeMoney() != 0) {
            BillDetailBean.OtherFeeListBean bean = new BillDetailBean.OtherFeeListBean();
            bean.setFeeItemType(0);
            bean.setFeeItemName("改价");
            bean.setFeeItemValue(bill.getOtherFeeChangeMoney());
            items.add(bean);
        }
        // A fresh adapter on each call means a reload replaces the rows rather than adding to
        // them.
        OtherFeeAdapter2 adapter = new OtherFeeAdapter2(items);
        otherFeeListView.setAdapter(adapter);

        // Status 101 is the only value that shows the pay button; any other status hides it, so
        // payBill can be clicked only in that state.
        if (bill.getBillStatus() == 101) {
            payButton.setVisibility(View.VISIBLE);
        } else {
            payButton.setVisibility(View.GONE);
        }
    }

    /**
     * 跳转到收银台支付账单
     */
    @Override
    public void openCashier(String orderCode, String billCode, double billMoney) {
        // Opens the cashier as an order bill payment keyed by the bill code. Current and total
        // price both equal billMoney and nothing is marked paid; for example, billMoney 250.0
        // gives CurPayPrice 250.0, TotalPrice 250.0 and PaiedPrice 0.
        Intent intent = new Intent(context, CashierDeskActivity.class);

        intent.putExtra("BusinessTypeCode", BusinessType.OrderBillPay.getCode());
        intent.putExtra("BusinessCode", billCode);
        intent.putExtra("OrderCode", orderCode);
        intent.putExtra("CurPayPrice", billMoney);
        intent.putExtra("TotalPrice", billMoney);
        intent.putExtra("PaiedPrice", 0);

        startActivity(intent);
    }

    /**
     * 设置点击事件监听器
     */
    @Override
    public void setClickListeners() {
        super.setClickListeners();
        payButton.setOnClickListener(this);
    }

    /**
     * 读取参数并加载账单
     */
    @Override
    public void onTitleSet() {
        super.onTitleSet();
        // Neither extra is checked, so a missing "OrderCode" or "BillCode" reaches the presenter
        // as null.
        orderCode = getIntent().getStringExtra("OrderCode");
        billCode = getIntent().getStringExtra("BillCode");
        presenter.loadBillDetail(orderCode, billCode);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // payBill takes no arguments, so which bill is paid depends on the state the presenter
        // holds.
        if (v.getId() == R.id.btn_pay) {
            // 查询账单金额
            presenter.payBill();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_bill_detail);
        // 初始化presenter
        presenter = new BillDetailPresenter(this);
        setTitle("账单详情");
        setTitleStyle(1);
    }

    @Override
    public void onEvent(EventType eventType) {
        super.onEvent(eventType);
        // Reuses the codes read in onTitleSet; the views are refilled when the presenter calls
        // showBillDetail again.
        if (eventType == EventType.REFRESH_ORDER) {
            presenter.loadBillDetail(orderCode, billCode);
        }
    }
}
