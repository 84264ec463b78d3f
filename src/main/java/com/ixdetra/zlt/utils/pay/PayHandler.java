package com.ixdetra.zlt.utils.pay;

import android.content.Context;
import android.content.Intent;

import com.ixdetra.zlt.bean.EventType;

/**
 * 功能描述: 支付统一接口
 *
 */
public abstract class PayHandler {
    /**
     *  支付结果监听
     */
    public interface PayResultListener {
        /**
         * 功能描述: 支付结果回调
         *
         * @param isSuccess  True支付成功，否则失败
         * @param errorCode  支付失败时的错误代码
         * @param resultInfo 结果信息
         */
        void onPayResult(boolean isSuccess, int errorCode, String resultInfo);
    }

    /**
     *  支付场景上下文
     */
    protected Context context;
    /**
     *  业务类型
     */
    protected String bizType;
    /**
     *  订单编号
     */
    protected String orderNo;
    /**
     *  支付备注
     */
    protected String remark;
    /**
     *  支付金额
     */
    protected double amount;
    /**
     *  服务费
     */
    protected double fee;
    /**
     * 是否需要支付密码
     */
    protected boolean needPassword;
    /**
     * Optional. Every use checks it for null, so results are dropped when no listener is set.
     */
    protected PayResultListener listener;

    /**
     * 功能描述: 设置
     *
     * @param bizType    业务类型
     * @param orderNo    订单编号
     * @param remark     支付备注
     * @param amount     支付金额
     * @param fee        服务费
     * @param needPassword 是否需要支付密码
     */
    public abstract void setup(Context context, String bizType, String orderNo, String remark, double amount, double fee, boolean needPassword) throws PayException;

    /**
     * 功能描述: 启动支付
     */
    public abstract void startPay();

    /**
     * @param listener 支付结果回调监听
     */
    public void setListener(PayResultListener listener) {
        // Read only when a result arrives, so it may be set before or after setup.
        this.listener = listener;
    }

    /**
     * 支付页面返回结果处理
     *
     * @param requestCode 请求代码
     * @param resultCode  返回结果代码
     * @param data        返回数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the "pay_result" extra is read. Any value other than "success" (case ignored) is
        // reported as failure. Both outcomes send error code 0 and no result text.
        if (data != null && listener != null) {
            // 银联支付返回结果
            String result = data.getStringExtra("pay_result");
            if ("success".equalsIgnoreCase(result)) {
                // 支付成功
                listener.onPayResult(true, 0, null);
            } else {
                // 支付失败
                listener.onPayResult(false, 0, null);
            }
        }
    }

    /**
     * 功能描述: 支付结果事件处理
     *
     * @param eventType 支付结果的事件类别
     */
    public void onEvent(EventType eventType) {
        // Only CASHIERSUCCESS and CASHIERFAIL reach the listener; any other event type is ignored.
        // Both send error code 0 and no result text.
        if (listener != null) {
            // 需要通知结果监听者结果
            if (eventType == EventType.CASHIERSUCCESS) {
                listener.onPayResult(true, 0, null);
            } else if (eventType == EventType.CASHIERFAIL) {
                listener.onPayResult(false, 0, null);
            }
        }
    }
}
