/*
 * Shows an estimated bill for one order, covering insurance, other fees and the total. onCreate
 * builds an EstimateBillPresenter, and initData passes the "OrderCode" extra to loadEstimatedBill.
 * The presenter returns the result through showEstimatedBill, which fills every field at once.
 */
package com.ixdetra.zlt.activity.order;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.DateUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.adapter.OtherFeeAdapter3;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.BillDetailBean;
import com.ixdetra.zlt.contract.order.BillShareContract;
import com.ixdetra.zlt.presenter.order.EstimateBillPresenter;
import com.ixdetra.zlt.utils.MoneyUtils;

public class PreviewBillDetailActivity extends BaseActivity implements BillShareContract.BillShareView {

    protected TextView createDateText;
    protected TextView insurancePriceText;
    protected TextView insuranceNameText;
    protected TextView insuranceCountText;
    protected TextView otherFeeTotalText;
    protected ListView otherFeeListView;
    protected TextView priceTotalText;

    private BillShareContract.BillSharePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before the layout is set, so initData can call it.
        presenter = new EstimateBillPresenter(this);
        setContentLayout(R.layout.activity_preview_bill_detail);
        setTitle("账单详情");
        setPageState(1);
    }

    @Override
    public void setPresenter(BillShareContract.BillSharePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void initView() {
        super.initView();
        createDateText = (TextView) findViewById(R.id.tv_create_date);
        insurancePriceText = (TextView) findViewById(R.id.tv_insurace_price);
        insuranceNameText = (TextView) findViewById(R.id.tv_insurace_name);
        insuranceCountText = (TextView) findViewById(R.id.tv_insurace_count);
        otherFeeTotalText = (TextView) findViewById(R.id.tv_other_fee_total);
        otherFeeListView = (ListView) findViewById(R.id.lv_other);
        priceTotalText = (TextView) findViewById(R.id.tv_price_total);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void initData() {
        super.initData();
        String orderCode = getIntent().getStringExtra("OrderCode");
        presenter.loadEstimatedBill(orderCode);
    }

    /**
     * A null bean leaves every view as it was, with no placeholder or error text.
     */
    @Override
    public void showEstimatedBill(BillDetailBean data) {
        if (data != null) {
            createDateText.setText(DateUtils.reformatDate(data.getBillDate(), "yyyy-MM-dd"));
            insurancePriceText.setText(MoneyUtils.formatPrice(data.getBillInsuranceFee()));
            insuranceNameText.setText(data.getInsuranceName());
            // Joins the per-person insurance price with the head count. For example, a unit price
            // and 3 people give "<formatted price>/人x3".
            insuranceCountText.setText(MoneyUtils.formatPrice(data.getInsurancePrice()) + "/人x" + data.getOrderPersonCount());
            otherFeeTotalText.setText(MoneyUtils.formatPrice(data.getBillOtherFee()));
            priceTotalText.setText(MoneyUtils.formatPrice(data.getBillMoney()));
            // A new adapter is made on each delivery, so a repeat call replaces the fee list
            // instead of adding to it.
            otherFeeListView.setAdapter(new OtherFeeAdapter3(data.getOtherFeeList()));
        }
    }
}
