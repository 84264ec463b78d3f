/*
 * Shows the fee breakdown for an invoice application and submits it. onTitleSet reads the order,
 * invoice and delivery details from the launching Intent, then starts two requests: one for the
 * fee switch and tax rate, one for the other fee items. Each success callback calls refreshPrices,
 * which recomputes profit, tax, delivery fee, other fees and the total from whatever data has
 * arrived so far, then writes them to the views. The submit button sends the application with the
 * current totalPrice, asking for confirmation first when the total is not positive. On success it
 * opens the application detail, with the cashier screen on top when the total is positive.
 */
package com.ixdetra.zlt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.JsonUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.activity.CashierDeskActivity;
import com.ixdetra.zlt.adapter.OrderOtherFeeAdapter;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.ExpressBean;
import com.ixdetra.zlt.bean.FeeItemBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.OtherFeeBean;
import com.ixdetra.zlt.bean.SelfExtractSiteBean;
import com.ixdetra.zlt.enums.BusinessType;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.DecimalMath;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.view.ListViewForScrollView;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 发票申请费用详情
 */
public class InvoiceApplyCostActivity extends BaseActivity implements View.OnClickListener {

    /**
     * View references bound in initTitleBar; refreshPrices writes to them, so they must be bound
     * before either network callback arrives.
     */
    protected TextView profitPriceText;
    protected LinearLayout profitPriceLayout;
    protected TextView taxPriceText;
    protected LinearLayout taxPriceLayout;
    protected TextView expressPriceText;
    protected LinearLayout expressPriceLayout;
    protected TextView otherPriceText;
    protected ListViewForScrollView otherCostList;
    protected LinearLayout otherPriceLayout;
    protected TextView totalPriceText;
    protected Button submitButton;

    private String orderCode;
    /**
     * Defaults to 0 when the extra is absent; profit is contractPrice minus travelPrice.
     */
    private double travelPrice = 0;
    private double contractPrice = 0;
    private String invoiceTitle;
    private String invoiceContent;
    private String userName;
    private String phone;
    private String address;
    private String comment;
    /**
     * These empty defaults are replaced in onTitleSet by the Intent extras, which are null when
     * the extra was not supplied.
     */
    private String creditCode = "";
    private String headerType = "";

    /**
     * Chooses which delivery price counts: the self-pickup site's price when true, the express
     * price when false.
     */
    private boolean isSelfExtract;
    private SelfExtractSiteBean selfExtractSite;
    private ExpressBean expressBean;

    /**
     * Stays false until the fee config arrives, so until then the profit row is hidden and profit
     * and tax count as zero.
     */
    private boolean isFee;// 开关
    /**
     * A percentage, so 6 means 6 percent; zero until the config arrives.
     */
    private double taxRate;
    /**
     * Null until the other-fee request succeeds; while null, refreshPrices leaves the fee list and
     * otherFeeTotal as they were.
     */
    private List<OtherFeeBean> otherFees;// 其他费用

    private double taxAmount = 0.00;// 税额
    private double profitAmount = 0.00; // 利润
    private double otherFeeTotal = 0.00; //  其他费用
    /**
     * Set only by refreshPrices and read when the submit runnable runs, so the amount sent is the
     * one computed last.
     */
    private double totalPrice = 0.00;// 总价

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_invoice_apply_cost);

        setupTitle("发票费用详情");
        setTitleStyle(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens only the application detail; used when the total is not positive.
     */
    private void openDetail(String applyCode) {
        Intent intent = new Intent(context, InvoiceApplyDetailActivity.class);
        intent.putExtra("Code", applyCode);
        startActivity(intent);
    }

    /**
     * startActivities puts the last Intent on top, so the cashier screen shows first and the
     * detail screen lies beneath it when the user leaves the cashier.
     */
    private void openDetailAndPay(String applyCode, double amount) {
        Intent intent = new Intent(context, InvoiceApplyDetailActivity.class);
        intent.putExtra("Code", applyCode);

        Intent payIntent = new Intent(context, CashierDeskActivity.class);
        payIntent.putExtra("BusinessTypeCode", BusinessType.InvoiceApplication.getCode());
        payIntent.putExtra("BusinessCode", applyCode);
        payIntent.putExtra("CurPayPrice", amount);
        startActivities(new Intent[]{intent, payIntent});
    }


    /**
     * Binds every view in this base-class hook.
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        profitPriceText = (TextView) findViewById(R.id.tv_profit_price);
        profitPriceLayout = (LinearLayout) findViewById(R.id.ll_profit_price);
        taxPriceText = (TextView) findViewById(R.id.tv_tax_price);
        taxPriceLayout = (LinearLayout) findViewById(R.id.ll_tax_price);
        expressPriceText = (TextView) findViewById(R.id.tv_express_price);
        expressPriceLayout = (LinearLayout) findViewById(R.id.ll_express_price);
        otherPriceText = (TextView) findViewById(R.id.tv_other_price);
        otherCostList = (ListViewForScrollView) findViewById(R.id.lv_other_cost);
        otherPriceLayout = (LinearLayout) findViewById(R.id.ll_other_price);
        totalPriceText = (TextView) findViewById(R.id.tv_total_price);
        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        // Relies on submitButton already being bound in initTitleBar.
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:// 提交申请
                submitApply();
                break;
        }
        // Clicks on any view still reach the base class's handler after the switch.
        super.onClick(v);
    }

    /**
     * 加载开票配置（是否收费及税率）
     */
    private void checkGestureLock() {
        // Fetches whether invoice fees apply and the tax rate; a failure only shows a toast and
        // keeps the defaults (no fee, zero rate).
        ApiRequests.fetchInvoiceFeeConfig(context, new HttpCallback() {
            @Override
            public void onFailure(int type, String errorMsg) {
                ToastUtil.showToast(errorMsg);
            }

            @Override
            public void onSuccess(int type, String res) {
                NBaseData data = JsonUtils.fromJson(res, new TypeToken<NBaseData<JsonObject>>() {
                });
                // Both keys are read without checks, so the response data must contain isFee and
                // taxRate.
                isFee = ((JsonObject) data.getData()).get("isFee").getAsBoolean();
                taxRate = ((JsonObject) data.getData()).get("taxRate").getAsDouble();

                // The other-fee request can finish before or after this one; refreshing in both
                // callbacks means the last one to arrive computes with both results.
                refreshPrices();
            }
        });
    }

    /**
     * 提交开票申请
     */
    private void submitApply() {
        // A missing delivery choice becomes an empty express code or site id 0; both values are
        // sent whatever the delivery mode.
        String expressCode = (expressBean != null) ? expressBean.getExpressCode() : "";
        int siteId = (selfExtractSite != null) ? selfExtractSite.getId() : 0;

        final String finalExpressCode = expressCode;
        final int finalSiteId = siteId;
        // The request reads totalPrice at the moment the runnable runs, not when it is built.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ApiRequests.requestInvoice(context, orderCode, invoiceTitle, invoiceContent,
                        isSelfExtract, finalExpressCode, finalSiteId, totalPrice,
                        userName, phone, address, comment, headerType, creditCode, new HttpCallback() {
                            @Override
                            public void onFailure(int type, String errorMsg) {
                                ToastUtil.showToast(errorMsg);
                            }

                            @Override
                            public void onSuccess(int type, String res) {
                                NBaseData data = JsonUtils
                                        .fromJson(res, new TypeToken<NBaseData<JsonObject>>() {
                                        });
                                // applyCode from the response identifies the new application for
                                // the detail and cashier screens.
                                String applyCode = ((JsonObject) data.getData()).get("applyCode").getAsString();
                                // Tells EventBus subscribers that order data should be reloaded.
                                EventBus.getDefault().post(EventType.REFRESH_ORDER);
                                // Example: a total of 236.10 opens the detail plus the cashier
                                // with 236.10 due; a total of 0 opens only the detail.
                                if (totalPrice > 0) {
                                    openDetailAndPay(applyCode, totalPrice);
                                } else {
                                    openDetail(applyCode);
                                }
                                // Closes this screen and, through the ActivityStack helper, the
                                // earlier invoice application screens.
                                finish();
                                com.ab.app.ActivityStack.getInstance().finishActivity(InvoiceApplyActivity.class);
                                com.ab.app.ActivityStack.getInstance().finishActivity(InvoiceApplyDetailActivity.class);
                            }
                        });
            }
        };

        // A positive total submits at once; a total of zero or less first shows a confirmation
        // dialog stating the invoice amount (contractPrice) and a fee total of 0.
        if (totalPrice > 0) {
            runnable.run();
        } else {
            String message = "您申请的发票金额为“" + MoneyUtils.formatPrice(contractPrice) + "”，\n";
            message += "费用总额为“0”\n";
            message += "确认申请后，将无法修改，请确认。";
            DialogUtils.showMessageDialog(activity, "提示", message, "取消",
                    new DialogUtils.LeftClickListener() {
                        @Override
                        public void onClick3(View v) {
                            DialogUtils.dismissDialog(activity);
                        }
                    }, "确认申请",
                    new DialogUtils.CenterClickListener() {
                        @Override
                        public void onClick2(View v) {
                            DialogUtils.dismissDialog(activity);
                            // Confirm dismisses the dialog and then submits; Cancel only dismisses
                            // it.
                            runnable.run();
                        }
                    }, null, null);
        }
    }

    /**
     * 加载其他费用信息
     */
    private void loadOtherFees() {
        // Fetches the extra fee items defined for the invoice-application business type; on
        // failure a toast is shown and otherFees stays null.
        ApiRequests.fetchOtherFees(context, BusinessType.InvoiceApplication.getCode(), new HttpCallback() {
            @Override
            public void onFailure(int type, String errorMsg) {
                ToastUtil.showToast(errorMsg);
            }

            @Override
            public void onSuccess(int type, String res) {
                NBaseData data = JsonUtils.fromJson(res, new TypeToken<NBaseData<List<OtherFeeBean>>>() {
                });
                otherFees = (List<OtherFeeBean>) data.getData();
                refreshPrices();
            }
        });
    }

    /**
     * Recomputes every amount from the current fields and redraws the views, so it can run again
     * each time data arrives; each intermediate amount passes through DecimalMath.round.
     */
    private void refreshPrices() {
        //开票费用，利润=合同金额-旅游费用
        profitAmount = 0.00;
        // When fees are off, profitAmount stays 0, so tax is 0 too and the total comes only from
        // delivery and other fees. Example: contract 1000 and travel 800 give profit 200.
        if (isFee) {
            profitAmount = DecimalMath.round(DecimalMath.subtract2(contractPrice, travelPrice));
            profitPriceLayout.setVisibility(View.VISIBLE);
            profitPriceText.setText(MoneyUtils.formatPrice(profitAmount));
        } else {
            profitPriceLayout.setVisibility(View.GONE);
        }

        //税额=利润*税率
        taxAmount = DecimalMath.round(DecimalMath.divide2(DecimalMath.multiply2(profitAmount, taxRate), 100));
        // The tax row is always shown as a formula; with profit 200 and rate 6 the tax is 200 * 6
        // / 100 = 12, shown as profit * rate% = tax.
        taxPriceText.setText(MoneyUtils.formatPrice(profitAmount) + " * " + MoneyUtils.formatPrice(taxRate) + "% = " + MoneyUtils.formatPrice(taxAmount));

        //快递费用
        double expressPrice = 0.00;
        // A selection for the other delivery mode is ignored, and with nothing selected for the
        // current mode the price is 0; the example continues with an express price of 10.
        if (isSelfExtract && selfExtractSite != null) {
            expressPrice = selfExtractSite.getPrice();
        } else if (!isSelfExtract && expressBean != null) {
            expressPrice = expressBean.getExpressPrice();
        }
        // A price of 0 or less hides the delivery row.
        if (expressPrice > 0) {
            expressPriceLayout.setVisibility(View.VISIBLE);
            expressPriceText.setText(MoneyUtils.formatPrice(expressPrice));
        } else {
            expressPriceLayout.setVisibility(View.GONE);
        }

        //其他费用
        double principal = DecimalMath.round(DecimalMath.sum(profitAmount, taxAmount, expressPrice));
        // The percentage base is profit + tax + delivery, 200 + 12 + 10 = 222 in the example;
        // other fees are not part of it.
        if (otherFees != null) {
            otherFeeTotal = 0;
            List<FeeItemBean> feeItemBeans = new ArrayList<>();
            for (OtherFeeBean otherFee : otherFees) {
                // Type 0 is a fixed amount added as is, type 1 is a percentage of the base, and
                // any other type is skipped and not listed. Example: a type 1 value of 5 gives 222
                // * 0.05 = 11.10, and with a type 0 value of 3 otherFeeTotal is 14.10.
                if (otherFee.getFeeItemType() == 0) {
                    otherFeeTotal = DecimalMath.sum(otherFeeTotal, DecimalMath.round(otherFee.getFeeItemValue()));
                    feeItemBeans.add(new FeeItemBean(otherFee.getFeeItemName(), MoneyUtils.formatPrice(otherFee.getFeeItemValue())));
                } else if (otherFee.getFeeItemType() == 1) {
                    double singleFee = DecimalMath.round(DecimalMath.multiply2(principal, DecimalMath.divide2(otherFee.getFeeItemValue(), 100)));
                    otherFeeTotal = DecimalMath.sum(otherFeeTotal, singleFee);
                    feeItemBeans.add(new FeeItemBean(otherFee.getFeeItemName(), MoneyUtils.formatPrice(singleFee)));
                }
            }
            // A new adapter is attached on each refresh, so the list shows exactly the items built
            // in this pass.
            OrderOtherFeeAdapter adapter = new OrderOtherFeeAdapter(context);
            otherCostList.setAdapter(adapter);
            adapter.setFees(feeItemBeans);
        }

        //费用总额
        totalPrice = DecimalMath.round(DecimalMath.sum(profitAmount, taxAmount, expressPrice, otherFeeTotal));
        // Example continued: 200 + 12 + 10 + 14.10 gives a total of 236.10.
        totalPriceText.setText(MoneyUtils.formatTotalPrice(totalPrice));
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();

        // All order, invoice and delivery details are read from the launching Intent before the
        // two requests below start, so their callbacks find them set.
        orderCode = getIntent().getStringExtra("OrderCode");
        travelPrice = getIntent().getDoubleExtra("TravelPrice", 0);
        contractPrice = getIntent().getDoubleExtra("ContractPrice", 0);
        invoiceTitle = getIntent().getStringExtra("InvoiceTitle");
        invoiceContent = getIntent().getStringExtra("InvoiceContent");
        userName = getIntent().getStringExtra("UserName");
        phone = getIntent().getStringExtra("Phone");
        address = getIntent().getStringExtra("Address");
        comment = getIntent().getStringExtra("Comment");
        creditCode = getIntent().getStringExtra("creditCode");
        headerType = getIntent().getStringExtra("headerType");
        isSelfExtract = getIntent().getBooleanExtra("IsSelfExtract", false);
        selfExtractSite = (SelfExtractSiteBean) getIntent().getSerializableExtra("SelfExtractSiteBean");
        expressBean = (ExpressBean) getIntent().getSerializableExtra("ExpressBean");

        //检查开票配置
        checkGestureLock();
        //加载其他费用数据
        loadOtherFees();
    }
}
