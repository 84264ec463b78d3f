/*
 * Collects a tourist's contract details and submits them to the server. The form is filled from
 * intent extras: an apply code and an amount, then a contract fetched by its code, a passed-in
 * EContractReportBean, or both, each going through fillForm. Listeners keep the four payment
 * checkboxes to one selection. On submit, checkGestureLock reads and validates the form, stops at
 * the first failure with a toast, and sends the data through ApiRequests. On success it posts
 * REFRESH_ORDER on the default EventBus and shows the returned contract code in a dialog that
 * closes the screen.
 */
package com.ixdetra.zlt.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.util.JsonUtils;
import com.ab.util.StringUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.EContractReportBean;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.ToastUtil;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

/**
 * <p>游客电子合同填写界面</p>
 */
public class EContractEditActivity extends BaseActivity implements View.OnClickListener{
    protected EditText nameEdit;
    protected EditText phoneEdit;
    protected EditText emailEdit;
    protected EditText addressEdit;
    protected EditText adultPriceEdit;
    protected EditText childPriceEdit;
    protected EditText guidePriceEdit;
    protected TextView totalPriceView;
    protected CheckBox cashCheckBox;
    protected CheckBox creditCheckBox;
    protected CheckBox checkCheckBox;
    protected CheckBox otherCheckBox;
    protected EditText otherPayTypeEdit;
    protected Button submitButton;

    // 合同金额
    private double totalMoney;
    // 申请单编号
    private String applyCode;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Every view used by onTitleSet, fillForm and the submit path is bound here, so those
        // depend on this having run first.
        nameEdit = (EditText) findViewById(R.id.ed_name);
        phoneEdit = (EditText) findViewById(R.id.ed_phone);
        emailEdit = (EditText) findViewById(R.id.ed_email);
        addressEdit = (EditText) findViewById(R.id.ed_address);
        adultPriceEdit = (EditText) findViewById(R.id.ed_adult_price);
        childPriceEdit = (EditText) findViewById(R.id.ed_child_price);
        guidePriceEdit = (EditText) findViewById(R.id.ed_guide_price);
        totalPriceView = (TextView) findViewById(R.id.tv_total_price);
        cashCheckBox = (CheckBox) findViewById(R.id.cb_cash);
        creditCheckBox = (CheckBox) findViewById(R.id.cb_credit);
        checkCheckBox = (CheckBox) findViewById(R.id.cb_check);
        otherCheckBox = (CheckBox) findViewById(R.id.cb_other);
        otherPayTypeEdit = (EditText) findViewById(R.id.et_other);
        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        submitButton.setOnClickListener(this);
        // Each listener clears the other three boxes only when its own box becomes checked, so at
        // most one payment type stays selected. Unchecking triggers nothing, which is why fillForm
        // can clear all four boxes without setting off a cascade.
        cashCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    creditCheckBox.setChecked(false);
                    checkCheckBox.setChecked(false);
                    otherCheckBox.setChecked(false);
                }
            }
        });

        creditCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    cashCheckBox.setChecked(false);
                    checkCheckBox.setChecked(false);
                    otherCheckBox.setChecked(false);
                }
            }
        });

        checkCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    cashCheckBox.setChecked(false);
                    creditCheckBox.setChecked(false);
                    otherCheckBox.setChecked(false);
                }
            }
        });

        otherCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    cashCheckBox.setChecked(false);
                    creditCheckBox.setChecked(false);
                    checkCheckBox.setChecked(false);
                }
            }
        });
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();

        // These extras are only defaults: fillForm later replaces applyCode and totalMoney with
        // the contract's values. A missing ContractMoney falls back to 0.0.
        applyCode = getIntent().getStringExtra("ApplyCode");
        totalMoney = getIntent().getDoubleExtra("ContractMoney", 0.0);
        totalPriceView.setText(MoneyUtils.format(totalMoney));

        // 根据合同编码加载数据
        String contractCode = getIntent().getStringExtra("ContractCode");
        // Both sources can apply. The bean fills the form at once, while the fetched contract
        // fills it when its response arrives, so with both extras the last fill wins.
        if(!StringUtils.isEmpty(contractCode)){
            loadContract(contractCode);
        }
        // 根据合同实体加载数据
        EContractReportBean reportBean = (EContractReportBean) getIntent().getSerializableExtra("EContractReportBean");
        if(reportBean != null){
            fillForm(reportBean);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the submit button starts validation and submission; every click is still passed on
        // to the base handler afterwards.
        if(view.getId() == R.id.btn_submit){
            checkGestureLock();
        }
        super.onClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_edit_econtract);
        setupTitle("电子合同填写");
        setTitleStyle(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(EventType type) {
        super.onEvent(type);
    }

    /**
     * Copies a stored contract into the form and also replaces applyCode and totalMoney, so a
     * later submit sends the bean's values instead of the intent's. A null bean leaves the form as
     * it is.
     */
    private void fillForm(EContractReportBean reportBean){
        if(reportBean != null){
            totalMoney = reportBean.getTotalMoney();
            applyCode = reportBean.getApplyCode();
            totalPriceView.setText(MoneyUtils.format(reportBean.getTotalMoney()));
            nameEdit.setText(reportBean.getContractBehalf());
            phoneEdit.setText(reportBean.getContractPhone());
            emailEdit.setText(reportBean.getContractEmail());
            addressEdit.setText(reportBean.getContractAddress());
            adultPriceEdit.setText(MoneyUtils.format(reportBean.getAdultPrice()));
            childPriceEdit.setText(MoneyUtils.format(reportBean.getChildPrice()));
            guidePriceEdit.setText(MoneyUtils.format(reportBean.getServicePrice()));

            // 支付方式
            cashCheckBox.setChecked(false);
            creditCheckBox.setChecked(false);
            checkCheckBox.setChecked(false);
            otherCheckBox.setChecked(false);
            // All boxes were cleared just above so that a type left from an earlier fill can't
            // stay selected. Codes are 1 cash, 2 check, 3 credit and 4 other, the same codes
            // checkGestureLock sends. Any other value leaves all four unchecked, so the user must
            // pick one before submitting.
            if(reportBean.getPayType() == 1){
                cashCheckBox.setChecked(true);
            }else if(reportBean.getPayType() == 2){
                checkCheckBox.setChecked(true);
            }else if(reportBean.getPayType() == 3){
                creditCheckBox.setChecked(true);
            }else if(reportBean.getPayType() == 4){
                otherCheckBox.setChecked(true);
            }
            // The free-text field is filled whatever the type, but submit reads it only when Other
            // is checked.
            otherPayTypeEdit.setText(reportBean.getOtherPayType());
        }
    }

    /**
     * 弹出合同编号提示,并返回上级页面
     *
     * @param contractCode
     */
    private void showSuccessDialog(String contractCode) {
        // The message carries the returned contract code. Tapping the single button finishes the
        // activity.
        String message = "合同编号：" + contractCode + "\n";
        message += "请查看游客代表手机短信，点击链接进行在线签约。";
        DialogUtils.showMessageDialog(activity, "提交成功", message, "知道了", new DialogUtils.LeftClickListener() {
            @Override
            public void onClick3(View view) {
                finish();
            }
        }, null, null, null, null);
    }

    private void loadContract(String contractCode){
        // On failure only the server message is toasted, and the form keeps whatever the intent
        // filled in. On success the response is parsed as NBaseData wrapping an
        // EContractReportBean, and its data goes to fillForm, which ignores null.
        ApiRequests.fetchContractByCode(context, contractCode, new HttpCallback() {
            @Override
            public void onFailure(int httpStatu, String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(int httpStatu, String content) {
                NBaseData data = JsonUtils.fromJson(content, new TypeToken<NBaseData<EContractReportBean>>() {
                });
                fillForm((EContractReportBean) data.getData());
            }
        });
    }

    /**
     * Reads the trimmed text fields and checks them in a fixed order, showing a toast and
     * returning at the first failure. The name is required, and the phone is required and must
     * pass the mobile check. The email is optional, but if one is given it must pass the email
     * check; the address is not checked at all.
     */
    private void checkGestureLock() {
        // 游客姓名
        String name = nameEdit.getText().toString().trim();
        // 联系人手机
        String phone = phoneEdit.getText().toString().trim();
        // 联系人邮箱
        String email = emailEdit.getText().toString().trim();
        // 联系人地址
        String address = addressEdit.getText().toString().trim();


        if(StringUtils.isEmpty(name)){
            ToastUtil.showToast("请填写游客姓名");
            return;
        }

        if(StringUtils.isEmpty(phone)){
            ToastUtil.showToast("请填写联系人手机");
            return;
        }

        if(!StringUtils.isMobile(phone)){
            ToastUtil.showToast("请填写正确的联系人手机号码");
            return;
        }

        if(!StringUtils.isEmpty(email) && !StringUtils.isEmail(email)){
            ToastUtil.showToast("请填写正确的联系人邮箱");
            return;
        }

        // Each price must parse as a double. An empty or non-numeric field makes Double.valueOf
        // throw, and the catch reports the price as missing. For example, "12.5" gives 12.5, while
        // "" stops submission.
        double adultPrice = 0.0;
        try {
            adultPrice = Double.valueOf(adultPriceEdit.getText().toString().trim());
        }catch (Exception ex){
            ToastUtil.showToast("请填写成人零售价格");
            return;
        }

        double childPrice = 0.0;
        try {
            childPrice = Double.valueOf(childPriceEdit.getText().toString().trim());
        }catch (Exception ex){
            ToastUtil.showToast("请填写儿童零售价格");
            return;
        }

        double guidePrice = 0.0;
        try {
            guidePrice = Double.valueOf(guidePriceEdit.getText().toString().trim());
        }catch (Exception ex){
            ToastUtil.showToast("请填写导游服务费");
            return;
        }

        // 支付方式
        int payType = 0;
        String otherPayType = "";

        // The listeners allow only one checked box, so the first match here is the only one. Other
        // also requires a non-empty description, and it is the only case where otherPayType is not
        // empty.
        if(cashCheckBox.isChecked()){
            payType = 1;
        }else if(checkCheckBox.isChecked()){
            payType = 2;
        }else if(creditCheckBox.isChecked()){
            payType = 3;
        }else if(otherCheckBox.isChecked()){
            payType = 4;
            otherPayType = otherPayTypeEdit.getText().toString().trim();
            if(StringUtils.isEmpty(otherPayType)){
                ToastUtil.showToast("请输入其他支付方式");
                return;
            }
        }

        // 0 means that no payment box is checked.
        if(payType == 0){
            ToastUtil.showToast("请选择支付方式");
            return;
        }
        // totalMoney is sent as it was loaded from the intent or from fillForm; it is not
        // recomputed from the three prices typed here.
        ApiRequests.submitTravelContract(context, applyCode, name, phone, email, address,
                adultPrice, childPrice, guidePrice, totalMoney, payType, otherPayType, "", new HttpCallback() {
                    @Override
                    public void onFailure(int httpStatu, String message) {
                        ToastUtil.showToast(message);
                    }

                    @Override
                    public void onSuccess(int httpStatu, String content) {
                        // 通知刷新订单
                        EventBus.getDefault().post(EventType.REFRESH_ORDER);
                        // 提交成功,弹出合同编码
                        NBaseData data = JsonUtils.fromJson(content, new TypeToken<NBaseData<JsonObject>>() {
                        });
                        // The refresh event is posted before the response is parsed. The response
                        // data is read as a JSON object, and its "code" member is shown to the
                        // user as the contract number.
                        showSuccessDialog(((JsonObject)data.getData()).get("code").getAsString());
                    }
                });
    }

}
