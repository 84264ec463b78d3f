/*
 * Fields filled by initPayment, namely the order type, numbers and amounts, are read by every
 * later call, so initPayment must run before the others. onChannelSelect and
 * onRechargeAmountChanged update the channel, amount and fee, and startPay reads them.
 * paySucceeded links the payment outcome to cancelOrderIfUnpaid, so a cancel after a successful
 * payment does nothing. The Handler delays the post-payment refresh. Activity results and bus
 * events are forwarded to whichever PayHandler the last startPay created.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.ixdetra.zlt.bean.BillDetailBean;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.PayChannelBean;
import com.ixdetra.zlt.bean.UnpaidInfoBean;
import com.ixdetra.zlt.contract.PaymentContract;
import com.ixdetra.zlt.enums.BusinessType;
import com.ixdetra.zlt.enums.PaymentMethod;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.DecimalMath;
import com.ixdetra.zlt.utils.LoadingHelper;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.pay.PayChannelFactory;
import com.ixdetra.zlt.utils.pay.PayHandler;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Presenter behind the payment screen. initPayment stores the order and fills the labels per
 * business type, a channel choice recomputes the fee, and startPay hands the rounded amounts to a
 * channel-specific PayHandler whose result drives the screen.
 */
public class PayPresenter implements PaymentContract.PaymentPresenter {

    private Context context;
    private PaymentContract.PaymentView view;

    private String orderType;
    private String orderId;
    private String orderNo;
    private String subOrderNo;
    /**
     * Used only for display in the CtripPay and OrderBillPay branches. It is never part of the
     * amount sent to the channel.
     */
    private double totalAmount;
    /**
     * Shown as the paid part for CtripPay and OrderBillPay only.
     */
    private double paidAmount;
    /**
     * Base amount to pay. For BalanceRecharge it is replaced by the parsed user input.
     */
    private double payAmount;
    /**
     * Derived from payAmount and the channel rate. startPay overwrites it only when the rate is
     * positive, otherwise it keeps the value from the last refreshFee.
     */
    private double serviceFee;

    /**
     * Null until onChannelSelect runs. While null, startPay refuses to proceed.
     */
    private PayChannelBean payChannel;
    /**
     * Replaced on every startPay. It is kept so activity results and events reach the handler of
     * the current attempt.
     */
    private PayHandler payHandler;

    /**
     * Created in the constructor, so it posts to the looper of the thread that built the
     * presenter.
     */
    private Handler handler;
    /**
     * Cleared again by a failed result. Only cancelOrderIfUnpaid reads it.
     */
    private boolean paySucceeded = false;  // 是否支付成功

    public PayPresenter(PaymentContract.PaymentView view) {
        this.context = view.getContext();
        this.view = view;
        this.view.setPresenter(this);
        this.handler = new Handler();
    }

    /**
     * 查询账单详情
     */
    private void checkBillDetail(String billNo) {
        // Here billNo is the orderId passed from the CtripPay branch. The response only toggles
        // the preview, and a failure leaves the preview as it was.
        ApiRequests.fetchBill(context, billNo, null, new HttpCallback() {

            @Override
            public void onSuccess(int code, String response) {
                NBaseData<BillDetailBean> result = com.ab.util.JsonUtils.fromJson(response,
                        new TypeToken<NBaseData<BillDetailBean>>() {
                        });
                // A response that fails to parse or has no data hides the preview.
                if (result == null || result.getData() == null) {
                    view.setBillPreviewVisible(false);
                    return;
                }

                view.setBillPreviewVisible(true);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    private void notifyOrder(String orderType, String orderNo) {
        // Both outcomes are ignored. The request only tells the server to look at the order again.
        ApiRequests.fetchBusinessOrder(context.getApplicationContext(), orderType, orderNo, new HttpCallback() {

            @Override
            public void onSuccess(int code, String response) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Fire-and-forget like notifyOrder. It is reached only from cancelOrderIfUnpaid, while no payment has
     * succeeded.
     */
    private void cancelOrder(String orderType, String orderNo) {
        ApiRequests.cancelBusinessOrder(context.getApplicationContext(), orderType, orderNo, new HttpCallback() {

            @Override
            public void onSuccess(int code, String response) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * 支付结果返回
     */
    private void onPayResult(boolean hasSuccess) {
        // hasSuccess comes from the channel handler's listener, except for messages with channel
        // 5.
        if (hasSuccess) {
            // Set before the 3 s delay so a cancelOrderIfUnpaid that arrives during the wait does not
            // cancel the order that was just paid.
            paySucceeded = true;
            ToastUtil.showToast("支付成功");
            LoadingHelper.show(context);
            // The refresh runs on the handler's thread after 3000 ms. LoadingHelper shows its
            // indicator during the wait.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshAfterPay();  // 支付完成后刷新
                }
            }, 3000);
        } else {
            paySucceeded = false;
            // A failed payment leaves the order open. The order is queried again, and the cleared
            // flag lets a later cancelOrderIfUnpaid cancel it.
            notifyOrder(orderType, orderNo);
        }
    }

    /**
     * 支付完成后刷新
     */
    private void refreshAfterPay() {
        // Routing depends only on orderType. A type matched by no branch gets no refresh and the
        // screen stays open.
        if (BusinessType.MicroShopSigning.getCode().equals(orderType)) {
            // Micro shop signing opens the store status screen instead of closing this screen.
            view.openStoreStatus();
        } else if (BusinessType.BalanceRecharge.getCode().equals(orderType)) {
            view.finish();
            // Recharge posts BALANCE, while the order types below post REFRESH_ORDER.
            EventBus.getDefault().post(EventType.BALANCE);
        } else if (BusinessType.VacationOrder.getCode().equals(orderType)) {
            view.finish();
            EventBus.getDefault().post(EventType.REFRESH_ORDER);
        } else if (BusinessType.ElectronicContract.getCode().equals(orderType)) {
            view.finish();
            EventBus.getDefault().post(EventType.REFRESH_ORDER);
        } else if (BusinessType.PaperContract.getCode().equals(orderType)) {
            view.finish();
            EventBus.getDefault().post(EventType.REFRESH_ORDER);
        } else if (BusinessType.InvoiceApplication.getCode().equals(orderType)) {
            view.finish();
            EventBus.getDefault().post(EventType.REFRESH_ORDER);
        } else if (BusinessType.CtripPay.getCode().equals(orderType)) {
            // TDS2.0
            view.setResultOk();
            view.finish();
            EventBus.getDefault().post(EventType.REFRESH_ORDER);
        } else if (BusinessType.OrderBillPay.getCode().equals(orderType)) {
            // 账单支付
            view.finish();
            EventBus.getDefault().post(EventType.REFRESH_ORDER);
        }
    }

    /**
     * 刷新费用
     */
    private void refreshFee() {
        // The rate is a percent. Rate 1 on a payAmount of 200 gives 200 × (1 / 100) = 2 as the
        // fee, so 202 is shown.
        if (payChannel != null && payChannel.getPayWayRate() > 0) {
            serviceFee = DecimalMath.multiply2(payAmount, DecimalMath.divide2(payChannel.getPayWayRate(), 100));
            view.showServiceFee("(手续费：" + MoneyUtils.formatMoney(serviceFee) + "元)");
        } else {
            // With no channel or a rate of 0 or less, the fee label is cleared and the fee is
            // reset to 0.
            view.showServiceFee(null);
            serviceFee = 0;
        }

        // The same total is shown as text and also passed as a number to the view.
        double money = DecimalMath.sum(new double[]{payAmount, serviceFee});
        view.showTotalAmount(MoneyUtils.formatAmount(money));
        view.showAmount(money);
    }

    @Override
    public void loadUnpaidInfo() {
        // Uses the orderNo stored by initPayment. Failures are silent.
        ApiRequests.fetchUnpaidInfo(context, orderNo, new HttpCallback() {

            @Override
            public void onSuccess(int code, String response) {
                NBaseData<UnpaidInfoBean> result = com.ab.util.JsonUtils.fromJson(response,
                        new TypeToken<NBaseData<UnpaidInfoBean>>() {
                        });
                if (result != null && result.getData() != null) {
                    // The overdue and bill lists appear only when the server says this order
                    // cannot be paid.
                    if (!result.getData().isCanPay()) {
                        view.showUnpaid(result.getData().getOverdueList(), result.getData().getBillList());
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before any startPay the handler is null and the result is dropped.
        if (payHandler != null) {
            payHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onChannelSelect(PayChannelBean channel) {
        // A channel choice recomputes the fee at once.
        this.payChannel = channel;
        this.refreshFee();
    }

    @Override
    public void initPayment(String orderType, String orderNo, String orderId, String subOrderNo,
                              String orderNoBill, double payAmount, double totalAmount, double paidAmount) {
        // orderNoBill is not stored. It is used only in the CtripPay label.
        this.orderType = orderType;
        this.orderNo = orderNo;
        this.orderId = orderId;
        this.subOrderNo = subOrderNo;
        this.payAmount = payAmount;
        this.totalAmount = totalAmount;
        this.paidAmount = paidAmount;

        // A type matched by no branch sets no labels but still loads the channels below.
        if (BusinessType.MicroShopSigning.getCode().equals(this.orderType)) {
            view.showNumber(orderNo);
            view.showNumberLabel("合约编号：");

            view.showAmountLabel("合约总额：");
            view.showPaidStatus("未付：" + MoneyUtils.formatAmount(this.payAmount));
            view.showAmountValue(MoneyUtils.formatAmount(this.payAmount));
            view.showTotalAmount(MoneyUtils.formatAmount(this.payAmount));

            view.setBusinessInfoVisible(true);
            view.setRechargeInputVisible(false);
        } else if (BusinessType.BalanceRecharge.getCode().equals(this.orderType)) {
            view.showTitle("充值预存款");

            // A recharge without an order number shows the amount input in place of the order
            // details.
            if (com.ab.util.StringUtils.isEmpty(orderNo)) {
                view.setBusinessInfoVisible(false);
                view.setRechargeInputVisible(true);
            } else {
                view.setBusinessInfoVisible(true);
                view.setRechargeInputVisible(false);

                view.showNumber(orderNo);
                view.showNumberLabel("充值编号：");
                view.showAmountLabel("充值金额：");
            }

            // Amount labels are filled only for a preset positive amount. For example, 0 leaves
            // them to the recharge input.
            if (this.payAmount > 0) {
                view.showPaidStatus("未付：" + MoneyUtils.formatAmount(this.payAmount));
                view.showAmountValue(MoneyUtils.formatAmount(this.payAmount));
                view.showTotalAmount(MoneyUtils.formatAmount(this.payAmount));
                view.showRechargeAmount(MoneyUtils.formatMoney(this.payAmount));
            }
        } else if (BusinessType.VacationOrder.getCode().equals(this.orderType)) {
            // Vacation orders show subOrderNo rather than orderNo.
            view.showNumber(this.subOrderNo);
            view.showNumberLabel("订单编号：");

            view.showAmountLabel("订单总额：");
            view.showPaidStatus("未付：" + MoneyUtils.formatAmount(this.payAmount));
            view.showAmountValue(MoneyUtils.formatAmount(this.payAmount));
            view.showTotalAmount(MoneyUtils.formatAmount(this.payAmount));

            view.setBusinessInfoVisible(true);
            view.setRechargeInputVisible(false);
        } else if (BusinessType.ElectronicContract.getCode().equals(this.orderType)) {
            view.showNumber(orderNo);
            view.showNumberLabel("申请编号：");

            view.showAmountLabel("支付金额：");
            view.showPaidStatus("未付：" + MoneyUtils.formatAmount(this.payAmount));
            view.showAmountValue(MoneyUtils.formatAmount(this.payAmount));
            view.showTotalAmount(MoneyUtils.formatAmount(this.payAmount));

            view.setBusinessInfoVisible(true);
            view.setRechargeInputVisible(false);
        } else if (BusinessType.PaperContract.getCode().equals(this.orderType)) {
            view.showNumber(orderNo);
            view.showNumberLabel("申请编号：");

            view.showAmountLabel("支付金额：");
            view.showPaidStatus("未付：" + MoneyUtils.formatAmount(this.payAmount));
            view.showAmountValue(MoneyUtils.formatAmount(this.payAmount));
            view.showTotalAmount(MoneyUtils.formatAmount(this.payAmount));

            view.setBusinessInfoVisible(true);
            view.setRechargeInputVisible(false);
        } else if (BusinessType.InvoiceApplication.getCode().equals(this.orderType)) {
            view.showNumber(orderNo);
            view.showNumberLabel("申请编号：");

            view.showAmountLabel("支付金额：");
            view.showPaidStatus("未付：" + MoneyUtils.formatAmount(this.payAmount));
            view.showAmountValue(MoneyUtils.formatAmount(this.payAmount));
            view.showTotalAmount(MoneyUtils.formatAmount(this.payAmount));

            view.setBusinessInfoVisible(true);
            view.setRechargeInputVisible(false);
        } else if (BusinessType.CtripPay.getCode().equals(this.orderType)) {
            view.showCashierTitle("TDS2.0 收银台");
            view.showNumberLabel("订单编号：");

            // CtripPay combines the bill number and the sub-order number, for example "B1/S2".
            view.showNumber(orderNoBill + "/" + subOrderNo);
            view.showAmountLabel("订单总额：");
            // For these two types the view shows the paid part and the order total, while the total to
            // pay is payAmount.
            view.showPaidStatus("已付：" + MoneyUtils.formatAmount(this.paidAmount));
            view.showAmountValue(MoneyUtils.formatAmount(this.totalAmount));
            view.showTotalAmount(MoneyUtils.formatAmount(this.payAmount));

            view.setBusinessInfoVisible(true);
            view.setRechargeInputVisible(false);

            // 查询账单详情
            checkBillDetail(this.orderId);
        } else if (BusinessType.OrderBillPay.getCode().equals(this.orderType)) {
            view.showCashierTitle("账单收银台");
            view.showNumberLabel("账单编号：");

            view.showNumber(orderNo);
            view.showAmountLabel("账单金额：");
            view.showPaidStatus("已付：" + MoneyUtils.formatAmount(this.paidAmount));
            view.showAmountValue(MoneyUtils.formatAmount(this.totalAmount));
            view.showTotalAmount(MoneyUtils.formatAmount(this.payAmount));

            view.setBusinessInfoVisible(true);
            view.setRechargeInputVisible(false);
        }

        // 获取可用的支付渠道
        ApiRequests.fetchLinkedOrder(context, true, this.orderType, this.orderId, new HttpCallback() {

            // The channel list is requested with the stored order type and orderId.
            @Override
            public void onSuccess(int code, String response) {
                NBaseData<List<PayChannelBean>> result = com.ab.util.JsonUtils.fromJson(response,
                        new TypeToken<NBaseData<List<PayChannelBean>>>() {
                        });
                // A response that fails to parse or has no data adds no channels and sends no
                // message.
                if (result == null || result.getData() == null) {
                    return;
                }

                // 显示支付渠道
                view.showChannels(PayChannelFactory.filterChannels(result.getData()));

                // PayPresenter.this reads the fields at callback time rather than the method
                // parameters, so a fee set since initPayment is included. Without a selected
                // channel the fee is 0.
                double money = DecimalMath.sum(new double[]{PayPresenter.this.payAmount, PayPresenter.this.serviceFee});
                view.showAmount(money);

                // The Transfer search runs over the unfiltered server list, not the list given to
                // showChannels.
                if (BusinessType.BalanceRecharge.getCode().equals(PayPresenter.this.orderType)) {
                    // 预存款充值
                    boolean hasTransfer = false;
                    for (PayChannelBean paymentMethod : result.getData()) {
                        if (PaymentMethod.Transfer.getCode().equals(paymentMethod.getPayChannel())) {
                            hasTransfer = true;
                        }
                    }
                    // 无转账时
                    if (!hasTransfer) {
                        view.showTransfer(null);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed request shows the server's message.
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * payByGestureLock is true only when reached from retryPayCancellingTrade.
     */
    public void startPay(boolean payByGestureLock) {
        // 判断选择的支付渠道
        if (payChannel == null) {
            ToastUtil.showToast("请选择支付渠道");
            return;
        }

        // 充值预存款时
        if (BusinessType.BalanceRecharge.getCode().equals(this.orderType)) {
            // Input that does not parse counts as 0. A zero or negative amount stops below.
            String result = view.getRechargeAmount();
            try {
                // The input is re-read at pay time, so the latest text wins over any value parsed
                // earlier.
                payAmount = Double.parseDouble(result);
            } catch (Exception ignore) {
                payAmount = 0;
            }
            // Text such as "abc" parses to 0 and stops here, so no handler is created.
            if (payAmount <= 0) {
                ToastUtil.showToast("请输入充值金额");
                return;
            }
        }

        // 更新手续费
        if (payChannel.getPayWayRate() > 0) {
            // With a zero rate the fee is not recomputed. The value set by refreshFee for that
            // channel stays, which is 0.
            serviceFee = DecimalMath.multiply2(payAmount, DecimalMath.divide2(payChannel.getPayWayRate(), 100));
        }
        // The total is the base amount plus the fee, for example 200 + 2 = 202.
        double money = DecimalMath.sum(new double[]{payAmount, serviceFee});

        // 初始化支付类
        payHandler = PayChannelFactory.createChannel(payChannel.getPayChannel());
        // A channel the factory cannot create ends the call without a message. payHandler is then
        // null, so nothing is forwarded later.
        if (payHandler == null) {
            return;
        }

        try {
            // setup gets both the rounded base amount and the rounded total including the fee.
            payHandler.setup(context, orderType, orderNo,
                    payChannel.getPayWayCode(), DecimalMath.round(payAmount),
                    DecimalMath.round(money), payByGestureLock);
            // 支付结果监听
            payHandler.setListener(new PayHandler.PayResultListener() {

                @Override
                public void onPayResult(boolean hasSuccess, int channel, String msg) {
                    // A result with channel 5 only shows its message. It skips onPayResult and
                    // leaves paySucceeded unchanged.
                    if (channel == 5) {
                        view.showPayMessage(msg);
                    } else {
                        PayPresenter.this.onPayResult(hasSuccess);
                    }
                }
            });
            // Anything setup or startPay throws is caught below.
            payHandler.startPay();
        } catch (Exception e) {
            // Any failure in setup or start is logged and shown to the user as a toast.
            e.printStackTrace();
            ToastUtil.showToast("支付启动失败");
        }
    }

    @Override
    public void onRemittanceClick() {
        // Remittance confirmation is offered only for recharges. Other types ignore the click.
        if (BusinessType.BalanceRecharge.getCode().equals(this.orderType)) {
            view.openRemittanceConfirm();
        }
    }

    @Override
    public void onPayClick() {
        // A regular tap pays without the gesture lock.
        startPay(false);
    }

    @Override
    public void onBillPreviewClick() {
        // orderId is the identifier stored by initPayment.
        view.showOrderDetail(orderId);
    }

    @Override
    public void cancelOrderIfUnpaid() {
        // An order is cancelled here only if no payment succeeded in this presenter.
        if (!paySucceeded) {
            // Uses the orderType and orderNo stored by initPayment.
            cancelOrder(orderType, orderNo);
        }
    }

    @Override
    public void retryPayCancellingTrade() {
        // Same as a normal pay, but with the gesture lock flag set.
        startPay(true);
    }

    @Override
    public void onRechargeAmountChanged() {
        // Text like "12.5" gives 12.5. Text that does not parse counts as 0, which clears the fee
        // label through refreshFee.
        String result = view.getRechargeAmount();
        try {
            payAmount = Double.parseDouble(result);
        } catch (Exception ignore) {
            payAmount = 0;
        }
        // 更新支付金额
        this.refreshFee();
    }

    @Override
    public void onEvent(EventType eventType) {
        // 转发支付事件
        if (payHandler != null) {
            // Events are dropped while no handler has been created.
            payHandler.onEvent(eventType);
        }
    }
}
