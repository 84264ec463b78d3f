/*
 * Lets the user record a bank transfer made to top up their balance. onTitleSet starts a chain:
 * loadPayChannel picks the transfer pay channel, and loadBankCards then fetches the receiving
 * accounts for that channel. checkGestureLock refreshes the fee hint, fee amount and chosen
 * account after each step and on every edit of the amount. The user can pick another receiving
 * account from a dialog, and submitRecharge sends the channel, account, amount and remark before
 * closing the page. State is held in payChannel, bankCards and selectedBankCard, each null until
 * its step has run.
 */
package com.ixdetra.zlt.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.fragment.CustomDialogFragment;
import com.ab.util.JsonUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.adapter.BankCardAdapter;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.PayChannelBean;
import com.ixdetra.zlt.enums.BusinessType;
import com.ixdetra.zlt.enums.PaymentMethod;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.model.BankCardCodeBean;
import com.ixdetra.zlt.utils.DecimalMath;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 填写汇款提交页面
 */
public class FillInRemittanceConfirmActivity extends BaseActivity implements View.OnClickListener {

    protected TextView bankNameView;
    protected TextView bankCardCodeView;

    protected LinearLayout chooseBankLayout;

    protected EditText amountEdit;

    protected TextView feeView;
    protected LinearLayout feeLayout;


    protected EditText commentEdit;

    protected Button commitButton;

    protected TextView tipView;


    /**
     * Receiving accounts for the transfer channel; null until loadBankCards succeeds.
     */
    private List<BankCardCodeBean> bankCards;

    /**
     * Account the transfer is recorded against, either chosen in the dialog or defaulted from
     * bankCards.
     */
    private BankCardCodeBean selectedBankCard;

    /**
     * Transfer pay channel found by loadPayChannel. Its rate drives the fee, and its pay way code
     * selects the account list and is sent with the recharge.
     */
    private PayChannelBean payChannel;


    /**
     * Redraws the fee section and the chosen account from current state. An empty or non-numeric
     * amount is caught and counts as 0, so the fee field is blanked instead of showing a value.
     */
    private void checkGestureLock() {

        double price = 0;
        try {
            price = Double.valueOf(amountEdit.getText().toString());
        } catch (Exception ex) {
        }
        if (payChannel != null && payChannel.getPayWayRate() > 0) {
            tipView.setText("*最终充值金额 = 到账金额 - 手续费");
            feeLayout.setVisibility(View.VISIBLE);
            feeView.setHint("汇入金额的" +
                    MoneyUtils.formatMoney(payChannel.getPayWayRate()) + "%");
            // The fee is amount × rate ÷ 100. An amount of 1000 at a rate of 0.5 gives 1000 × 0.5
            // = 500, then 500 ÷ 100 = 5.
            if (price > 0) {
                double fee = DecimalMath.divide2(DecimalMath.multiply2(price,
                        payChannel.getPayWayRate()), 100);
                feeView.setText(MoneyUtils.formatMoney(fee));
            } else {
                feeView.setText("");
            }
        } else {
            // Without a positive rate the fee row is hidden and the tip says the recharge follows
            // the amount actually received.
            feeLayout.setVisibility(View.GONE);
            tipView.setText("*最终充值金额将按实际到账金额进行确认。");
        }


        // An account the user already picked always wins. Otherwise the first account flagged as
        // default is selected; if none is flagged, nothing is selected and submission will ask for
        // one.
        if (selectedBankCard != null) {
            bankNameView.setText(selectedBankCard.getAccountName());
            bankCardCodeView.setText(selectedBankCard.getAccountNo());
            bankCardCodeView.setVisibility(View.VISIBLE);
        } else {
            if (bankCards != null && bankCards.size() > 0) {
                for (BankCardCodeBean bank : bankCards) {
                    if (bank.isDefault()) {
                        selectedBankCard = bank;
                        bankNameView.setText(selectedBankCard.getAccountName());
                        bankCardCodeView.setText(selectedBankCard.getAccountNo());
                        bankCardCodeView.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        }
    }


    /**
     * Does nothing while the account list is null. The dialog is held in a final local so the item
     * listener can dismiss it after storing the tapped account and redrawing the page.
     */
    private void showBankChooser() {
        if (bankCards != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View dialogView = inflater.inflate(R.layout.dialog_bank_choose, null);
            ListView listView = (ListView) dialogView.findViewById(R.id.list1);
            final CustomDialogFragment f = DialogUtils.showPopupDialog(dialogView, Gravity.CENTER);

            BankCardAdapter adapter = new BankCardAdapter(context, bankCards);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedBankCard = bankCards.get(position);
                    checkGestureLock();
                    f.dismiss();
                }
            });
        }
    }

    /**
     * Requests the recharge pay channels and keeps the first whose channel equals the transfer
     * code; only then are the bank accounts loaded. If no channel matches, payChannel stays null
     * and nothing more is loaded.
     */
    private void loadPayChannel() {
        ApiRequests.fetchLinkedOrder(context, true, BusinessType.BalanceRecharge.getCode(), null, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(int code, String responseBody) {
                NBaseData<List<PayChannelBean>> data = JsonUtils.fromJson(responseBody, new TypeToken<NBaseData<List<PayChannelBean>>>() {
                });
                List<PayChannelBean> channels = data.getData();
                for (PayChannelBean channel : channels) {
                    if (PaymentMethod.Transfer.getCode().equals(channel.getPayChannel())) {
                        payChannel = channel;
                        checkGestureLock();
                        loadBankCards();
                        break;
                    }
                }
            }
        });
    }

    /**
     * Needs payChannel for its code. Without it the user is told to retry and onTitleSet runs
     * again, which restarts loading from the pay channel.
     */
    private void loadBankCards() {
        if (payChannel == null) {
            ToastUtil.showToast("获取基础数据失败，请重试");
            onTitleSet();
            return;
        }
        ApiRequests.fetchByPayWay(context, payChannel.getPayWayCode(), new HttpCallback() {
            @Override
            public void onFailure(int errorCode, String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(int code, String responseBody) {
                NBaseData<List<BankCardCodeBean>> data = JsonUtils.fromJson(responseBody, new TypeToken<NBaseData<List<BankCardCodeBean>>>() {
                });
                // The list is stored before the redraw so checkGestureLock can pick the default
                // account from it.
                bankCards = data.getData();
                checkGestureLock();
            }
        });
    }

    /**
     * Returns silently while the channel or the account list has not loaded. Otherwise it needs a
     * chosen account and an amount above 0. The typed amount is sent as entered, before any fee is
     * deducted, together with the remark.
     */
    private void submitRecharge() {
        if (bankCards == null || payChannel == null) {
            return;
        }
        if (selectedBankCard == null) {
            ToastUtil.showToast("请选择汇入银行");
            return;
        }
        double price = 0;
        try {
            price = Double.valueOf(amountEdit.getText().toString());
        } catch (Exception ex) {
        }
        if (price <= 0) {
            ToastUtil.showToast("请输入汇款金额");
            return;
        }
        String remark = commentEdit.getText().toString();
        ApiRequests.payByCard(context, payChannel.getPayWayCode(), selectedBankCard.getCode(),
                BusinessType.BalanceRecharge.getCode(), null,
                price, remark, new HttpCallback() {
                    @Override
                    public void onFailure(int errorCode, String message) {
                        ToastUtil.showToast(message);
                    }

                    @Override
                    public void onSuccess(int code, String responseBody) {
                        ToastUtil.showToast("提交成功");
                        finish();
                    }
                });
    }


    @Override
    public void initTitleBar() {
        super.initTitleBar();


        bankNameView = (TextView) findViewById(R.id.tv_bank_name);

        bankCardCodeView = (TextView) findViewById(R.id.tv_bank_card_code);
        chooseBankLayout = (LinearLayout) findViewById(R.id.id_choice_bank);


        amountEdit = (EditText) findViewById(R.id.et_price);

        feeView = (TextView) findViewById(R.id.tv_fee);
        feeLayout = (LinearLayout) findViewById(R.id.ll_fee);


        commentEdit = (EditText) findViewById(R.id.et_comment);

        commitButton = (Button) findViewById(R.id.btn_commit);

        tipView = (TextView) findViewById(R.id.tv_tip);

    }


    @Override
    public void setClickListeners() {
        super.setClickListeners();

        chooseBankLayout.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        tipView.setOnClickListener(this);

        // Every change to the amount redraws the fee, so the fee field follows the text as it is
        // typed.
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkGestureLock();
            }
        });


    }

    /**
     * Starting point of the load chain; loadBankCards also calls back into this method to retry.
     */
    @Override
    public void onTitleSet() {
        super.onTitleSet();


        loadPayChannel();
    }





    /**
     * Tapping the bank row loads the account list when it is null or empty, instead of opening an
     * empty chooser. The base handler runs after this dispatch.
     */
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btn_commit){
            submitRecharge();
        }else if(v.getId()==R.id.id_choice_bank){
            if(bankCards==null||bankCards.size()==0){
                loadBankCards();
            }else{
                showBankChooser();
            }
        }else if(v.getId()==R.id.tv_tip){

        }
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_fill_in_remittance_confirm);
        setupTitle("填写汇款确认");
        setTitleStyle(1);
    }


    @Override
    public void onEvent(EventType eventType) {
        super.onEvent(eventType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
