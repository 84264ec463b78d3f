/*
 * Shows one order and routes to its follow-up screens. loadDetail fetches the order by code and
 * hands it to showDetail, which stores it in detail and fills every section; the click handlers
 * all read from detail, so no action works until a load has succeeded. A REFRESH_ORDER event or a
 * new intent reloads the same way, and showEContract makes a second request for the contract
 * reports.
 */
package com.ixdetra.zlt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.DateUtils;
import com.ab.util.JsonUtils;
import com.ab.util.StringUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.activity.CashierDeskActivity;
import com.ixdetra.zlt.activity.order.BillDetailActivity;
import com.ixdetra.zlt.activity.order.PaperContractApplyActivity;
import com.ixdetra.zlt.activity.order.PaperContractDetailActivity;
import com.ixdetra.zlt.activity.order.ViewTouristActivity;
import com.ixdetra.zlt.adapter.EContractReportAdapter;
import com.ixdetra.zlt.adapter.OrderDetailOtherFeeAdapter;
import com.ixdetra.zlt.adapter.OrderDetailOtherInsuranceFeeAdapter;
import com.ixdetra.zlt.adapter.OrderTouristAdapter;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.EContractReportBean;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.OrderDetailBean;
import com.ixdetra.zlt.bean.TouristInfoBean;
import com.ixdetra.zlt.enums.ApplyStatus;
import com.ixdetra.zlt.enums.BillStatus;
import com.ixdetra.zlt.enums.BusinessType;
import com.ixdetra.zlt.enums.RefundStatus;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Order detail, loaded by the "OrderCode" extra: the order, its tourists, fees, bill, e-contract
 * reports, paper contract, invoice and refunds, with links to the screens that handle each. With
 * "IsBillPay" set, the bill opens once the order has loaded.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Every text is rewritten on each showDetail, so a reload replaces the values of the order
     * shown before.
     */
    protected TextView stateText, refundStatusText, productNameText, productCaseText, travelDateText,
            touristCountText, orderCodeText, submitDateText, supplierNameText, supplierContactText,
            supplierPhoneText, contactText, phoneText, commentText, productMoneyText,
            insuranceNameText, insuranceMoneyText, totalMoneyText, touristMoreText, billStatusText,
            billMoneyText, econtractStatusText, paperContractStatusText, invoiceStatusText,
            refundRecordText;
    /**
     * touristListView gets a new adapter on each load; the other three keep the adapters made in
     * initTitleBar and are refilled through their setters.
     */
    protected ListView touristListView, otherInsuranceListView, otherFeeListView, econtractListView;
    protected View billLayout, econtractLayout, paperContractLayout, invoiceLayout;
    protected Button econtractButton, fillTouristButton;

    private OrderDetailOtherFeeAdapter otherFeeAdapter;
    private OrderDetailOtherInsuranceFeeAdapter otherInsuranceAdapter;
    private EContractReportAdapter econtractAdapter;

    /**
     * Read from the current intent in onTitleSet; loadDetail does nothing while it is empty.
     */
    private String orderCode;
    /**
     * Set from the IsBillPay extra; while true, the next showDetail whose order has a bill opens
     * that bill.
     */
    private boolean billPay;
    private OrderDetailBean detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initTitleBar looks up every view of this layout by id, so it can only find them once
        // this layout is in place.
        setContentLayout(R.layout.activity_order_detail);
        setupTitle("订单详情");
        setTitleStyle(1);
    }

    @Override
    public void initTitleBar() {
        // Each view of the detail layout is bound here; an id missing from the layout leaves its
        // field null and fails on first use.
        super.initTitleBar();
        stateText = (TextView) findViewById(R.id.tv_state);
        refundStatusText = (TextView) findViewById(R.id.tv_refund_status);
        productNameText = (TextView) findViewById(R.id.tv_product_name);
        productCaseText = (TextView) findViewById(R.id.tv_product_case);
        travelDateText = (TextView) findViewById(R.id.tv_travel_date);
        touristCountText = (TextView) findViewById(R.id.tv_tourist_count);
        orderCodeText = (TextView) findViewById(R.id.tv_order_code);
        submitDateText = (TextView) findViewById(R.id.tv_submit_date);
        supplierNameText = (TextView) findViewById(R.id.tv_supplier_name);
        supplierContactText = (TextView) findViewById(R.id.tv_supplier_contact);
        supplierPhoneText = (TextView) findViewById(R.id.tv_supplier_phone);
        contactText = (TextView) findViewById(R.id.tv_contact);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        commentText = (TextView) findViewById(R.id.tv_comment);
        productMoneyText = (TextView) findViewById(R.id.tv_product_money);
        insuranceNameText = (TextView) findViewById(R.id.tv_insurance_name);
        insuranceMoneyText = (TextView) findViewById(R.id.tv_insurance_money);
        totalMoneyText = (TextView) findViewById(R.id.tv_total_money);
        touristMoreText = (TextView) findViewById(R.id.tv_tourist_more);
        billStatusText = (TextView) findViewById(R.id.tv_bill_status);
        billMoneyText = (TextView) findViewById(R.id.tv_bill_money);
        econtractStatusText = (TextView) findViewById(R.id.tv_econtract_status);
        paperContractStatusText = (TextView) findViewById(R.id.tv_paper_contract_status);
        invoiceStatusText = (TextView) findViewById(R.id.tv_invoice_status);
        refundRecordText = (TextView) findViewById(R.id.tv_refund_record);
        touristListView = (ListView) findViewById(R.id.lv_tourist);
        otherInsuranceListView = (ListView) findViewById(R.id.lv_other_insurance);
        otherFeeListView = (ListView) findViewById(R.id.lv_other_fee);
        econtractListView = (ListView) findViewById(R.id.lv_econtract);
        billLayout = findViewById(R.id.ll_bill);
        econtractLayout = findViewById(R.id.ll_econtract);
        paperContractLayout = findViewById(R.id.ll_paper_contract);
        invoiceLayout = findViewById(R.id.ll_invoice);
        econtractButton = (Button) findViewById(R.id.btn_econtract);
        fillTouristButton = (Button) findViewById(R.id.btn_fill_tourist);

        // The three adapters are made once and refilled by showDetail and showEContract on every
        // load.
        otherFeeAdapter = new OrderDetailOtherFeeAdapter(context);
        otherFeeListView.setAdapter(otherFeeAdapter);
        otherInsuranceAdapter = new OrderDetailOtherInsuranceFeeAdapter(context);
        otherInsuranceListView.setAdapter(otherInsuranceAdapter);
        econtractAdapter = new EContractReportAdapter(context);
        econtractListView.setAdapter(econtractAdapter);
    }

    @Override
    public void setClickListeners() {
        // Each clickable section goes to this activity's onClick, which dispatches by view id.
        super.setClickListeners();
        touristMoreText.setOnClickListener(this);
        billLayout.setOnClickListener(this);
        econtractButton.setOnClickListener(this);
        paperContractLayout.setOnClickListener(this);
        invoiceLayout.setOnClickListener(this);
        refundRecordText.setOnClickListener(this);
        fillTouristButton.setOnClickListener(this);
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        // Read here, so onNewIntent picks up a new order.
        orderCode = getIntent().getStringExtra("OrderCode");
        // The extra defaults to false, so an intent without it never opens the bill.
        billPay = getIntent().getBooleanExtra("IsBillPay", false);
        loadDetail();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so onTitleSet reads the new OrderCode and
        // IsBillPay instead of the launch ones.
        setIntent(intent);
        // The views and listeners already bound are reused; only the extras are read again and the
        // order reloaded.
        onTitleSet();
    }

    @Override
    public void onEvent(EventType event) {
        super.onEvent(event);
        // Pay, refund, contract, invoice and tourist changes all post REFRESH_ORDER.
        if (event == EventType.REFRESH_ORDER) {
            // Reloads with the orderCode already held; detail is replaced only if the new response
            // carries data.
            loadDetail();
        }
    }

    private void loadDetail() {
        // Without an order code no request is made and the screen keeps what it showed.
        if (StringUtils.isEmpty(orderCode)) {
            return;
        }
        ApiRequests.fetchOrderDetailByOrderCode(context, orderCode, new HttpCallback() {
            @Override
            public void onFailure(int statusCode, String errorMessage) {
                // On failure detail and the views stay as they were; only the message is shown.
                ToastUtil.showToast(errorMessage);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // The anonymous TypeToken subclass keeps the generic type
                // NBaseData<OrderDetailBean> at runtime, so Gson can build the typed order inside
                // the envelope.
                NBaseData<OrderDetailBean> data = JsonUtils.fromJson(content,
                        new TypeToken<NBaseData<OrderDetailBean>>() {
                        });
                // Only a parsed envelope with data is shown; the envelope's code is not consulted
                // here.
                if (data != null && data.getData() != null) {
                    showDetail(data.getData());
                }
            }
        });
    }

    private void showDetail(OrderDetailBean data) {
        // Stored first, because openBill and the click handlers read the order from this field.
        detail = data;
        stateText.setText(data.getStateDesc());
        // The refund status and the refund records link are shown together for any refund status
        // but NO_APPLY, which hides both.
        if (data.getRefundStatus() != RefundStatus.NO_APPLY.getCode()) {
            refundStatusText.setText(data.getRefundStatusDesc());
            refundStatusText.setVisibility(View.VISIBLE);
            refundRecordText.setVisibility(View.VISIBLE);
        } else {
            refundStatusText.setVisibility(View.GONE);
            refundRecordText.setVisibility(View.GONE);
        }
        productNameText.setText(data.getProductName());
        productCaseText.setText(data.getProductCaseName());
        // reformatDate parses the server's date text and writes it in the given pattern, so the
        // travel date shows the day only and the submit date keeps hours and minutes.
        travelDateText.setText(DateUtils.reformatDate(data.getTravelDate(), "yyyy-MM-dd"));
        // Adults are always listed, children and rooms only above zero; e.g. 2 adults, 1 child and
        // 0 rooms give "成人×2  儿童×1".
        String count = "成人×" + data.getAdultCount();
        if (data.getChildCount() > 0) {
            count += "  儿童×" + data.getChildCount();
        }
        if (data.getRoomCount() > 0) {
            count += "  房间×" + data.getRoomCount();
        }
        touristCountText.setText(count);
        // The screen shows the supplier's order code; detail.getOrderCode() is the one passed to
        // other screens.
        orderCodeText.setText(data.getSupplierOrderCode());
        submitDateText.setText(DateUtils.reformatDate(data.getSubmitDate(), "yyyy-MM-dd HH:mm"));
        supplierNameText.setText(data.getSupplierName());
        supplierContactText.setText(data.getSupplierContact());
        supplierPhoneText.setText(data.getSupplierPhone());
        contactText.setText(data.getContact());
        phoneText.setText(data.getPhone());
        commentText.setText(data.getComment());

        productMoneyText.setText(MoneyUtils.formatMoney(data.getProductMoney()));
        insuranceNameText.setText(data.getInsuranceName());
        insuranceMoneyText.setText(MoneyUtils.formatMoney(data.getInsuranceMoney()));
        // The other insurances are given adults plus children as their person count, e.g. 2 adults
        // and 1 child pass 3.
        otherInsuranceAdapter.setInsurances(data.getAdultCount() + data.getChildCount(), data.getOtherInsuranceDetails());
        otherFeeAdapter.setFees(data.getOtherFeeItem());
        totalMoneyText.setText(MoneyUtils.formatMoney(data.getTotalMoney()));

        // A missing tourist list becomes an empty one, so the adapter never gets null.
        List<TouristInfoBean> persons = data.getPersons() == null ? new ArrayList<TouristInfoBean>() : data.getPersons();
        touristListView.setAdapter(new OrderTouristAdapter(context, persons));
        // Tourists can be filled in only before the order is paid.
        boolean unpaid = data.getState() == BillStatus.WAIT_SURE.getCode() || data.getState() == BillStatus.WAIT_PAY.getCode();
        // The button needs both an unpaid state and tourists not yet saved; either one failing
        // hides it.
        fillTouristButton.setVisibility(unpaid && !data.isSavePersions() ? View.VISIBLE : View.GONE);

        // Without a bill the bill row is hidden, so its click never reaches openBill with a null
        // bill.
        if (data.getBill() != null) {
            billLayout.setVisibility(View.VISIBLE);
            billStatusText.setText(data.getBill().getBillStatusDesc());
            billMoneyText.setText(MoneyUtils.formatMoney(data.getBill().getBillMoney()));
        } else {
            billLayout.setVisibility(View.GONE);
        }

        // showEContract may start its own request for the reports, after the rest of the order is
        // already shown.
        showEContract(data.getEcInfo());
        // An existing paper contract shows its state; otherwise the row offers an application only
        // when isApplyPC allows one, and onPaperContractClick picks its screen by the same null
        // test.
        if (data.getPcInfo() != null) {
            paperContractLayout.setVisibility(View.VISIBLE);
            paperContractStatusText.setText(data.getPcInfo().getStateDesc());
        } else {
            paperContractLayout.setVisibility(data.isApplyPC() ? View.VISIBLE : View.GONE);
            paperContractStatusText.setText("申请纸质合同");
        }
        // Same pattern as the paper contract: an existing application shows its state, else
        // isApplyInvoice decides whether the apply row appears.
        if (data.getInvoiceInfo() != null) {
            invoiceLayout.setVisibility(View.VISIBLE);
            invoiceStatusText.setText(data.getInvoiceInfo().getStateDesc());
        } else {
            invoiceLayout.setVisibility(data.isApplyInvoice() ? View.VISIBLE : View.GONE);
            invoiceStatusText.setText("申请发票");
        }

        // The bill is opened once, for the unpaid-bill dialog that asked to pay it.
        if (billPay && data.getBill() != null) {
            // Cleared before opening, so a REFRESH_ORDER reload after paying does not open the
            // bill a second time.
            billPay = false;
            openBill();
        }
    }

    /**
     * The e-contract row: its state, a pay or fill-in button for the states that need one, and
     * the reports filed for the application.
     */
    private void showEContract(OrderDetailBean.EcInfo ecInfo) {
        // No contract info hides the whole section, button and report list included.
        if (ecInfo == null) {
            econtractLayout.setVisibility(View.GONE);
            return;
        }
        econtractLayout.setVisibility(View.VISIBLE);
        econtractStatusText.setText(ecInfo.getStateDesc());
        // WAIT_PAY is tested first; WAIT_EDIT shows the fill-in button only while the contract is
        // unfilled, and every other state hides the button.
        if (ecInfo.getState() == ApplyStatus.WAIT_PAY.getCode()) {
            econtractButton.setText("去支付");
            econtractButton.setVisibility(View.VISIBLE);
        } else if (ecInfo.getState() == ApplyStatus.WAIT_EDIT.getCode() && !ecInfo.isIsFill()) {
            econtractButton.setText("填写合同");
            econtractButton.setVisibility(View.VISIBLE);
        } else {
            econtractButton.setVisibility(View.GONE);
        }
        // The report list is cleared first, so a reload never keeps the earlier reports while the
        // new request is pending, and it stays empty when there is no apply code.
        econtractAdapter.setContracts(null);
        if (!StringUtils.isEmpty(ecInfo.getApplyCode())) {
            ApiRequests.fetchListByCode(context, ecInfo.getApplyCode(), new HttpCallback() {
                @Override
                public void onFailure(int statusCode, String errorMessage) {
                    ToastUtil.showToast(errorMessage);
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    NBaseData<List<EContractReportBean>> data = JsonUtils.fromJson(content,
                            new TypeToken<NBaseData<List<EContractReportBean>>>() {
                            });
                    // data.getData() is passed as it is, even when null, the same value used to
                    // clear the list above.
                    if (data != null) {
                        econtractAdapter.setContracts(data.getData());
                    }
                }
            });
        }
    }

    private void openBill() {
        // Reached only with a bill: showDetail checks getBill() before calling this, and the bill
        // row is hidden when there is none.
        Intent intent = new Intent(context, BillDetailActivity.class);
        intent.putExtra("OrderCode", detail.getOrderCode());
        intent.putExtra("BillCode", detail.getBill().getBillCode());
        startActivity(intent);
    }

    private void onEContractClick() {
        // The button shows only for WAIT_PAY or an unfilled WAIT_EDIT contract; any state other
        // than WAIT_PAY goes to the editor.
        OrderDetailBean.EcInfo ecInfo = detail.getEcInfo();
        if (ecInfo.getState() == ApplyStatus.WAIT_PAY.getCode()) {
            // Pays the contract fee through the cashier, identified by the electronic contract
            // business type and the apply code as business code.
            Intent intent = new Intent(context, CashierDeskActivity.class);
            intent.putExtra("BusinessTypeCode", BusinessType.ElectronicContract.getCode());
            intent.putExtra("BusinessCode", ecInfo.getApplyCode());
            intent.putExtra("CurPayPrice", ecInfo.getTotalMoney());
            startActivity(intent);
        } else {
            // Opens the contract editor for the same apply code, with the contract money
            // alongside.
            Intent intent = new Intent(context, EContractEditActivity.class);
            intent.putExtra("ApplyCode", ecInfo.getApplyCode());
            intent.putExtra("ContractMoney", ecInfo.getContractMoney());
            startActivity(intent);
        }
    }

    private void onPaperContractClick() {
        Intent intent;
        // Same test as showDetail: an existing paper contract opens its detail, else the apply
        // screen, reachable only when isApplyPC made the row visible.
        if (detail.getPcInfo() != null) {
            intent = new Intent(context, PaperContractDetailActivity.class);
            intent.putExtra("PContractCode", detail.getPcInfo().getApplyCode());
        } else {
            intent = new Intent(context, PaperContractApplyActivity.class);
            intent.putExtra("OrderCode", detail.getOrderCode());
        }
        startActivity(intent);
    }

    private void onInvoiceClick() {
        Intent intent;
        if (detail.getInvoiceInfo() != null) {
            intent = new Intent(context, InvoiceApplyDetailActivity.class);
            intent.putExtra("Code", detail.getInvoiceInfo().getApplyCode());
            // CanReApply carries isApplyInvoice along with the existing application's code.
            intent.putExtra("CanReApply", detail.isApplyInvoice());
        } else {
            intent = new Intent(context, InvoiceApplyActivity.class);
            intent.putExtra("OrderCode", detail.getOrderCode());
            // The apply screen gets the product money as TravelPrice and the order total as
            // ContractPrice.
            intent.putExtra("TravelPrice", detail.getProductMoney());
            intent.putExtra("ContractPrice", detail.getTotalMoney());
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every view, including ones this method does not handle.
        super.onClick(v);
        // Every action needs the loaded order.
        if (detail == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_tourist_more) {
            // Read-only list; with CanApply it links to the change records and new changes.
            ViewTouristActivity.start(context, detail.getOrderCode(), null, null, false, detail.isCanChange());
        } else if (id == R.id.ll_bill) {
            openBill();
        } else if (id == R.id.btn_econtract) {
            onEContractClick();
        } else if (id == R.id.ll_paper_contract) {
            onPaperContractClick();
        } else if (id == R.id.ll_invoice) {
            onInvoiceClick();
        } else if (id == R.id.tv_refund_record) {
            // Opens the refund records of this order; the link is visible only when a refund was
            // applied for.
            Intent intent = new Intent(context, RefundRecordActivity.class);
            intent.putExtra("OrderCode", detail.getOrderCode());
            startActivity(intent);
        } else if (id == R.id.btn_fill_tourist) {
            Intent intent = new Intent(context, FillInTouristInfoActivity.class);
            // The whole order travels as one extra, which compiles only if OrderDetailBean is
            // Serializable or Parcelable.
            intent.putExtra("OrderDetailBean", detail);
            startActivity(intent);
        }
    }
}
