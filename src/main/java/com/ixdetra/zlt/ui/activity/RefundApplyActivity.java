/*
 * Lets the user create or edit a refund application for an order. Amounts, order code and person
 * count come from intent extras, and when a RefundItemBean extra is present the screen works in
 * edit mode, with the bean's values replacing those extras. checkGestureLock displays the amounts
 * and, in edit mode, pre-fills the form. Text watchers limit the refund amount to the product
 * money, cap the explanation at 200 characters and keep the tourist-deletion hint in step. Tourist
 * selection runs through a result screen with request code 2003. Submission validates the input
 * and calls requestRefund, which on success notifies order lists, opens the refund record and
 * closes the refund screens.
 */
package com.ixdetra.zlt.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.app.ActivityStack;
import com.ab.util.StringUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.activity.order.RefundReduceTouristActivity;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.RefundItemBean;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款申请界面
 */

public class RefundApplyActivity extends BaseActivity implements View.OnClickListener {

    protected TextView productPriceTv, insurancePriceTv, otherPriceTv;
    protected LinearLayout otherPriceLayout;
    protected TextView maxRefundTv;
    protected EditText priceEt;
    protected Button reasonBtn;
    protected EditText explainEt;
    protected TextView explainCountTv;
    protected Button submitBtn;
    protected Button touristInfoBtn;

    /**
     * applyCode is set only in edit mode; both codes are sent with the refund request.
     */
    private String orderCode, applyCode;
    /**
     * productMoney is the upper limit for the refund amount; otherMoney above 0 makes its row
     * visible.
     */
    private double productMoney, insuranceMoney, otherMoney;
    private int orderPersonCount;
    private RefundItemBean refundItem;
    /**
     * Ids of the tourists chosen for deletion, from the edit bean or from the selection screen;
     * null means none has been chosen, and the list is sent with the request.
     */
    private List<Integer> touristIds;
    private String firstSelectedName;
    /**
     * Must be non-empty before submission is allowed; set from the edit bean or from the reason
     * dialog.
     */
    private String refundReason = null;
    /**
     * Amount parsed on the latest submit attempt; the confirmation dialog's callback reads it
     * later.
     */
    private double refundMoney = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_refund_apply);
        setupTitle("退款申请");
        setTitleStyle(1);
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();

        // A non-null bean switches the screen to edit mode.
        refundItem = (RefundItemBean) getIntent().getSerializableExtra("RefundItemBean");
        orderCode = getIntent().getStringExtra("OrderCode");
        productMoney = getIntent().getDoubleExtra("ProductMoney",0);
        insuranceMoney = getIntent().getDoubleExtra("InsuranceMoney",0);
        otherMoney = getIntent().getDoubleExtra("OtherMoney",0);
        orderPersonCount = getIntent().getIntExtra("OrderPersonCount",0);

        // The bean's values override the separate extras read just above.
        if (refundItem != null){
            orderCode = refundItem.getOrderCode();
            productMoney = refundItem.getProductMoney();
            insuranceMoney = refundItem.getInsuranceMoney();
            otherMoney = refundItem.getOtherMoney();

            applyCode = refundItem.getApplyCode();
            refundReason = refundItem.getRefundReason();
            firstSelectedName = refundItem.getDelFirstPersonName();
            touristIds = refundItem.getDelPersonIds();
            orderPersonCount = refundItem.getOrderPersonCount();

        }

        // Called after all fields are read, because it displays them.
        checkGestureLock();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        productPriceTv = (TextView) findViewById(R.id.tv_product_price);
        insurancePriceTv = (TextView) findViewById(R.id.tv_insurace_price);
        otherPriceTv = (TextView) findViewById(R.id.tv_other_price);
        otherPriceLayout = (LinearLayout) findViewById(R.id.ll_other_price);
        maxRefundTv = (TextView) findViewById(R.id.tv_product_price_1);
        priceEt = (EditText) findViewById(R.id.et_price);
        reasonBtn = (Button) findViewById(R.id.btn_reason);
        explainEt = (EditText) findViewById(R.id.et_explain);
        explainCountTv = (TextView) findViewById(R.id.tv_explain_count);
        submitBtn = (Button) findViewById(R.id.btn_submit);
        touristInfoBtn = (Button) findViewById(R.id.btn_tourist_info);
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();

        reasonBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        touristInfoBtn.setOnClickListener(this);

        priceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inPrice = s.toString().trim();
                // The watcher is detached while its own setText calls run, so they do not trigger
                // this method again, and is attached again at the end.
                priceEt.removeTextChangedListener(this);
                // Empty or unparsable input leaves the amount at 0.
                double refundPrice = 0.0;
                try {
                    refundPrice = Double.valueOf(inPrice);
                } catch (Exception e) {
                    //ignore number format exception
                }

                //处于针对一个或者0个游客的不同辅助显示
                if (refundPrice == 0) {
                    if (!inPrice.startsWith("0")) {
                        priceEt.setText(null);
                    }
                    touristInfoBtn.setText("");
                } else if (refundPrice >= productMoney ) {
                    priceEt.setText(MoneyUtils.formatMoney(productMoney));
                    touristInfoBtn.setText("系统将删除全部游客信息");
                }else if (touristIds != null && touristIds.size() == 1) {
                    touristInfoBtn.setText("将删除" + firstSelectedName + "游客信息");
                } else if (touristIds != null && touristIds.size() > 1) {
                    touristInfoBtn.setText("将删除" + firstSelectedName + "等" + touristIds.size() + "名游客信息");
                } else {
                    touristInfoBtn.setText("");
                }
                priceEt.addTextChangedListener(this);
            }
        });

        explainEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //不超过200字符
                String inexplain = s.toString().trim();
                // Trimmed text longer than 200 characters is cut to its first 200 and written back
                // with the watcher detached; the counter shows the trimmed length, e.g. "120/200".
                if (inexplain.length() > 200) {
                    inexplain = inexplain.substring(0, 200);
                    explainEt.removeTextChangedListener(this);
                    explainEt.setText(inexplain);
                    explainEt.addTextChangedListener(this);
                }
                explainCountTv.setText(inexplain.length() + "/200");
            }
        });

    }

    private void checkGestureLock() {
        productPriceTv.setText(MoneyUtils.formatMoney(productMoney));
        insurancePriceTv.setText(MoneyUtils.formatMoney(insuranceMoney));
        otherPriceTv.setText(MoneyUtils.formatMoney(otherMoney));
        maxRefundTv.setText("(最多可申请：" + MoneyUtils.formatMoney(productMoney) + ")");
        // The hint shows the order's person count and is visible only while the button has no
        // text.
        touristInfoBtn.setHint("目前订单人数" + orderPersonCount + "人，可以不删除");

        if (otherMoney > 0){
            otherPriceLayout.setVisibility(View.VISIBLE);
        }else {
            otherPriceLayout.setVisibility(View.GONE);
        }

        // In edit mode the stored reason, comment, deletion hint and amount are written into the
        // form.
        if (refundItem != null) {
            reasonBtn.setText(refundItem.getRefundReason());
            explainEt.setText(refundItem.getRefundComment());
            //修改的时候显示需要的删除数量
            if (refundItem.getDelPersonCount() == 1) {
                touristInfoBtn.setText("将删除" + refundItem.getDelFirstPersonName()+ "游客信息");
            } else if (refundItem.getDelPersonCount() > 1) {
                touristInfoBtn.setText("将删除" + refundItem.getDelFirstPersonName() + "等" + refundItem.getDelPersonCount() + "名游客信息");
            } else {
                touristInfoBtn.setText("");
            }

            // If the price watcher is already attached, setting this text runs it, and it
            // recomputes the tourist hint from touristIds and the amount, replacing the text set
            // just above.
            priceEt.setText(MoneyUtils.formatMoney(refundItem.getRefundMoney()));

            submitBtn.setText("确认修改");
        }
    }

    /**
     * 展示退款原因的弹出菜单，保存数据并且更新显示
     */
    private void showReasonDialog() {
        // The dialog reports a position, which indexes this list, so the order of entries decides
        // which reason is stored.
        final List<String> reasons = new ArrayList<String>();
        reasons.add("客人去不了");
        reasons.add("客人换线路了");
        reasons.add("供应商无货");
        reasons.add("其他原因");

        DialogUtils.showListDialog(activity, "退款原因", reasons, new DialogUtils.ItemSelectListener() {
            @Override
            public void onItemClick(int i) {
                DialogUtils.dismissDialog(activity);
                // The chosen string itself is what requestRefund sends.
                refundReason = reasons.get(i);
                reasonBtn.setText(refundReason);
            }
        });
    }

    /**
     * 打开游客的删除列表进行删除游客的选择
     */
    private void selectTourists() {
        String inPrice = priceEt.getText().toString();
        double refundPrice = 0;
        try {
            refundPrice = Double.parseDouble(inPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A positive amount is required before tourists can be picked.
        if (refundPrice <= 0) {
            ToastUtil.showToast("请先填写退款金额");
            return;
        }

        // At or above the limit all tourists are removed, so the selection screen is skipped;
        // otherwise it opens with the current selection, and 2003 is matched in onActivityResult.
        if (refundPrice >= productMoney){
            ToastUtil.showToast("全额退款系统将删除全部游客信息");
        }else {
            this.startActivityForResult(RefundReduceTouristActivity.newIntent(this, orderCode, firstSelectedName, touristIds), 2003);
        }
    }

    /**
     * 处理提交的数据
     */
    private void checkAndSubmit() {
        String priceStr = priceEt.getText().toString();

        refundMoney = 0L;
        try {
            refundMoney = Double.valueOf(priceStr);
        } catch (Exception e) {
            //ignore number format exception
        }

        // Accepted range is above 0 up to productMoney inclusive; e.g. with 300 available, 300
        // passes while 0 and 300.01 are rejected.
        if (refundMoney <= 0 || refundMoney > productMoney) {
            ToastUtil.showToast("退款金额必须大于0，小于等于结算金额");
            return;
        }

        if (StringUtils.isEmpty(refundReason)) {
            ToastUtil.showToast("请选择退款原因");
            return;
        }

        //修改申请
        if (refundItem != null) {
            requestRefund(refundMoney);
        } else {
            DialogUtils.showMessageDialog(this, "提示", "只能申请一次退款，请谨慎申请", "暂不申请", new DialogUtils.LeftClickListener() {
                @Override
                public void onClick3(View v) {
                    DialogUtils.dismissDialog(RefundApplyActivity.this);
                }
            }, "立即申请", new DialogUtils.CenterClickListener() {

                @Override
                public void onClick2(View v) {
                    // Sends the refundMoney field that checkAndSubmit set before showing the
                    // dialog.
                    requestRefund(refundMoney);
                    DialogUtils.dismissDialog(RefundApplyActivity.this);
                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for 2003 with RESULT_OK and data replaces the selection; a cancelled
        // screen keeps the previous one.
        if (requestCode == 2003) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                touristIds = (List<Integer>) data.getSerializableExtra("TouristInfoBeanIidList");
                firstSelectedName = data.getStringExtra("FirstSelectedName");

                showDeleteHint(touristIds, firstSelectedName);
            }
        }
    }

    private void showDeleteHint(List<Integer> ids, String name) {
        // A null list leaves the current hint unchanged.
        if (ids != null) {
            if (ids.size() == 1) {
                touristInfoBtn.setText("将删除" + name + "游客信息");
            } else if (ids.size() > 1) {
                touristInfoBtn.setText("将删除" + name + "等" + ids.size()+ "名游客信息");
            } else {
                touristInfoBtn.setText("");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, and BaseActivity's onClick runs afterwards for every click.
        if (v.getId() == R.id.btn_reason) {
            // 退款原因
            showReasonDialog();
        } else if (v.getId() == R.id.btn_submit) {
            // 提交
            checkAndSubmit();
        } else if (v.getId() == R.id.btn_tourist_info) {
            // 打开删除游客人员选择界面
            selectTourists();
        }
        super.onClick(v);
    }

    private void requestRefund(double money) {
        // The comment is sent untrimmed, exactly as typed.
        String comment = explainEt.getText().toString();

        ApiRequests.refundOrder(context, orderCode, applyCode, refundReason, money, comment, touristIds, new HttpCallback() {
            @Override
            public void onFailure(int httpCode, String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(int httpCode, String response) {
                // Order screens are told to refresh, the record screen opens, and then the refund
                // detail screen and this one are closed.
                EventBus.getDefault().post(EventType.REFRESH_ORDER);
                openRefundRecord(orderCode);
                //退款申请成功，结束之前的退款详情页面
                ActivityStack.getInstance().finishActivity(RefundDetailActivity.class);
                finish();
            }
        });
    }

    private void openRefundRecord(String orderCode) {
        Intent refund = new Intent(context, RefundRecordActivity.class);
        // With CLEAR_TOP, an existing RefundRecordActivity in the task is brought forward and the
        // activities above it are finished.
        refund.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        refund.putExtra("OrderCode", orderCode);
        startActivity(refund);
    }

    /**
     * Only delegates to BaseActivity, as does onDestroy below.
     */
    @Override
    public void onEvent(EventType type) {
        super.onEvent(type);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
