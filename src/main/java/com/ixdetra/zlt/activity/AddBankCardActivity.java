/*
 * Form for binding a bank card, driven by a BankCardBindPresenter that is built in onCreate and
 * stored through setPresenter. onTitleSet asks the presenter for the holder name, which is shown
 * read-only in a TextView. Tapping the bank row makes the presenter fetch a list, which comes back
 * through showBanks as a pick-list dialog; the chosen item is handed back via onBankSelect. On
 * submit the presenter is asked to bind the card. It can read the form through getHolderName and
 * getCardNumber, and setResultOk marks success for the calling screen.
 */
package com.ixdetra.zlt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.BankInfoBean;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.contract.BankInfoContract;
import com.ixdetra.zlt.presenter.BankCardBindPresenter;
import com.ixdetra.zlt.utils.DialogUtils;

import java.util.List;

public class AddBankCardActivity extends BaseActivity implements View.OnClickListener, BankInfoContract.BankInfoView {
    protected TextView tvUserName;                  // 持卡人姓名

    protected ImageView ivUserNameTip;              // 持卡人提示

    protected TextView tvBankName;                  // 选择银行

    protected EditText etBankCardCode;              // 银行卡号

    protected Button submitButton;                  // 提交按钮

    private BankInfoContract.BankInfoPresenter presenter;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        ivUserNameTip = (ImageView) findViewById(R.id.iv_user_name_tip);
        tvBankName = (TextView) findViewById(R.id.tv_bank_name);
        etBankCardCode = (EditText) findViewById(R.id.et_bank_card_code);
        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    public void setPresenter(BankInfoContract.BankInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showBankName(String account) {
        tvBankName.setText(account);
    }

    @Override
    public void showBanks(final List<BankInfoBean> banks) {
        // banks is final so the anonymous listener can index it. The dialog's position maps
        // straight back into the same list, so the dialog must show items in list order.
        DialogUtils.showListDialog(activity, "银行名称", banks, new DialogUtils.ItemSelectListener() {
            @Override
            public void onItemClick(int position) {
                presenter.onBankSelect(banks.get(position));
                // Dismissal comes after onBankSelect, so the presenter receives the choice before
                // the dialog closes.
                DialogUtils.dismissDialog(activity);
            }
        });
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        ivUserNameTip.setOnClickListener(this);
        tvBankName.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void showHolderName(String account) {
        tvUserName.setText(account);
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        // Only the holder name is fetched here; the bank list waits for a tap on the bank row.
        presenter.loadHolderName();
    }

    /**
     * The right title action is the "说明" (explanation) label set in onCreate. Its tap goes to the
     * presenter rather than opening BankCardExplainActivity directly; openBankCardExplain is the
     * view method for that screen.
     */
    @Override
    public void onRightActionClick() {
        super.onRightActionClick();
        presenter.openExplain();
    }

    @Override
    public String getHolderName() {
        // Holder name as displayed, filled by showHolderName.
        return tvUserName.getText().toString();
    }

    @Override
    public String getCardNumber() {
        // Returns the raw text, spaces included; any checking of the number is left to the caller.
        return etBankCardCode.getText().toString();
    }

    @Override
    public void showHolderTip() {
        // The tip dialog has only its left button; the trailing null arguments leave the other
        // button slots empty.
        DialogUtils.showMessageDialog(activity, "持卡人提示",
                "为了你的资金安全，只能绑定签约顾问本人的银行卡。", "知道了", new DialogUtils.LeftClickListener() {
                    @Override
                    public void onClick3(View v) {
                        DialogUtils.dismissDialog(activity);
                    }
                }, null, null, null, null);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void openBankCardExplain() {
        // 跳转银行卡说明
        startActivity(new Intent(this, BankCardExplainActivity.class));
    }

    @Override
    public void setResultOk() {
        // Only sets the result code; finishing the screen is left to whoever calls this.
        setResult(RESULT_OK);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first. The tip icon goes to showHolderTip, the bank row to loadBankList and the
        // submit button to bindCard.
        super.onClick(v);
        if (v.getId() == R.id.iv_user_name_tip) {
            presenter.showHolderTip();
        } else if (v.getId() == R.id.tv_bank_name) {
            presenter.loadBankList();
        } else if (v.getId() == R.id.btn_submit) {
            presenter.bindCard();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化相关
        new BankCardBindPresenter(this);

        setContentLayout(R.layout.activity_add_bank_card);
        setupTitle("添加银行卡");
        setTitleStyle(1);
        // Label for the right title action, whose tap reaches onRightActionClick.
        setRightText("说明");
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
