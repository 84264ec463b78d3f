/*
 * Shows one invoice application fetched from the server by its code, and lets the user cancel it,
 * modify it, pay for it or apply again depending on its state. onTitleSet reads the CanReApply
 * flag and the Code extra from the launching intent and calls loadDetail. On success, loadDetail
 * stores the parsed bean in applyBean and calls checkGestureLock, which fills every view and picks
 * which sections and buttons are visible. The click handlers, the fee popup and the modify and pay
 * launches all read applyBean and do nothing while it is still null. A REFRESH_ORDER event reruns
 * onTitleSet, which reloads the whole screen.
 */
package com.ixdetra.zlt.ui.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.util.DateUtils;
import com.ab.util.JsonUtils;
import com.ab.util.StringUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.activity.CashierDeskActivity;
import com.ixdetra.zlt.adapter.OrderOtherFeeAdapter;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.FeeItemBean;
import com.ixdetra.zlt.bean.InvocieApplyBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.enums.BusinessType;
import com.ixdetra.zlt.enums.GoodsOrderStatus;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.PhoneUtils;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.view.FullScreenPopupWindow;
import com.ixdetra.zlt.view.ListViewForScrollView;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class InvoiceApplyDetailActivity extends BaseActivity implements View.OnClickListener {

    protected TextView applyCodeText;
    protected TextView applyTimeText;
    protected TextView stateText;
    protected TextView titleText6;
    protected TextView contentText;
    protected TextView invoiceMoneyText;
    protected TextView deliveryWayText;
    protected TextView contactNameText;
    protected TextView contactPhoneText;
    protected TextView contactAddressText;
    protected TextView totalMoneyText;
    protected TextView feeDetailText;
    protected Button cancelButton;
    protected Button modifyButton;
    protected Button payButton;
    protected LinearLayout bottomOperaLayout;
    protected TextView sendTimeText;
    protected TextView sendCompanyText;
    protected TextView sendCodeText;
    protected LinearLayout expressInfoLayout;
    protected TextView addressTitleText;
    protected TextView userNameTitleText;
    protected TextView selfSiteTitleText;
    protected TextView selfSiteText;
    protected LinearLayout selfSiteLayout;
    protected TextView commentText;
    protected LinearLayout commentLayout;
    protected TextView selfSitePhoneText;
    protected TextView selfPhoneText;
    protected Button reapplyButton;
    protected TextView titleTypeText;
    protected TextView creditCodeText;
    protected LinearLayout creditCodeLayout;
    protected LinearLayout invoiceTypeLayout;
    protected TextView selfExtractTimeText;
    protected LinearLayout selfExtractLayout;

    /**
     * Stays null until the first successful load; every action method checks it first, so taps
     * before the data arrives have no effect.
     */
    private InvocieApplyBean applyBean;

    /**
     * 是否允许重新申请
     */
    private boolean canReApply = false;

    /**
     * Fetches the application by code and renders it; a reload replaces applyBean and redraws all
     * views from it.
     */
    private void loadDetail(String code) {
        ApiRequests.getInvoiceApplyDetail(context, code, new HttpCallback() {
            @Override
            public void onSuccess(int code, String body) {
                // The TypeToken keeps the generic argument so the payload is parsed as an
                // InvocieApplyBean; the cast on the next line depends on that.
                NBaseData data = JsonUtils.fromJson(body, new TypeToken<NBaseData<InvocieApplyBean>>() {
                });
                applyBean = (InvocieApplyBean) data.getData();
                // The views are filled before the front layer is hidden, so the user never sees
                // the half-empty layout.
                checkGestureLock();
                setFrontLayerVisible(false);
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtil.showToast(message);
            }
        });
    }

    /**
     * Copies applyBean into the views, then sets section and button visibility from the
     * self-extract flag and the state code; it does nothing when applyBean is null.
     */
    private void checkGestureLock() {
        if (applyBean != null) {
            applyCodeText.setText(applyBean.getApplyCode());
            applyTimeText.setText(DateUtils.reformatDate(applyBean.getApplyDate(), "yyyy-MM-dd HH:mm"));
            stateText.setText(applyBean.getStateDesc());
            titleText6.setText(applyBean.getTitle());
            contentText.setText(applyBean.getContent());
            invoiceMoneyText.setText(MoneyUtils.formatAmount(applyBean.getInvoiceMoney()));
            // The same isIsSelfExtract flag later switches the title labels and the self-site and
            // express sections, so these parts stay consistent.
            deliveryWayText.setText(applyBean.isIsSelfExtract() ? "上门自提" : "快递邮寄");
            contactNameText.setText(applyBean.getContactName());
            contactPhoneText.setText(applyBean.getContactPhone());
            contactAddressText.setText(applyBean.getContactAddress());
            totalMoneyText.setText(MoneyUtils.formatAmount(applyBean.getTotalMoney()));
            commentText.setText(applyBean.getComment());

            // The header type and credit code rows are hidden whenever StringUtils.isEmpty is true for their
            // value.
            if (StringUtils.isEmpty(applyBean.getHeaderType())) {
                invoiceTypeLayout.setVisibility(View.GONE);
            } else {
                invoiceTypeLayout.setVisibility(View.VISIBLE);
                titleTypeText.setText(applyBean.getHeaderType());
            }
            if (StringUtils.isEmpty(applyBean.getCreditCode())) {
                creditCodeLayout.setVisibility(View.GONE);
            } else {
                creditCodeLayout.setVisibility(View.VISIBLE);
                creditCodeText.setText(applyBean.getCreditCode());
            }

            // selfSiteText is written twice in this branch; the self-extract name, set second, is
            // the value that stays on screen.
            if (applyBean.isIsSelfExtract()) {
                selfSiteLayout.setVisibility(View.VISIBLE);
                selfSiteText.setText(applyBean.getExpressName());
                userNameTitleText.setText("取件人");
                addressTitleText.setText("网点地址");
                selfSiteText.setText(applyBean.getSelfExtractName());
                selfPhoneText.setText(applyBean.getSelfExtractPhone());
            } else {
                selfSiteLayout.setVisibility(View.GONE);
                userNameTitleText.setText("收货人");
                addressTitleText.setText("收货地址");
            }

            // The state checks run in order and the first match wins. For example, a WAIT_PAY
            // state shows cancel, modify and pay, while CANCEL shows only reapply and only when
            // canReApply is true.
            if (GoodsOrderStatus.WAIT_RECV.getCode() == applyBean.getState() || GoodsOrderStatus.FINISHED.getCode() == applyBean.getState()) {
                // Express delivery shows the express time, company and number. Self-extract reuses
                // getExpressTime as its pickup time.
                if (!applyBean.isIsSelfExtract()) {
                    expressInfoLayout.setVisibility(View.VISIBLE);
                    selfExtractLayout.setVisibility(View.GONE);
                    sendTimeText.setText(DateUtils.reformatDate(applyBean.getExpressTime(), "yyyy-MM-dd HH:mm"));
                    sendCompanyText.setText(applyBean.getExpressName());
                    sendCodeText.setText(applyBean.getExpressNo());
                } else {
                    expressInfoLayout.setVisibility(View.GONE);
                    selfExtractLayout.setVisibility(View.VISIBLE);
                    selfExtractTimeText.setText(DateUtils.reformatDate(applyBean.getExpressTime(), "yyyy-MM-dd HH:mm"));
                }
                bottomOperaLayout.setVisibility(View.GONE);
            } else if (GoodsOrderStatus.WAIT_PAY.getCode() == applyBean.getState()) {
                bottomOperaLayout.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                modifyButton.setVisibility(View.VISIBLE);
                payButton.setVisibility(View.VISIBLE);
                reapplyButton.setVisibility(View.GONE);
            } else if (GoodsOrderStatus.CANCEL.getCode() == applyBean.getState() && canReApply) {
                bottomOperaLayout.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                modifyButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
                reapplyButton.setVisibility(View.VISIBLE);
            } else {
                expressInfoLayout.setVisibility(View.GONE);
                bottomOperaLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the confirm button calls cancelApply; the left button just closes the dialog.
     */
    private void showCancelDialog() {
        DialogUtils.showMessageDialog(activity, "提示", "确认取消该申请吗？", "取消", new DialogUtils.LeftClickListener() {
            @Override
            public void onClick3(View v) {
                DialogUtils.dismissDialog(activity);
            }
        }, "确认", new DialogUtils.CenterClickListener() {
            @Override
            public void onClick2(View v) {
                // cancelApply runs before the dialog is dismissed, but its request is
                // asynchronous, so the dialog closes before the server replies.
                cancelApply();
                DialogUtils.dismissDialog(activity);
            }
        }, null, null);
    }

    /**
     * Sends the cancel request for the current apply code; on failure the screen stays open and
     * shows the server message.
     */
    private void cancelApply() {
        if (applyBean != null) {
            ApiRequests.cancelInvoiceApply(context, applyBean.getApplyCode(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String body) {
                    // The event is posted before finish so that any subscriber to REFRESH_ORDER,
                    // such as a list screen, can reload its orders.
                    EventBus.getDefault().post(EventType.REFRESH_ORDER);
                    ToastUtil.showToast("取消成功");
                    finish();
                }

                @Override
                public void onFailure(int code, String message) {
                    ToastUtil.showToast(message);
                }
            });
        }
    }

    /**
     * Opens InvoiceApplyActivity with the current application's data; the reapply button uses the
     * same method, so both paths pass the same extras.
     */
    private void goModify() {
        if (applyBean != null) {
            Intent openInvoiceIntent = new Intent(context, InvoiceApplyActivity.class);
            // The extras map product money to TravelPrice and invoice money to ContractPrice, and
            // pass the apply code as InvocieApplyCode.
            openInvoiceIntent.putExtra("TravelPrice", applyBean.getProductMoney());
            openInvoiceIntent.putExtra("ContractPrice", applyBean.getInvoiceMoney());
            openInvoiceIntent.putExtra("OrderCode", applyBean.getOrderCode());
            openInvoiceIntent.putExtra("InvocieApplyCode", applyBean.getApplyCode());
            startActivity(openInvoiceIntent);
        }
    }

    /**
     * Sends the user to the cashier desk to pay the total money, with the apply code as the
     * business code and the business type set to invoice application.
     */
    private void goPay() {
        if (applyBean != null) {
            Intent cashierIntent = new Intent(context, CashierDeskActivity.class);
            cashierIntent.putExtra("BusinessTypeCode", BusinessType.InvoiceApplication.getCode());
            cashierIntent.putExtra("BusinessCode", applyBean.getApplyCode());
            cashierIntent.putExtra("CurPayPrice", applyBean.getTotalMoney());
            startActivity(cashierIntent);
        }
    }

    /**
     * Builds a full-screen popup that lists the fee breakdown; each fixed fee row is shown only
     * when its amount is above zero.
     */
    private void showFeeDetail() {
        if (applyBean != null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_invoice_cost_detail, null);
            final TextView profitPriceText = (TextView) view.findViewById(R.id.tv_profit_price);
            LinearLayout profitPriceLayout = (LinearLayout) view.findViewById(R.id.ll_profit_price);
            final TextView taxPriceText = (TextView) view.findViewById(R.id.tv_tax_price);
            LinearLayout taxPriceLayout = (LinearLayout) view.findViewById(R.id.ll_tax_price);
            final TextView expressPriceText = (TextView) view.findViewById(R.id.tv_express_price);
            LinearLayout expressPriceLayout = (LinearLayout) view.findViewById(R.id.ll_express_price);
            final TextView otherPriceText = (TextView) view.findViewById(R.id.tv_other_price);
            ListViewForScrollView otherCostList = (ListViewForScrollView) view.findViewById(R.id.lv_other_cost);
            LinearLayout otherPriceLayout = (LinearLayout) view.findViewById(R.id.ll_other_price);
            View emptyView = view.findViewById(R.id.view_empty);

            // The check is strictly greater than zero, so a fee of 0.0 or below hides its row. For
            // example, a fee of 0.0 with a tax of 3.5 shows only the tax row.
            if (applyBean.getFeeMoney() > 0.0) {
                profitPriceLayout.setVisibility(View.VISIBLE);
                profitPriceText.setText(MoneyUtils.formatMoney(applyBean.getFeeMoney()));
            } else {
                profitPriceLayout.setVisibility(View.GONE);
            }
            if (applyBean.getTaxMoney() > 0.0) {
                taxPriceLayout.setVisibility(View.VISIBLE);
                taxPriceText.setText(MoneyUtils.formatMoney(applyBean.getTaxMoney()));
            } else {
                taxPriceLayout.setVisibility(View.GONE);
            }
            if (applyBean.getExpressMoney() > 0.0) {
                expressPriceLayout.setVisibility(View.VISIBLE);
                expressPriceText.setText(MoneyUtils.formatMoney(applyBean.getExpressMoney()));
            } else {
                expressPriceLayout.setVisibility(View.GONE);
            }
            if (applyBean.getOtherMoney() > 0.0) {
                otherPriceLayout.setVisibility(View.VISIBLE);
                otherPriceText.setText(MoneyUtils.formatMoney(applyBean.getOtherMoney()));
            } else {
                otherPriceLayout.setVisibility(View.GONE);
            }

            // The list is filled only when there are extra fee items; with a null or empty list,
            // the adapter is never set and the list stays empty.
            if (applyBean.getOtherFeeItems() != null && applyBean.getOtherFeeItems().size() > 0) {
                List<FeeItemBean> list = new ArrayList<>();
                // Each item's money is formatted before it is handed to the adapter, so
                // FeeItemBean holds the display text and not a number.
                for (InvocieApplyBean.OtherFeeItemsBean bean : applyBean.getOtherFeeItems()) {
                    list.add(new FeeItemBean(bean.getFeeName(), MoneyUtils.formatMoney(bean.getFeeMoney())));
                }
                OrderOtherFeeAdapter otherFeeAdapter = new OrderOtherFeeAdapter(context);
                otherCostList.setAdapter(otherFeeAdapter);
                otherFeeAdapter.setFees(list);
            }
            // A new popup is built on each tap and anchored under the title layout.
            final PopupWindow popupWindow = new FullScreenPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            // With focusable and outside-touchable set and a background drawable present, a touch
            // outside the popup or the back key dismisses it.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.showAsDropDown(this.getTitleLayout());
            // The empty view inside the dialog layout is a second way to close the popup.
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }
    }

    /**
     * Binds every view field. These lookups must run before checkGestureLock or setClickListeners
     * use the fields, or those calls will throw on null views.
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();

        applyCodeText = (TextView) findViewById(R.id.tv_apply_code);
        applyTimeText = (TextView) findViewById(R.id.tv_apply_time);
        stateText = (TextView) findViewById(R.id.tv_apple_status);
        titleText6 = (TextView) findViewById(R.id.tv_title);
        contentText = (TextView) findViewById(R.id.tv_content);
        invoiceMoneyText = (TextView) findViewById(R.id.tv_invoice_price);
        deliveryWayText = (TextView) findViewById(R.id.tv_way);
        contactNameText = (TextView) findViewById(R.id.tv_name);
        contactPhoneText = (TextView) findViewById(R.id.tv_phone);
        contactAddressText = (TextView) findViewById(R.id.tv_address);
        totalMoneyText = (TextView) findViewById(R.id.tv_total_price);
        feeDetailText = (TextView) findViewById(R.id.tv_fee_detail);
        bottomOperaLayout = (LinearLayout) findViewById(R.id.ll_bottom_opera);
        sendTimeText = (TextView) findViewById(R.id.tv_send_time);
        sendCompanyText = (TextView) findViewById(R.id.tv_send_company);
        sendCodeText = (TextView) findViewById(R.id.tv_send_code);
        expressInfoLayout = (LinearLayout) findViewById(R.id.ll_express_info);
        addressTitleText = (TextView) findViewById(R.id.tv_address_title);
        userNameTitleText = (TextView) findViewById(R.id.tv_user_name_title);
        selfSiteTitleText = (TextView) findViewById(R.id.tv_self_site_title);
        selfSiteText = (TextView) findViewById(R.id.tv_self_site);
        selfSiteLayout = (LinearLayout) findViewById(R.id.ll_self_site);
        commentText = (TextView) findViewById(R.id.tv_comment);
        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
        selfSitePhoneText = (TextView) findViewById(R.id.tv_self_site_phone);
        selfPhoneText = (TextView) findViewById(R.id.tv_self_phone);

        cancelButton = (Button) findViewById(R.id.btn_cancel);
        modifyButton = (Button) findViewById(R.id.btn_modify);
        payButton = (Button) findViewById(R.id.btn_pay);

        reapplyButton = (Button) findViewById(R.id.btn_reapply);

        titleTypeText = (TextView) findViewById(R.id.tv_title_type);
        creditCodeText = (TextView) findViewById(R.id.tv_title_credit_code);
        creditCodeLayout = (LinearLayout) findViewById(R.id.ll_title_credit_code);
        invoiceTypeLayout = (LinearLayout) findViewById(R.id.ll_invoice_type);

        selfExtractTimeText = (TextView) findViewById(R.id.tv_self_extract_time);
        selfExtractLayout = (LinearLayout) findViewById(R.id.ll_self_extract_info);
    }

    /**
     * Routes every clickable view to this activity's onClick, which dispatches on the view id.
     */
    @Override
    public void setClickListeners() {
        super.setClickListeners();

        // click listeners
        feeDetailText.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        selfPhoneText.setOnClickListener(this);
        contactPhoneText.setOnClickListener(this);
        reapplyButton.setOnClickListener(this);
    }

    /**
     * Reads the intent extras again each time it runs, so an event-driven reload keeps the same
     * code and reapply flag.
     */
    @Override
    public void onTitleSet() {
        super.onTitleSet();

        canReApply = getIntent().getBooleanExtra("CanReApply", false);

        // A missing Code extra passes null to the request; what happens then depends on the
        // server.
        loadDetail(getIntent().getStringExtra("Code"));
    }

    /**
     * Dispatches clicks by view id; ids not listed here fall through to the base class call at the
     * end.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_fee_detail) {
            showFeeDetail();
        } else if (v.getId() == R.id.btn_cancel) {
            showCancelDialog();
        } else if (v.getId() == R.id.btn_modify) {
            goModify();
        } else if (v.getId() == R.id.btn_pay) {
            goPay();
        } else if (v.getId() == R.id.tv_self_phone) {
            // Dials the text currently shown in the view, which is the phone number written by
            // checkGestureLock.
            PhoneUtils.dial(this, selfPhoneText.getText().toString());
        } else if (v.getId() == R.id.tv_phone) {
            PhoneUtils.dial(this, contactPhoneText.getText().toString());
        } else if (v.getId() == R.id.btn_reapply) {
            goModify();
        }
        // Runs for every click, after any handling here, so the base class still gets ids that it
        // handles itself.
        super.onClick(v);
    }

    /**
     * The front layer covers the content until loadDetail succeeds and hides it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_invoice_apply_detail);

        setupTitle("发票详情");
        setTitleStyle(1);

        setFrontLayer(R.layout.layout_empty_layer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * REFRESH_ORDER, which cancelApply also posts, reloads the detail through onTitleSet; the base
     * class gets every event first.
     */
    @Override
    public void onEvent(EventType event) {
        super.onEvent(event);
        if (event == EventType.REFRESH_ORDER) {
            onTitleSet();
        }
    }
}
