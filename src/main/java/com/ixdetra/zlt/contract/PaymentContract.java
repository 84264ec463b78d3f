/*
 * Backs the cashier screen. initPayment takes the pay way, amount, title, bank id, customer code
 * and three doubles. The view shows the amount, title, channels, the overdue and bill lists, and
 * many labelled strings. The presenter reacts to channel choice, pay, remittance, bill preview,
 * recharge edits, events and activity results, and can cancel an unpaid order or retry a payment.
 */
package com.ixdetra.zlt.contract;

import android.content.Intent;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.PayChannelBean;
import com.ixdetra.zlt.bean.UnpaidInfoBean;

import java.util.List;

/**
 * 支付 MVP 契约接口
 */
public interface PaymentContract {

    interface PaymentView extends BaseView<PaymentPresenter> {
        void showAmount(double amount);
        void showTitle(String text);
        void showChannels(List<PayChannelBean> channels);
        void showUnpaid(List<UnpaidInfoBean.OverdueListBean> overdueList, List<UnpaidInfoBean.BillListBean> billList);
        void showTransfer(String text);
        void setBusinessInfoVisible(boolean enabled);
        void showNumberLabel(String text);
        void setRechargeInputVisible(boolean enabled);
        void showNumber(String text);
        void showAmountLabel(String text);
        void showAmountValue(String text);
        void showPaidStatus(String text);
        void showTotalAmount(String text);
        void showServiceFee(String text);
        void showRechargeAmount(String text);
        void showCashierTitle(String text);
        void showOrderDetail(String text);
        void showPayMessage(String text);
        void setBillPreviewVisible(boolean loading);
        void openRemittanceConfirm();
        void openStoreStatus();
        void setResultOk();
        void finish();
        String getRechargeAmount();
    }

    interface PaymentPresenter {
        void loadUnpaidInfo();
        /**
         * Mixes text and numbers: payAmount arrives as a String, while premium, amount and
         * dynamicRate are doubles.
         */
        void initPayment(String payWay, String payAmount, String payTitle, String bankId, String customerCode, double premium, double amount, double dynamicRate);
        void onRemittanceClick();
        void onEvent(EventType eventType);
        void onChannelSelect(PayChannelBean channel);
        void cancelOrderIfUnpaid();
        void onPayClick();
        void onBillPreviewClick();
        /**
         * Has the same int, int, Intent shape as Activity.onActivityResult, so an activity can
         * pass its result straight through.
         */
        void onActivityResult(int idx, int code, Intent intent);
        void onRechargeAmountChanged();
        void retryPayCancellingTrade();
    }
}
