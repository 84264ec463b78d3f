package com.ixdetra.zlt.utils.pay;

/**
 * 功能描述: 支付异常类
 * 说明：主要用于当支付配置数据有误时抛出异常
 * 如：余额支付上下文必须为BaseActivity，否则抛出
 * 再如：充值没有余额支付方法
 *
 */
public class PayException extends Exception {
    /**
     * Package-private, so only classes in this package can create it.
     */
    PayException(String message) {
        super(message);
    }
}
