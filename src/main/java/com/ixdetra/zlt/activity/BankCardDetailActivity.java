/*
 * Shows one bank card handed over by the list screen and lets the user unbind it after entering
 * the pay password. In onTitleSet the card from the intent goes to the presenter, and the
 * BankCardView methods (showBankIcon, showBankName, showCardNumber, askPayPassword, setResultOk)
 * are its way back into the screen. The unbind button only calls presenter.requestUnbind.
 * askPayPassword then offers either a dialog for setting a pay password or a bottom password pad
 * whose finished input goes to presenter.unbindCard. setResultOk marks the result so the list
 * screen reloads its cards.
 */
package com.ixdetra.zlt.activity;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.contract.BankCardContract.BankCardPresenter;
import com.ixdetra.zlt.contract.BankCardContract.BankCardView;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.BankCardBean;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.UserInfoBean;
import com.ixdetra.zlt.presenter.BankCardDetailPresenter;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.UserSession;
import com.ixdetra.zlt.utils.image.ImageLoader;
import com.ixdetra.zlt.view.inputpassword.PasswordInputListener;
import com.ixdetra.zlt.view.inputpassword.PasswordView;

/**
 * 银行卡详情界面
 */
public class BankCardDetailActivity extends BaseActivity implements BankCardView, View.OnClickListener {

    protected ImageView bankCardImage;//银行卡图标

    protected TextView bankNameText;//银行卡名称

    protected TextView bankCardCodeText;//银行卡号

    protected Button unbindButton;//解绑按钮

    /**
     * Filled only through setPresenter. It must be set before onTitleSet and the unbind click,
     * because both dereference it.
     */
    private BankCardPresenter presenter;
    //设置密码弹框
    private DialogFragment dialog = null;

    /**
     * 显示设置密码弹框
     */
    private void showSetPasswordDialog() {
        // The context field is cast to Activity, so it must hold an Activity here. The left button
        // only closes the dialog, and the center button opens the password setup screen.
        dialog = DialogUtils.showMessageDialog((Activity)context, "提示", "为保证您的资金安全，请先设置支付密码", "取消", new DialogUtils.LeftClickListener() {
            @Override
            public void onClick3(View view) {
                //取消
                if (dialog != null) {
                    // dismissAllowingStateLoss avoids the exception a normal dismiss throws if the
                    // activity state has already been saved when the button is tapped.
                    dialog.dismissAllowingStateLoss();
                }
            }
        }, "去设置", new DialogUtils.CenterClickListener() {
            @Override
            public void onClick2(View view) {
                //去设置
                Intent intent = new Intent(context, CheckLoginActivity.class);
                // "Setting" opens CheckLoginActivity to set a password, while openModifyPayPassword
                // sends "Modify" to the same screen.
                intent.putExtra("Type", "Setting");
                context.startActivity(intent);
                if (dialog != null) {
                    // The dialog is dismissed after the setup screen starts, so it is gone when
                    // the user comes back.
                    dialog.dismissAllowingStateLoss();
                }
            }
        }, null, null);
    }
    @Override
    public void initTitleBar() {
        super.initTitleBar();

        bankCardImage = (ImageView) findViewById(R.id.iv_bank_card);

        bankNameText = (TextView) findViewById(R.id.tv_bank_name);

        bankCardCodeText = (TextView) findViewById(R.id.tv_bank_card_code);

        unbindButton = (Button) findViewById(R.id.btn_unbind);
    }


    @Override
    public void setPresenter(BankCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showBankIcon(String url) {
        ImageLoader.loadUrl(context, url, bankCardImage);
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();

        unbindButton.setOnClickListener(this);
    }

    @Override
    public void showBankName(String name) {
        bankNameText.setText(name);
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();

        // The key must match the one BankCardListActivity.showCard writes. A missing extra gives
        // null, which is still passed to the presenter.
        BankCardBean bankCardBean = (BankCardBean) getIntent().getSerializableExtra("BankCardCodeBean");
        presenter.onCardSelect(bankCardBean);
    }

    @Override
    public void showCardNumber(String code) {
        bankCardCodeText.setText(code);
    }

    @Override
    public void openModifyPayPassword() {
        Intent intent = new Intent(this, CheckLoginActivity.class);
        intent.putExtra("Type", "Modify");
        startActivity(intent);
    }

    @Override
    public void askPayPassword() {
        //从用户的个人信息中判断有无支付密码
        UserInfoBean info = UserSession.getUserInfo(context);
        // Null user info falls through to the else branch, so the password pad is shown when
        // nothing is cached. Only cached info that reports no pay password leads to the setup
        // dialog.
        if (info != null && !info.isIsSetPayPassword()) {
            //没有设置支付密码，需要先设置
            showSetPasswordDialog();
        } else {
            //弹出验证支付密码
            final PasswordView view = new PasswordView(this);
            // Declared final so the listener callbacks below can dismiss this popup.
            final DialogFragment popup = DialogUtils.showPopupDialog(view, Gravity.BOTTOM);
            view.setOnPasswordInputListener(new PasswordInputListener() {
                @Override
                public void onCancel() {
                    popup.dismissAllowingStateLoss();
                }

                @Override
                public void onClose() {
                    popup.dismissAllowingStateLoss();
                }

                @Override
                public void onForgetPassword() {
                    presenter.forgetPayPassword();
                }

                // Each finished entry sends the pad's current text to the presenter. This callback
                // does not dismiss the popup itself.
                @Override
                public void onInputFinish() {
                    //验证密码
                    presenter.unbindCard(view.getStrPassword());
                }
            });
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setResultOk() {
        // Only the result code is set, with no data intent. The list screen reloads on RESULT_OK
        // for its request code 2001.
        setResult(RESULT_OK);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        //解绑按钮
        if (view.getId() == R.id.btn_unbind) {
            presenter.requestUnbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter instance is not kept here; the presenter field is filled only when
        // setPresenter is called.
        new BankCardDetailPresenter(this);
        setContentLayout(R.layout.activity_bank_card_detail);
        setupTitle("银行卡");
        setTitleStyle(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(EventType eventType) {
        super.onEvent(eventType);
    }

}
