/*
 * Runs the withdrawal of commission to the account balance. start() passes the available amount
 * and the minimum as extras, and onTitleSet reads them back and shows the available amount as the
 * input hint. Tapping the confirm button runs withdraw(). It parses and checks the amount, sends a
 * user without a pay password to a set-password prompt, and otherwise opens a bottom password
 * popup. A finished password goes to doWithdraw. On code -1 it refreshes the session through
 * refreshAndWithdraw and resends, counting the attempts in retryCount. On success it shows the
 * server message and closes the screen.
 */
package com.ixdetra.zlt.ui.activity.Consignee;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ab.util.JsonUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.activity.CheckLoginActivity;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.UserInfoBean;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.http.ShopHttpApi;
import com.ixdetra.zlt.http.TokenManager;
import com.ixdetra.zlt.model.RebateResult;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.ixdetra.zlt.view.inputpassword.PasswordInputListener;
import com.ixdetra.zlt.view.inputpassword.PasswordView;

public class ComissionWithdrawActivity extends BaseActivity implements View.OnClickListener {

    protected EditText priceEdit;
    protected Button submitButton;

    /**
     * commissionPrice only feeds the hint text, while minWithdrawMoney is the lower bound that
     * withdraw() checks. Both are 0 when the extras are missing.
     */
    private double commissionPrice;
    private double minWithdrawMoney;
    /**
     * Reassigned each time withdraw() opens the popup. doWithdraw's failure branch and the popup's
     * cancel and close callbacks dismiss whatever dialog is stored here.
     */
    private DialogFragment passwordDialog;
    private DialogFragment messageDialog;
    /**
     * Counts session refresh retries for this activity instance. Only onCreate sets it back to
     * zero.
     */
    private int retryCount = 0;

    /**
     * The extra keys must match the ones read in onTitleSet. For example, start(ctx, 120.5, 50)
     * shows 120.5 in the hint and rejects amounts below 50.
     */
    public static void start(Context context, double commissionPrice, double minWithdrawMoney) {
        Intent intent = new Intent(context, ComissionWithdrawActivity.class);
        intent.putExtra("ComissionPrice", commissionPrice);
        intent.putExtra("WithdrawMinMoney", minWithdrawMoney);
        context.startActivity(intent);
    }

    /**
     * The store code and token are read fresh on every call. A resend after refreshSession
     * therefore uses whatever token TokenManager holds at that moment.
     */
    private void doWithdraw(final String payPassword, final double realMoney) {
        String storeCode = UserSession.getStoreInfo(context).getStoreWebStoreCode();
        String token = TokenManager.getToken(context);
        ShopHttpApi.withdrawMoney(context, storeCode, payPassword, token, realMoney, new
                HttpCallback() {
                    @Override
                    public void onSuccess(int code, String result) {
                        // The body is parsed as RebateResult and its message is toasted without
                        // checking retCode. finish() then closes the withdrawal screen.
                        RebateResult rebateResult = JsonUtils.fromJson(result, RebateResult.class);
                        ToastUtil.showToast(rebateResult.getMessage());
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // retry after refreshing the session, at most twice
                        if (code == -1 && retryCount < 2) {
                            retryCount++;
                            refreshAndWithdraw(payPassword, realMoney);
                        } else {
                            ToastUtil.showToast(message);
                            passwordDialog.dismissAllowingStateLoss();
                        }
                    }
                });
    }

    /**
     * Refreshes the session and then calls doWithdraw again with the same password and amount. If
     * the refresh fails, only a toast is shown and the password popup stays open.
     */
    private void refreshAndWithdraw(final String payPassword, final double realMoney) {
        TokenManager.refreshSession(context, new HttpCallback() {
            @Override
            public void onSuccess(int code, String result) {
                doWithdraw(payPassword, realMoney);
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtil.showToast(message);
            }
        });
    }

    private void showSetPasswordDialog() {
        // The left button only dismisses the prompt. The center button opens CheckLoginActivity
        // with Type "Setting" and then dismisses. The last two arguments are passed as null.
        messageDialog = DialogUtils.showMessageDialog((Activity) context, "提示", "为保证您的资金安全，请先设置支付密码", "取消",
                new DialogUtils.LeftClickListener() {
                    @Override
                    public void onClick3(View v) {
                        if (messageDialog != null) {
                            messageDialog.dismissAllowingStateLoss();
                        }
                    }
                }, "去设置", new DialogUtils.CenterClickListener() {
                    @Override
                    public void onClick2(View v) {
                        Intent intent = new Intent(context, CheckLoginActivity.class);
                        intent.putExtra("Type", "Setting");
                        context.startActivity(intent);
                        if (messageDialog != null) {
                            messageDialog.dismissAllowingStateLoss();
                        }
                    }
                }, null, null);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // setClickListeners attaches the listener to submitButton, so the button must be looked up
        // here before that runs.
        priceEdit = (EditText) this.findViewById(R.id.et_withdraw_price);
        submitButton = (Button) this.findViewById(R.id.btn_sure);
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        commissionPrice = getIntent().getDoubleExtra("ComissionPrice", 0);
        minWithdrawMoney = getIntent().getDoubleExtra("WithdrawMinMoney", 0);
        // The hint shows the available amount formatted by MoneyUtils.
        priceEdit.setHint("可提现金额为" + MoneyUtils.formatMoney(commissionPrice));
    }

    /**
     * Validates the entered amount, then either prompts for setting a pay password or opens the
     * password popup. Empty or non-numeric text parses to 0 and is rejected. Example: with a
     * minimum of 50, "30" and "abc" both show the minimum toast, while "80" goes on.
     */
    public void withdraw() {
        double inputMoney;
        try {
            inputMoney = Double.valueOf(priceEdit.getText().toString());
        } catch (NumberFormatException e) {
            inputMoney = 0;
        }
        final double realMoney = inputMoney;
        if (realMoney == 0 || realMoney < minWithdrawMoney) {
            ToastUtil.showToast("提现金额不能低于" + MoneyUtils.formatMoney(minWithdrawMoney));
            return;
        }
        UserInfoBean userInfo = UserSession.getUserInfo(context);
        // A null user info skips this check and goes straight to the password popup. Only a user
        // known to have no pay password sees the set-password prompt.
        if (userInfo != null && !userInfo.isIsSetPayPassword()) {
            showSetPasswordDialog();
            return;
        }
        // A new popup is built on each click. realMoney is captured as final, so the amount sent
        // is the one validated here, even if the text is edited later.
        final PasswordView passwordView = new PasswordView(this);
        passwordDialog = DialogUtils.showPopupDialog(passwordView, Gravity.BOTTOM);

        passwordView.setOnPasswordInputListener(new PasswordInputListener() {

            @Override
            public void onInputFinish() {
                String password = passwordView.getStrPassword();
                // Sends the request at once. The popup stays open until success finishes the
                // activity or a final failure dismisses it.
                doWithdraw(password, realMoney);
            }

            @Override
            public void onForgetPassword() {
                openModifyPassword();
            }

            @Override
            public void onCancel() {
                passwordDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onClose() {
                passwordDialog.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Passes Type "Modify", unlike the "Setting" value used by the set-password prompt.
     */
    public void openModifyPassword() {
        Intent intent = new Intent(this, CheckLoginActivity.class);
        intent.putExtra("Type", "Modify");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The confirm button is handled here first, and every click is then passed to the base
        // class.
        if (v.getId() == R.id.btn_sure) {
            withdraw();
        }
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_comission_withdraw);
        this.setTitle("提现到账户余额");
        setTitleStyle(1);
        // Starts each new activity instance with no retries used.
        retryCount = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(EventType event) {
        super.onEvent(event);
    }
}
