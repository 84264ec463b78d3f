/*
 * Maps a payment-channel code to its handler and trims server channel lists down to the same four
 * codes. Because of this, each kept channel can be turned into a non-null handler by
 * createChannel.
 */
package com.ixdetra.zlt.utils.pay;

import com.ixdetra.zlt.bean.PayChannelBean;
import com.ixdetra.zlt.enums.PaymentMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 支付渠道创建类
 *
 */
public class PayChannelFactory {

    /**
     * 功能描述: 创建支付处理器
     *
     * @param code 支付渠道代码
     */
    public static PayHandler createChannel(String code) {
        // A code matching none of the four PaymentMethod codes returns null; code itself must be
        // non-null because equals is called on it.
        PayHandler handler = null;

        if (code.equals(PaymentMethod.Balance.getCode())) {
            handler = new BalancePay();
        } else if (code.equals(PaymentMethod.WeChatApp.getCode())) {
            handler = new WeChatPay();
        } else if (code.equals(PaymentMethod.UnionCredit.getCode())) {
            handler = new UnionCreditPay();
        } else if (code.equals(PaymentMethod.UnionDebit.getCode())) {
            handler = new UnionDebitPay();
        }

        return handler;
    }

    /**
     * 功能描述: 支付列表过滤,当前只支持这4种支付方式
     *
     * @param channels 当前业务可支持的支付方式 
     */
    public static List<PayChannelBean> filterChannels(List<PayChannelBean> channels) {
        List<PayChannelBean> newChannels = new ArrayList<>();

        // A null list yields an empty list. Order and duplicates are kept, and a channel whose
        // payChannel is null is dropped because the constant's equals returns false.
        if (channels != null) {
            for (PayChannelBean channel : channels) {
                // 只保留支持的支付方式，其他都不处理
                if (PaymentMethod.Balance.getCode().equals(channel.getPayChannel()) ||
                        PaymentMethod.WeChatApp.getCode().equals(channel.getPayChannel()) ||
                        PaymentMethod.UnionCredit.getCode().equals(channel.getPayChannel()) ||
                        PaymentMethod.UnionDebit.getCode().equals(channel.getPayChannel())) {
                    newChannels.add(channel);
                }
            }
        }

        return newChannels;
    }
}
