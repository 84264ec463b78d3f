/*
 * Pays through the WeChat app. startPay fetches the signed payment parameters from the server, via
 * sendTopUp for a balance recharge with no order number or via payOrder otherwise. invokeWeChatPay
 * then copies them into a PayReq sent through IWXAPI. setup creates the IWXAPI instance, so it
 * must run before startPay; it accepts any Context and throws nothing. The listener hears only
 * server failures from here; the inherited onEvent turns CASHIERSUCCESS and CASHIERFAIL events
 * into listener calls.
 */
package com.ixdetra.zlt.utils.pay;

import android.content.Context;

import com.ab.util.JsonUtils;
import com.ab.util.StringUtils;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.WeChatPayBean;
import com.ixdetra.zlt.enums.BusinessType;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 功能描述: 微信支付处理类
 *
 */
public class WeChatPay extends PayHandler {

    /**
     * Created in setup with no app id and registered later with the id from the server reply; null
     * before setup.
     */
    private IWXAPI api;

    /**
     * 功能描述: 发起微信支付
     *
     * @param weChatPayBean 微信支付所需数据
     */
    private void invokeWeChatPay(WeChatPayBean weChatPayBean) {
        // A reply with no data object ends here with a toast only; the listener is not called.
        if (weChatPayBean == null) {
            ToastUtil.showToast("微信支付参数不能为空");
            return;
        }

        // check wechat is install
        boolean isPaySupported = api.isWXAppInstalled() && api.isWXAppSupportAPI();

        // Both the install check and the API-support check must pass; otherwise the payment stops
        // with a toast and no listener call.
        if (!isPaySupported) {
            ToastUtil.showToast("未安装微信客户端");
            return;
        }

        // Every field, including the signature, comes from the server reply unchanged, so nothing
        // is built or signed on the client.
        PayReq req = new PayReq();
        req.appId = weChatPayBean.getAppId();//订单信息：微信appid
        req.partnerId = weChatPayBean.getPartnerId();//订单信息：商户号
        req.prepayId = weChatPayBean.getPrepayId();//订单信息：预支付交易会话ID
        req.packageValue = weChatPayBean.getPackageX();//订单信息：扩展字段
        req.nonceStr = weChatPayBean.getNoncestr();//订单信息：随机字符串
        req.timeStamp = weChatPayBean.getTimestamp();//订单信息：时间戳
        req.sign = weChatPayBean.getSign();//订单信息：签名

        // Registering the server's appId just before sendReq is needed because setup created the
        // api without one.
        api.registerApp(req.appId);
        api.sendReq(req);
    }

    /**
     * Both branches parse the reply as NBaseData<WeChatPayBean>. In the top-up branch a failure
     * gives a toast and goes to the listener.
     */
    @Override
    public void startPay() {
        // 余额充值且无订单编号时先调用充值接口获取支付参数，否则调用订单支付接口获取支付参数
        if (BusinessType.BalanceRecharge.getCode().equals(bizType) &&
                StringUtils.isEmpty(orderNo)) {
            // The top-up call omits bizType, orderNo and needPassword, and its failures are always
            // toasted.
            ApiRequests.sendTopUp(context, amount, fee, remark, new HttpCallback() {
                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    // 通知调用者支付失败
                    if (listener != null) {
                        listener.onPayResult(false, errorCode, errorMsg);
                    }
                    ToastUtil.showToast(errorMsg);
                }

                @Override
                public void onSuccess(int code, String result) {
                    NBaseData<WeChatPayBean> nbaseData =
                            JsonUtils.fromJson(result, new TypeToken<NBaseData<WeChatPayBean>>() {
                            });
                    // 发起微信支付
                    invokeWeChatPay(nbaseData.getData());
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
                    NBaseData<WeChatPayBean> nbaseData =
                            JsonUtils.fromJson(result, new TypeToken<NBaseData<WeChatPayBean>>() {
                            });
                    // 发起微信支付
                    invokeWeChatPay(nbaseData.getData());
                }
            });
        }
    }

    @Override
    public void setup(Context context, String bizType, String orderNo, String remark, double amount, double fee, boolean needPassword) {
        this.context = context;
        this.bizType = bizType;
        this.orderNo = orderNo;
        this.remark = remark;
        this.amount = amount;
        this.fee = fee;
        this.needPassword = needPassword;

        // Passing null as the app id defers registration to invokeWeChatPay.
        api = WXAPIFactory.createWXAPI(context, null);
    }
}
