/*
 * Pays an order from the user's account balance once the user types a payment password. setup
 * rejects a context that is not a BaseActivity and rejects the balance-recharge business type. It
 * then stores the order fields that startPay and payWithPassword read, so it must run first.
 * startPay shows one of two things: a prompt that leads to CheckLoginActivity to create a
 * password, or a bottom PasswordView whose finished input goes to
 * ApiRequests.payOrderWithPassword. The two dialog fields let the anonymous callbacks close
 * whichever dialog is showing.
 */
package com.ixdetra.zlt.utils.pay;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.ixdetra.zlt.activity.CheckLoginActivity;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.UserInfoBean;
import com.ixdetra.zlt.enums.BusinessType;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.ixdetra.zlt.view.inputpassword.PasswordInputListener;
import com.ixdetra.zlt.view.inputpassword.PasswordView;

/**
 * 功能描述: 余额支付处理类
 *
 */
public class BalancePay extends PayHandler {

    /**
     * Set each time startPay shows the password popup and null before that, so every dismiss
     * checks it first. A second startPay replaces the reference, and callbacks then close only the
     * newest popup.
     */
    private DialogFragment passwordDialog = null;
    /**
     * Holds the set-password prompt so both of its buttons can close it; null until
     * showSetPasswordDialog runs.
     */
    private DialogFragment promptDialog = null;

    /**
     * 功能描述: 输入支付密码进行余额支付
     */
    private void payWithPassword(String payPassword) {
        // Sends the fields stored by setup plus the typed password, with needPassword forwarded as
        // given. The popup stays open while the request runs and is closed in both callbacks. A
        // success passes errorCode 0 and the raw reply string to the listener.
        ApiRequests.payOrderWithPassword(context, bizType, orderNo, amount, fee, remark, needPassword, payPassword, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // 通知调用者支付失败
                if (listener != null) {
                    listener.onPayResult(false, errorCode, errorMsg);
                }
                // 隐藏密码框
                if (passwordDialog != null) {
                    // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss
                    // throws if the activity saved its state while the request was in flight.
                    passwordDialog.dismissAllowingStateLoss();
                }
                // 错误码为5时不提示
                if (errorCode != 5) {
                    ToastUtil.showToast(errorMsg);
                }
            }

            @Override
            public void onSuccess(int code, String result) {
                // 通知调用者支付成功
                if (listener != null) {
                    listener.onPayResult(true, 0, result);
                }
                // 隐藏密码框
                if (passwordDialog != null) {
                    passwordDialog.dismissAllowingStateLoss();
                }
            }
        });
    }

    /**
     * 功能描述: 显示设置支付密码提示框
     */
    private void showSetPasswordDialog() {
        // The cast relies on setup's check on the context. The returned dialog is stored before
        // any button can be pressed, so the listeners find it non-null.
        promptDialog = DialogUtils.showMessageDialog((Activity) context, "提示",
                "为保证您的资金安全，请先设置支付密码",
                "取消", new DialogUtils.LeftClickListener() {
                    @Override
                    public void onClick3(View v) {
                        if (promptDialog != null) {
                            promptDialog.dismissAllowingStateLoss();
                        }
                    }
                }, "去设置",
                new DialogUtils.CenterClickListener() {
                    @Override
                    public void onClick2(View v) {
                        Intent intent = new Intent(context, CheckLoginActivity.class);
                        // Setting here versus Modify in onForgetPassword is the only difference
                        // between the two launches of CheckLoginActivity.
                        intent.putExtra("Type", "Setting");
                        context.startActivity(intent);
                        if (promptDialog != null) {
                            promptDialog.dismissAllowingStateLoss();
                        }
                    }
                }, null, null);
    }

    @Override
    public void setup(Context context, String bizType, String orderNo, String remark, double amount, double fee, boolean needPassword) throws PayException {
        // Both checks run before any field is assigned, so a thrown PayException leaves the
        // handler's earlier values in place.
        if(!(context instanceof BaseActivity)) {
            throw new PayException("余额支付上下文必须为BaseActivity");
        }

        // Calling equals on the constant's code means a null bizType passes this check instead of
        // throwing.
        if (BusinessType.BalanceRecharge.getCode().equals(bizType)) {
            throw new PayException("此业务不支持余额支付");
        }

        this.context = context;
        this.bizType = bizType;
        this.orderNo = orderNo;
        this.remark = remark;
        this.amount = amount;
        this.fee = fee;
        this.needPassword = needPassword;
    }

    @Override
    public void startPay() {
        // Only a non-null user known to lack a payment password sees the prompt; a null user info
        // falls through to the password popup.
        UserInfoBean userInfo = UserSession.getUserInfo(context);
        // 如果未设置支付密码，则弹框提示去设置
        if (userInfo != null && !userInfo.isIsSetPayPassword()) {
            // 弹框提示设置支付密码
            showSetPasswordDialog();
        } else {
            // 弹出密码输入框
            final PasswordView passwordView = new PasswordView(context);
            passwordDialog = DialogUtils.showPopupDialog(passwordView, Gravity.BOTTOM);
            passwordView.setOnPasswordInputListener(new PasswordInputListener() {
                @Override
                public void onClose() {
                    // 关闭密码输入框
                    if (passwordDialog != null) {
                        passwordDialog.dismissAllowingStateLoss();
                    }
                }

                @Override
                public void onCancel() {
                    // 关闭密码输入框
                    if (passwordDialog != null) {
                        passwordDialog.dismissAllowingStateLoss();
                    }
                }

                // Only the keyboard is hidden and the popup is not dismissed, so it is still there
                // when the user comes back from CheckLoginActivity.
                @Override
                public void onForgetPassword() {
                    // 忘记密码-启动修改支付密码界面
                    passwordView.hideInput();
                    Intent intent = new Intent(context, CheckLoginActivity.class);
                    intent.putExtra("Type", "Modify");
                    context.startActivity(intent);
                }

                // The popup stays up after input; payWithPassword closes it once the server
                // answers.
                @Override
                public void onInputFinish() {
                    // 支付
                    String payPassword = passwordView.getStrPassword();
                    // 带密码去支付
                    payWithPassword(payPassword);
                }
            });
        }
    }
}
