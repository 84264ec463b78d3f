/*
 * Pays by UnionPay credit card in two steps. First, startPay asks the server for a transaction
 * number (tn): a balance recharge without an order number goes through sendTopUp, and every other
 * case goes through payOrder. Then startUnionPay asks the BaseActivity for READ_PHONE_STATE and
 * hands tn to the UnionPay SDK. setup must run first, since it stores the context and order fields
 * and enforces the BaseActivity type that the later casts depend on. startPay tells the listener
 * only about server failures; the inherited onActivityResult maps a pay_result extra to success or
 * failure.
 */
package com.ixdetra.zlt.utils.pay;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.ab.util.JsonUtils;
import com.ab.util.StringUtils;
import com.ixdetra.zlt.AppContext;
import com.ixdetra.zlt.config.AppConfig;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.UnionPayBean;
import com.ixdetra.zlt.enums.BusinessType;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.unionpay.UPPayAssistEx;

/**
 * 功能描述: 银联信用卡支付处理类
 *
 */
public class UnionCreditPay extends PayHandler {

    /**
     * 功能描述: 银联支付
     */
    private void startUnionPay(final String tn) {
        ((BaseActivity) context).
                requestPermission(16,
                        Manifest.permission.READ_PHONE_STATE,
                        new Runnable() {
                            // The first Runnable launches the SDK with tn. The second shows a
                            // dialog pointing the user to system settings to allow the permission.
                            @Override
                            public void run() {
                                int iResult = UPPayAssistEx.startPay(context, null, null, tn, AppConfig.defaultCode);
                                // A -1 result sends the user to install the plugin instead, and
                                // the listener is not told.
                                if (iResult == -1) {
                                    // 未安装银联支付插件, 弹出提示框
                                    UPPayAssistEx.installUPPayPlugin(context);
                                }
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                String appName = AppContext.getAppLabel();
                                DialogUtils.showMessageDialog((BaseActivity) context,
                                        "权限申请",
                                        "在设置-应用-" + appName + "-权限中开启以上权限，以正常使用银联支付",
                                        "取消", new DialogUtils.LeftClickListener() {
                                            @Override
                                            public void onClick3(View v) {
                                                // The dialog returned by showMessageDialog is not
                                                // kept, so both buttons close it through
                                                // DialogUtils.dismissDialog with the context.
                                                DialogUtils.dismissDialog(context);
                                            }
                                        }, "去设置",
                                        new DialogUtils.CenterClickListener() {
                                            @Override
                                            public void onClick2(View v) {
                                                // 隐藏对话框
                                                DialogUtils.dismissDialog(context);
                                                // If no activity handles the application-settings
                                                // screen, startActivity throws and the broader
                                                // manage-all-applications screen is tried. If that
                                                // fails too, the tap does nothing beyond closing the
                                                // dialog.
                                                try {
                                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                                                    context.startActivity(intent);
                                                } catch (Exception e) {
                                                    try {
                                                        Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS);
                                                        context.startActivity(intent);
                                                    } catch (Exception e2) {
                                                        // do nothing
                                                    }
                                                }
                                            }
                                        }, null, null);
                            }
                        });
    }

    /**
     * Both branches parse the reply as NBaseData<UnionPayBean> and need a tn under data. The
     * top-up branch reports failure by toast and through the listener.
     */
    @Override
    public void startPay() {
        // 余额充值且无订单编号时先调用充值接口获取tn，否则调用订单支付接口获取tn
        if (BusinessType.BalanceRecharge.getCode().equals(bizType) &&
                StringUtils.isEmpty(orderNo)) {
            // The top-up request carries only amount, fee and remark; bizType, orderNo and
            // needPassword are not sent.
            ApiRequests.sendTopUp(context, amount, fee, remark, new HttpCallback() {
                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    // 通知调用者支付失败
                    if (listener != null) {
                        listener.onPayResult(false, errorCode, errorMsg);
                    }
                    // Unlike the order branch, every failure message is shown as a toast here,
                    // code 5 included.
                    ToastUtil.showToast(errorMsg);
                }

                @Override
                public void onSuccess(int code, String result) {
                    // The anonymous TypeToken subclass keeps the generic NBaseData<UnionPayBean>
                    // type at runtime so Gson can fill the nested data object.
                    NBaseData<UnionPayBean> nbaseData =
                            JsonUtils.fromJson(result, new TypeToken<NBaseData<UnionPayBean>>() {
                            });
                    // 通过tn启动银联支付
                    startUnionPay(nbaseData.getData().getTn());
                }
            });
        } else {
            // 其他场景
            ApiRequests.payOrder(context, bizType, orderNo, amount, fee, remark, needPassword, new HttpCallback() {
                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    // 通知调用者支付失败
                    if (listener != null) {
                        listener.onPayResult(false, errorCode, errorMsg);
                    }
                    // 错误码为5时不提示
                    if (errorCode != 5) {
                        ToastUtil.showToast(errorMsg);
                    }
                }

                @Override
                public void onSuccess(int code, String result) {
                    // Parsed the same way as in the top-up branch, but here the tn for an existing
                    // order comes from payOrder.
                    NBaseData<UnionPayBean> nbaseData =
                            JsonUtils.fromJson(result, new TypeToken<NBaseData<UnionPayBean>>() {
                            });
                    // 通过tn启动银联支付
                    startUnionPay(nbaseData.getData().getTn());
                }
            });
        }
    }

    /**
     * Unlike BalancePay, the recharge business type is allowed, which the sendTopUp branch relies
     * on. The check runs before all assignments, so a failed setup leaves earlier values intact.
     */
    @Override
    public void setup(Context context, String bizType, String orderNo, String remark, double amount, double fee, boolean needPassword) throws PayException {
        if(!(context instanceof BaseActivity)) {
            throw new PayException("银联支付上下文必须为BaseActivity");
        }

        this.context = context;
        this.bizType = bizType;
        this.orderNo = orderNo;
        this.remark = remark;
        this.amount = amount;
        this.fee = fee;
        this.needPassword = needPassword;
    }

}
