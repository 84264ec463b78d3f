/*
 * Cashier screen that shows what is owed for one order, lists payment channels, can take a
 * recharge amount, and hands every user action to a PaymentContract presenter. The presenter
 * pushes text, visibility and dialogs back through the show, set and open methods. onCreate builds
 * a PayPresenter and sets the layout. onTitleSet reads the order data from the intent or from a
 * VIEW URI and starts initPayment. On each onResume, unless the noOverDue extra is true, the
 * presenter is asked to load unpaid items, and showUnpaid can then cover the screen with a dialog
 * that finishes the activity when it is closed.
 */
package com.ixdetra.zlt.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.fragment.CustomDialogFragment;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.activity.order.PreviewBillDetailActivity;
import com.ixdetra.zlt.adapter.BillListAdapter;
import com.ixdetra.zlt.adapter.OverdueListAdapter;
import com.ixdetra.zlt.adapter.PayChannelAdapter;
import com.ixdetra.zlt.contract.PaymentContract;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.PayChannelBean;
import com.ixdetra.zlt.bean.UnpaidInfoBean;
import com.ixdetra.zlt.presenter.PayPresenter;
import com.ixdetra.zlt.ui.activity.FillInRemittanceConfirmActivity;
import com.ixdetra.zlt.utils.DialogUtils;

import java.util.List;

public class CashierDeskActivity extends BaseActivity implements View.OnClickListener, PaymentContract.PaymentView {

    protected LinearLayout previewBillLayout;
    protected LinearLayout businessLayout;

    protected TextView orderCodeText;
    protected TextView codeText;
    protected TextView priceText;
    protected ListView payWayListView;
    protected TextView totalAmountText;
    protected Button confirmButton;

    protected TextView orderPriceText;
    protected TextView unpaidText;
    protected EditText rechargePriceEdit;
    protected LinearLayout rechargeLayout;
    protected TextView totalFeeText;

    /**
     * Created in initTitleBar, and showAmount, showChannels and setClickListeners all dereference
     * it, so initTitleBar must have run before any of them.
     */
    private PayChannelAdapter payChannelAdapter;
    /**
     * Assigned only in setPresenter; every user callback and lifecycle hook below dereferences it.
     */
    private PaymentContract.PaymentPresenter presenter;
    /**
     * The unpaid-items dialog currently shown, or null; showUnpaid dismisses it before showing a
     * new one and clears it when nothing is unpaid.
     */
    private CustomDialogFragment unpaidDialog;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        codeText = (TextView) findViewById(R.id.id_code);
        orderCodeText = (TextView) findViewById(R.id.id_order_code);
        priceText = (TextView) findViewById(R.id.id_price);
        orderPriceText = (TextView) findViewById(R.id.id_order_price);
        unpaidText = (TextView) findViewById(R.id.unpaied);
        payWayListView = (ListView) findViewById(R.id.id_pay_way_listView);
        totalAmountText = (TextView) findViewById(R.id.id_total_amount);
        confirmButton = (Button) findViewById(R.id.id_confirm_pay);
        businessLayout = (LinearLayout) findViewById(R.id.ll_business);

        rechargePriceEdit = (EditText) findViewById(R.id.id_recharge_price);
        rechargeLayout = (LinearLayout) findViewById(R.id.ll_recharge);
        totalFeeText = (TextView) findViewById(R.id.id_total_fee);
        previewBillLayout = (LinearLayout) findViewById(R.id.ll_preview_bill);

        // The adapter is built here rather than in onCreate, so anything that uses
        // payChannelAdapter must run after this method.
        payChannelAdapter = new PayChannelAdapter(context);
        payWayListView.setAdapter(payChannelAdapter);
    }

    @Override
    public void showAmount(double amount) {
        // The balance goes to the channel adapter, not to a text view of this screen.
        payChannelAdapter.setBalance(amount);
    }

    @Override
    public void setPresenter(PaymentContract.PaymentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showTitle(String first) {
        setTitleText(first);
    }

    @Override
    public void showChannels(List<PayChannelBean> channels) {
        payChannelAdapter.setPayChannels(channels);
    }

    @Override
    public void showUnpaid(List<UnpaidInfoBean.OverdueListBean> overdueList, List<UnpaidInfoBean.BillListBean> billList) {

        // Acts only when at least one list is non-null and non-empty; two null or empty lists fall
        // to the final else, which only closes an open dialog.
        if ((overdueList != null && overdueList.size() != 0) || (billList != null && billList.size() != 0)) {
            // Dismissing the earlier dialog first means a repeated call replaces it instead of
            // stacking a second one.
            if (unpaidDialog != null) {
                unpaidDialog.dismissAllowingStateLoss();
                unpaidDialog = null;
            }
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_unpaid_bill, null);
            ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
            TextView descText = (TextView) dialogView.findViewById(R.id.tv_desc);
            ListView lvUnpaidOrder = (ListView) dialogView.findViewById(R.id.lv_unpaid_order);
            ListView lvUnpaidBill = (ListView) dialogView.findViewById(R.id.lv_unpaid_bill);
            View dashView = dialogView.findViewById(R.id.dash_line_view);
            if ((billList != null && billList.size() > 0) || (overdueList != null && overdueList.size() > 0)) {
                String desc;
                // Only overdue orders: the bill list and the dashed divider are hidden and the
                // message counts orders. For example, 3 overdue orders and an empty bill list give
                // a text naming 3 unpaid orders that must be paid before any new payment.
                if ((billList == null || billList.size() <= 0) && overdueList != null && overdueList.size() > 0) {
                    lvUnpaidBill.setVisibility(View.GONE);
                    dashView.setVisibility(View.GONE);
                    desc = String.format("您有%d笔到期未付款订单需要支付，未全部支付完成之前，则不能进行新的支付哦", overdueList.size());
                } else if ((overdueList == null || overdueList.size() <= 0) && billList != null && billList.size() > 0) {
                    lvUnpaidOrder.setVisibility(View.GONE);
                    dashView.setVisibility(View.GONE);
                    desc = String.format("您有%d笔账单需要支付，未全部支付完成之前，则不能进行新的支付哦", billList.size());
                } else {
                    desc = String.format("您有%d笔到期未付款订单和%d笔账单需要支付，未全部支付完成之前，则不能进行新的支付哦~", overdueList.size(), billList.size());
                }
                descText.setText(desc);

                if (overdueList != null && overdueList.size() > 0) {
                    // The header is added before setAdapter, which ListView requires on older
                    // Android versions.
                    View overHeaderView = LayoutInflater.from(this).inflate(R.layout.item_header_unpaid_order_dialog, null);
                    lvUnpaidOrder.addHeaderView(overHeaderView);
                    OverdueListAdapter overdueListAdapter = new OverdueListAdapter();
                    lvUnpaidOrder.setAdapter(overdueListAdapter);
                    overdueListAdapter.setOverdueList(overdueList);
                }

                if (billList != null && billList.size() > 0) {
                    View billHeaderView = LayoutInflater.from(this).inflate(R.layout.item_header_unpaid_bill_dialog, null);
                    lvUnpaidBill.addHeaderView(billHeaderView);
                    BillListAdapter billListAdapter = new BillListAdapter();
                    lvUnpaidBill.setAdapter(billListAdapter);
                    billListAdapter.setBillList(billList);
                }

                // The dialog is stored before the listeners below are attached, because the close
                // handler dismisses it through this field.
                unpaidDialog = DialogUtils.showDialog(dialogView);

                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing the dialog also finishes the activity, so the cashier cannot be
                        // used while unpaid items remain.
                        unpaidDialog.dismissAllowingStateLoss();
                        finish();
                    }
                });

                // Cancelling the dialog, for example with the back key, leaves the activity the
                // same way the close icon does.
                unpaidDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
            } else {
                lvUnpaidOrder.setVisibility(View.GONE);
                lvUnpaidBill.setVisibility(View.GONE);
                dashView.setVisibility(View.GONE);
            }
        } else {
            if (unpaidDialog != null) {
                unpaidDialog.dismissAllowingStateLoss();
                unpaidDialog = null;
            }
        }
    }

    @Override
    public void setBillPreviewVisible(boolean isLoading) {
        if (isLoading) {
            previewBillLayout.setVisibility(View.VISIBLE);
        } else {
            previewBillLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        previewBillLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Channel taps from the adapter go straight to the presenter; this listener keeps no
        // selection state of its own.
        payChannelAdapter.setSelectListener(new PayChannelAdapter.PayChannelSelectListener() {
            @Override
            public void onChannelSelected(PayChannelBean payChannelBean) {
                presenter.onChannelSelect(payChannelBean);
            }
        });
        rechargePriceEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Limits the recharge input to at most two fractional digits, then notifies the
            // presenter. The setText calls below re-enter this watcher, so one edit can notify the
            // presenter twice; the second pass finds nothing to cut.
            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString().trim();
                // Text starting with a dot is cleared. This check uses the untrimmed text, while
                // the cut below uses the trimmed copy.
                if (s.toString().startsWith(".")) {
                    rechargePriceEdit.setText("");
                }
                // 最多保留两位小数
                int posDot = temp.indexOf(".");
                // posDot > 0 skips a leading dot. For example, 12.345 has posDot 2 and length 6; 6
                // - 2 = 4 > 3, so it is cut to 12.34 and the cursor moves to its end.
                if (posDot > 0 && ((temp.length() - posDot) > 3)) {
                    String cut = temp.substring(0, posDot + 3);
                    rechargePriceEdit.setText(cut);
                    rechargePriceEdit.setSelection(cut.length());
                }
                // Runs on every change, including text written by showRechargeAmount, since that
                // also passes through this watcher.
                presenter.onRechargeAmountChanged();
            }
        });
    }

    @Override
    public void showTransfer(String second) {
        setRightText(second);
    }

    @Override
    public void setBusinessInfoVisible(boolean isEnable) {
        if (isEnable) {
            businessLayout.setVisibility(View.VISIBLE);
        } else {
            businessLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        Intent intent = getIntent();
        //获取传递过来的参数
        String businessTypeCode = intent.getStringExtra("BusinessTypeCode");
        String orderCode = intent.getStringExtra("OrderCode");
        String businessCode = intent.getStringExtra("BusinessCode");
        String supplierOrderCode = intent.getStringExtra("SupplierOrderCode");
        String ctripOrderCode = intent.getStringExtra("CtripOrderCode");
        // All three amounts default to 0.0 when the extra is absent.
        double priceTotal = intent.getDoubleExtra("CurPayPrice", 0.00);
        double amount = intent.getDoubleExtra("TotalPrice", 0.00);
        double paiedPrice = intent.getDoubleExtra("PaiedPrice", 0.00);
        String action = intent.getAction();
        // A VIEW intent that carries data replaces every value read from the extras with the URI's
        // query parameters; a missing string parameter becomes null.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                try {
                    businessTypeCode = uri.getQueryParameter("BusinessTypeCode");
                    businessCode = uri.getQueryParameter("BusinessCode");

                    orderCode = uri.getQueryParameter("OrderCode");

                    supplierOrderCode = uri.getQueryParameter("SupplierOrderCode");

                    ctripOrderCode = uri.getQueryParameter("CtripOrderCode");

                    // Double.valueOf throws on a missing or non-numeric parameter, for example a
                    // URI without CurPayPrice. The catch then returns before initPayment, so the
                    // presenter is never started.
                    priceTotal = Double.valueOf(uri.getQueryParameter("CurPayPrice"));
                    amount = Double.valueOf(uri.getQueryParameter("TotalPrice"));
                    paiedPrice = Double.valueOf(uri.getQueryParameter("PaiedPrice"));
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
        // This is the only place the presenter is given the order data; the eight values are
        // passed in this fixed order.
        presenter.initPayment(businessTypeCode, businessCode, orderCode, supplierOrderCode, ctripOrderCode, priceTotal, amount, paiedPrice);
    }

    @Override
    public void showNumberLabel(String third) {
        codeText.setText(third);
    }

    @Override
    public void setRechargeInputVisible(boolean isEnable) {
        if (isEnable) {
            rechargeLayout.setVisibility(View.VISIBLE);
        } else {
            rechargeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRightActionClick() {
        super.onRightActionClick();
        // The title bar's right action, whose text showTransfer sets, is routed to the presenter's
        // remittance handling.
        presenter.onRemittanceClick();
    }

    @Override
    public void showNumber(String fourth) {
        orderCodeText.setText(fourth);
    }

    @Override
    public void showAmountLabel(String fifth) {
        priceText.setText(fifth);
    }

    @Override
    public String getRechargeAmount() {
        // Returned trimmed and possibly empty; parsing is left to the presenter.
        return rechargePriceEdit.getText().toString().trim();
    }

    @Override
    public void showAmountValue(String sixth) {
        orderPriceText.setText(sixth);
    }

    @Override
    public void openRemittanceConfirm() {
        startActivity(new Intent(context, FillInRemittanceConfirmActivity.class));
    }

    @Override
    public void showPaidStatus(String seventh) {
        unpaidText.setText(seventh);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void openStoreStatus() {
        Intent intent = new Intent(this, StoreStatusActivity.class);
        // NEW_TASK combined with CLEAR_TASK removes every activity in the task, so store status
        // becomes the root and back does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("CanGoSign", false);
        startActivity(intent);
    }

    @Override
    public void showTotalAmount(String eighth) {
        totalAmountText.setText(eighth);
    }

    @Override
    public void setResultOk() {
        setResult(RESULT_OK);
    }

    @Override
    public void showServiceFee(String ninth) {
        totalFeeText.setText(ninth);
    }

    @Override
    public void showRechargeAmount(String tenth) {
        rechargePriceEdit.setText(tenth);
    }

    @Override
    public void showCashierTitle(String eleventh) {
        setTitleText(eleventh);
    }

    @Override
    public void showOrderDetail(String twelfth) {
        Intent intent = new Intent(this, PreviewBillDetailActivity.class);
        intent.putExtra("OrderCode", twelfth);
        startActivity(intent);
    }

    @Override
    public void showPayMessage(String thirteenth) {
        // Cancel only closes the dialog; confirm closes it and then asks the presenter to retry
        // through retryPayCancellingTrade.
        DialogUtils.showMessageDialog(this, "提示", thirteenth, "取消", new DialogUtils.LeftClickListener() {
            @Override
            public void onClick3(View view) {
                DialogUtils.dismissDialog(CashierDeskActivity.this);
            }
        }, "确定", new DialogUtils.CenterClickListener() {
            @Override
            public void onClick2(View view) {
                DialogUtils.dismissDialog(CashierDeskActivity.this);
                presenter.retryPayCancellingTrade();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded unfiltered, and the presenter decides which request codes
        // matter.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button and the preview row are dispatched here, after super.onClick has
        // run.
        super.onClick(v);
        if (v.getId() == R.id.id_confirm_pay) {
            presenter.onPayClick();
        } else if (v.getId() == R.id.ll_preview_bill) {
            presenter.onBillPreviewClick();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The instance is not kept here. The presenter field is filled only through setPresenter,
        // so this line must run before any callback that uses it.
        new PayPresenter(this);

        setContentLayout(R.layout.activity_cashier_desk_new);
        setupTitle("收银台");
        setTitleStyle(1);
    }

    @Override
    protected void onDestroy() {
        // The presenter is asked to cancel an unpaid order before the base teardown runs.
        presenter.cancelOrderIfUnpaid();
        super.onDestroy();
    }

    @Override
    public void onEvent(EventType event) {
        super.onEvent(event);
        // Every event goes to the presenter after the base handling.
        presenter.onEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The unpaid check runs on every resume unless the launching intent sets noOverDue to
        // true; a missing extra counts as false.
        if (!getIntent().getBooleanExtra("noOverDue", false))
            presenter.loadUnpaidInfo();
    }
}
