/*
 * Lets the user withdraw part of an earnings balance to a bank card. The balance arrives as an
 * intent extra, and the card list and the tax settings are each fetched by a separate request when
 * the title is set. The first card is preselected and can be swapped through a chooser opened for
 * result. Typing an amount clamps it to the balance and previews the tax. Submitting runs a chain
 * of steps: the detail dialog, then a pay-password check or entry, then the withdrawal request,
 * with amount and fee carried between the steps in fields.
 */
package com.ixdetra.zlt.ui.activity.extract;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.JsonUtils;
import com.ab.util.StringUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.activity.CheckLoginActivity;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.BankCardBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.ProfitExtractFeeBean;
import com.ixdetra.zlt.bean.ProfitExtractInfoBean;
import com.ixdetra.zlt.bean.UserInfoBean;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.DecimalMath;
import com.ixdetra.zlt.utils.ExtractDialogHelper;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.ixdetra.zlt.utils.image.ImageLoader;
import com.ixdetra.zlt.view.inputpassword.PasswordInputListener;
import com.ixdetra.zlt.view.inputpassword.PasswordView;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ExtractApplyActivity extends BaseActivity implements View.OnClickListener {

    protected ImageView bankCardImage;

    protected TextView bankCardNameText;

    protected TextView bankCardCodeText;

    protected LinearLayout bankCardLayout;

    protected EditText priceInput;

    protected TextView extractAllText;

    protected TextView feeText;

    protected Button submitButton;
    /**
     * Card the withdrawal goes to. It is null until loadBankCards finds at least one card or the
     * chooser returns one, and showExtractDetailDialog refuses to go on while it is null.
     */
    private BankCardBean selectedBankCard;
    /**
     * Kept in a field so the listener callbacks created in showPasswordInput can dismiss the
     * dialog returned by the same call.
     */
    private DialogFragment passwordDialog;
    private DialogFragment setPasswordDialog;
    protected TextView totalPriceText;
    /**
     * Balance info from the launching intent. It may be null, and then clamping, fill-all and tax
     * are all skipped.
     */
    private ProfitExtractInfoBean extractInfo;
    /**
     * amount and fee are written by showExtractDetailDialog and sent by submitExtract, so they
     * hold the figures shown in the last detail dialog, not the live text field. actualAmount is
     * only displayed.
     */
    private double amount = 0.00;
    private double fee = 0.00;
    private double actualAmount = 0.00;
    /**
     * Tax settings from loadFeeInfo; null until that request succeeds.
     */
    private ProfitExtractFeeBean feeBean;

    /**
     * Last step of the chain, called with the password from the password view. It shows a progress
     * dialog and sends the field values amount and fee with the card code. On failure it closes
     * the dialog and toasts the server message. On success it switches the dialog to its success
     * state and closes the screen 3000 ms later.
     */
    private void submitExtract(String pwd) {
        ExtractDialogHelper.show(context);
        ApiRequests.sendExtractMoney(context, amount,
                selectedBankCard.getCode(), fee, "1", pwd, new HttpCallback() {
                    @Override
                    public void onFailure(int code, String msg) {
                        ExtractDialogHelper.dismiss(context);
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onSuccess(int code, String rawData) {
                        ExtractDialogHelper.updateToSuccess(context);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 3000);
                    }
                });
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // setClickListeners and the loaders dereference these views, so they must be bound before
        // those run.
        bankCardImage = (ImageView) findViewById(R.id.iv_bank_card);
        bankCardNameText = (TextView) findViewById(R.id.tv_bank_card_name);
        bankCardCodeText = (TextView) findViewById(R.id.tv_bank_card_code);
        bankCardLayout = (LinearLayout) findViewById(R.id.ll_bank_card);
        priceInput = (EditText) findViewById(R.id.et_extract_price);
        extractAllText = (TextView) findViewById(R.id.tv_extract_all);
        feeText = (TextView) findViewById(R.id.tv_extract_fee);
        submitButton = (Button) findViewById(R.id.btn_submit);
        totalPriceText = (TextView) findViewById(R.id.tv_extract_all_price);
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        submitButton.setOnClickListener(this);
        bankCardLayout.setOnClickListener(this);
        extractAllText.setOnClickListener(this);

        // Any edit reruns the fee preview, including the programmatic ones from fillAllAmount and
        // from the clamp in updateFee.
        priceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateFee();
            }
        });
    }

    /**
     * Writes the whole balance into the input. The resulting text change runs updateFee, which
     * refreshes the tax preview.
     */
    private void fillAllAmount() {
        if (extractInfo != null) {
            priceInput.setText(MoneyUtils.formatAmount(extractInfo.getMoney()));
        }
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        // Without this extra the total stays blank and no upper limit is applied to the amount.
        extractInfo = (ProfitExtractInfoBean) getIntent().getSerializableExtra("ProfitExtractInfoBean");
        if (extractInfo != null) {
            totalPriceText.setText(MoneyUtils.formatMoney(extractInfo.getMoney()));
        }
        // The two requests run independently, and showExtractDetailDialog checks for their results
        // before using them.
        loadBankCards();
        loadFeeInfo();
    }

    /**
     * On failure feeBean stays null, and showExtractDetailDialog treats that as a cue to call this
     * load again.
     */
    private void loadFeeInfo() {
        ApiRequests.getExtractFeeInfo(context, new HttpCallback() {
            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(int code, String rawData) {
                NBaseData<ProfitExtractFeeBean> baseData = JsonUtils.fromJson(rawData, new TypeToken<NBaseData<ProfitExtractFeeBean>>() {
                });
                feeBean = baseData.getData();
            }
        });
    }

    /**
     * Opens the card chooser and passes the current card along so it can be marked there. The pick
     * comes back in onActivityResult under the same request code 20001.
     */
    public void checkGestureLock() {
        //进入银行卡列表默认选择银行卡
        Intent bankCardActivity = new Intent(context, ExtractBankCardChooseActivity.class);
        bankCardActivity.putExtra("BankCardBean", selectedBankCard);
        startActivityForResult(bankCardActivity, 20001);
    }

    /**
     * Preview only: it parses into a local amount and leaves the amount field for
     * showExtractDetailDialog. Text that does not parse, including empty input, counts as zero.
     */
    private void updateFee() {
        double amount;
        try {
            amount = Double.valueOf(priceInput.getText().toString().trim());
        } catch (Exception e) {
            amount = 0.0;
        }

        // Clamping rewrites the text, which fires the watcher again, so this method runs once more
        // on the clamped text.
        if (extractInfo != null && amount > extractInfo.getMoney()) {
            ToastUtil.showToast("输入金额大于总额");
            amount = extractInfo.getMoney();
            priceInput.setText(MoneyUtils.formatAmount(amount));
        }

        // Only the part above the tax-free remaining money is taxed, at taxRate percent. Example:
        // amount 500, remaining 200 and rate 20 give (500 - 200) × 20 / 100 = 60. Unlike the
        // detail dialog, this preview does not require the rate to be positive.
        if (feeBean != null && extractInfo != null && feeBean.isCollectTax() && extractInfo.getRemainingMoney() < amount) {
            double fee = DecimalMath.subtract2(amount, extractInfo.getRemainingMoney());
            fee = DecimalMath.multiply2(fee, feeBean.getTaxRate());
            fee = DecimalMath.divide2(fee, 100);
            feeText.setText(MoneyUtils.formatMoney(fee));
        } else {
            feeText.setText(MoneyUtils.formatMoney(0.0));
        }
    }

    /**
     * Validates in this order: tax settings loaded, card chosen, positive amount. Each failed
     * check toasts and stops, and missing settings also trigger another load. It then fills a
     * bottom dialog with the card and amount figures and stores amount, fee and actualAmount for
     * submitExtract.
     */
    public void showExtractDetailDialog() {
        if (feeBean == null) {
            ToastUtil.showToast("获取基础信息失败，请稍候重试");
            loadFeeInfo();
            return;
        }

        if (selectedBankCard == null) {
            ToastUtil.showToast("请选择银行卡");
            return;
        }

        // Reset before parsing so that text which does not parse leaves zero, which the check
        // below rejects.
        amount = 0.00;
        String inputText = priceInput.getText().toString();
        try {
            amount = Double.valueOf(inputText);
        } catch (Exception e) {
        }

        if (amount <= 0) {
            ToastUtil.showToast("请输入提取金额");
            return;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_extract_detail, null);
        final DialogFragment dialog = DialogUtils.showPopupDialog(view, Gravity.BOTTOM);
        ImageView closeIcon = (ImageView) view.findViewById(R.id.iv_close);
        TextView bankNameText = (TextView) view.findViewById(R.id.tv_bank_name);
        TextView bankCardCodeText = (TextView) view.findViewById(R.id.tv_bank_card_code);
        TextView userNameText = (TextView) view.findViewById(R.id.tv_bank_user_name);
        TextView priceText = (TextView) view.findViewById(R.id.tv_extract_price);
        TextView feeText = (TextView) view.findViewById(R.id.tv_extract_fee);
        TextView chargeBackText = (TextView) view.findViewById(R.id.tv_extract_chargeback_price);
        LinearLayout feeLayout = (LinearLayout) view.findViewById(R.id.ll_tax_fee);
        Button sureButton = (Button) view.findViewById(R.id.btn_sure);

        bankNameText.setText(selectedBankCard.getBankName());
        bankCardCodeText.setText(StringUtils.formatCardCode(selectedBankCard.getCardCode()));
        userNameText.setText(selectedBankCard.getCardName());
        priceText.setText(MoneyUtils.formatAmount(amount));
        // Without tax the payout equals the amount, and the tax row keeps the visibility set in
        // its layout.
        actualAmount = amount;
        fee = 0.00;
        // Same formula as updateFee. With amount 500, remaining 200 and rate 20, fee is 60 and
        // actualAmount is 440.
        if (feeBean.isCollectTax() && feeBean.getTaxRate() > 0 && extractInfo != null && extractInfo.getRemainingMoney() < amount) {
            //填写金额大于免征额才需要扣税
            fee = DecimalMath.subtract2(amount, extractInfo.getRemainingMoney());
            fee = DecimalMath.multiply2(fee, feeBean.getTaxRate());
            fee = DecimalMath.divide2(fee, 100);
            feeText.setText(MoneyUtils.formatAmount(fee));
            actualAmount = DecimalMath.subtract2(amount, fee);
            feeLayout.setVisibility(View.VISIBLE);
        }
        chargeBackText.setText(MoneyUtils.formatAmount(actualAmount));
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail dialog is not dismissed here; only its close icon dismisses it.
                showPasswordInput();
            }
        });
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Fetches the user's cards and preselects the first. An empty list leaves selectedBankCard as
     * it was.
     */
    public void loadBankCards() {
        ApiRequests.getBankCardList(context, new HttpCallback() {
            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(int code, String rawData) {
                NBaseData<List<BankCardBean>> baseData = JsonUtils.fromJson(rawData,
                        new TypeToken<NBaseData<List<BankCardBean>>>() {
                        });

                if (baseData.getData().size() > 0) {
                    //默认选择第一张银行卡
                    selectedBankCard = baseData.getData().get(0);
                    bankCardNameText.setText(selectedBankCard.getBankName());
                    bankCardCodeText.setText(StringUtils.formatCardCode(selectedBankCard.getCardCode()));
                    ImageLoader.loadUrl(context, selectedBankCard.getBankImg(), bankCardImage);
                }
            }
        });
    }

    /**
     * Gate before password entry: a user known to have no pay password gets the set-password
     * prompt instead. When no user info is stored, it goes straight to password entry.
     */
    public void showPasswordInput() {
        //判断是否已经设置有支付密码
        UserInfoBean user = UserSession.getUserInfo(context);
        if (user != null && !user.isIsSetPayPassword()) {
            //没有设置密码
            showSetPayPasswordDialog();
            return;
        }

        PasswordView v = new PasswordView(context);
        passwordDialog = DialogUtils.showPopupDialog(v, Gravity.BOTTOM);
        v.setOnPasswordInputListener(new PasswordInputListener() {
            @Override
            public void onClose() {
                if (passwordDialog != null) {
                    passwordDialog.dismissAllowingStateLoss();
                }
            }

            @Override
            public void onCancel() {
                if (passwordDialog != null) {
                    passwordDialog.dismissAllowingStateLoss();
                }
            }

            @Override
            public void onForgetPassword() {
                // Clears the typed digits and opens the check screen in Modify mode. The password
                // dialog stays open.
                v.clearPassword();
                Intent forget = new Intent(context, CheckLoginActivity.class);
                forget.putExtra("Type", "Modify");
                context.startActivity(forget);
            }

            @Override
            public void onInputFinish() {
                String password = v.getStrPassword();
                //调用提取接口
                passwordDialog.dismiss();
                submitExtract(password);
            }
        });
    }

    /**
     * Two-button prompt. The left button only dismisses. The right button opens the check screen
     * in Setting mode and then dismisses.
     */
    private void showSetPayPasswordDialog() {
        setPasswordDialog = DialogUtils.showMessageDialog((Activity) context,
                "提示",
                "为保证您的资金安全，请先设置支付密码",
                "取消",
                new DialogUtils.LeftClickListener() {
                    @Override
                    public void onClick3(View v) {
                        if (setPasswordDialog != null) {
                            setPasswordDialog.dismissAllowingStateLoss();
                        }
                    }
                },
                "去设置",
                new DialogUtils.CenterClickListener() {
                    @Override
                    public void onClick2(View v) {
                        Intent forget = new Intent(context, CheckLoginActivity.class);
                        forget.putExtra("Type", "Setting");
                        context.startActivity(forget);
                        if (setPasswordDialog != null) {
                            setPasswordDialog.dismissAllowingStateLoss();
                        }
                    }
                },
                null,
                null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving the chooser without a pick gives a result other than OK, so the current card is
        // kept.
        if (requestCode == 20001 && resultCode == RESULT_OK) {
            selectedBankCard = (BankCardBean) data.getSerializableExtra("BankCardBean");
            bankCardNameText.setText(selectedBankCard.getBankName());
            bankCardCodeText.setText(StringUtils.formatCardCode(selectedBankCard.getCardCode()));
            // A grey placeholder replaces the previous bank logo while the new one loads.
            bankCardImage.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.gray_bg)));
            ImageLoader.loadUrl(context, selectedBankCard.getBankImg(), bankCardImage);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. super.onClick runs afterwards for every click, so the base-class
        // handling still applies.
        if (v.getId() == R.id.ll_bank_card) {
            checkGestureLock();
        } else if (v.getId() == R.id.tv_extract_all) {
            fillAllAmount();
        } else if (v.getId() == R.id.btn_submit) {
            showExtractDetailDialog();
        }
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_extract_apply);
        setTitle("提取");
        setTitleStyle(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
