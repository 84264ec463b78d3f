/*
 * Shows a read-only summary of one submitted contract, taken from the EContractReportBean intent
 * extra. onTitleSet reads the bean, and fillDetail writes it into the views; fillDetail also uses
 * the contract status to decide whether the tips and the resubmit button are visible. Resubmit
 * opens EContractEditActivity with the same bean, so that form starts pre-filled. A REFRESH_ORDER
 * event reruns onTitleSet.
 */
package com.ixdetra.zlt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.DateUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.EContractReportBean;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.enums.ApplyStatus;
import com.ixdetra.zlt.utils.MoneyUtils;

/**
 * 电子合同填写详情
 */
public class EContractEditDetailActivity extends BaseActivity implements View.OnClickListener{
    protected TextView contractCodeView;
    protected TextView applyTimeView;
    protected TextView statusView;
    protected TextView tipView;
    protected LinearLayout blackTipsLayout;
    protected TextView nameView;
    protected TextView phoneView;
    protected TextView emailView;
    protected TextView addressView;
    protected TextView adultPriceView;
    protected TextView childPriceView;
    protected TextView guidePriceView;
    protected TextView totalMoneyView;
    protected TextView payWayView;
    protected Button resubmitButton;
    /**
     * Kept so that resubmitting can hand the same bean to the edit screen. If the extra is missing
     * it is null: nothing is filled in, and resubmit does nothing.
     */
    private EContractReportBean contractReport;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        contractCodeView = (TextView) findViewById(R.id.tv_contract_code);
        applyTimeView = (TextView) findViewById(R.id.tv_apply_time);
        statusView = (TextView) findViewById(R.id.tv_status);
        tipView = (TextView) findViewById(R.id.tv_tip);
        blackTipsLayout = (LinearLayout) findViewById(R.id.black_tips);
        nameView = (TextView) findViewById(R.id.tv_name);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        emailView = (TextView) findViewById(R.id.tv_email);
        addressView = (TextView) findViewById(R.id.tv_address);
        adultPriceView = (TextView) findViewById(R.id.tv_adult_price);
        childPriceView = (TextView) findViewById(R.id.tv_child_price);
        guidePriceView = (TextView) findViewById(R.id.tv_guide_price);
        totalMoneyView = (TextView) findViewById(R.id.tv_total_money);
        payWayView = (TextView) findViewById(R.id.tv_pay_way);
        resubmitButton = (Button) findViewById(R.id.btn_resubmit);
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        resubmitButton.setOnClickListener(this);
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        // The views bound in initTitleBar must already exist before fillDetail writes to them.
        contractReport = (EContractReportBean) getIntent().getSerializableExtra("EContractReportBean");
        fillDetail(contractReport);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Base click handling runs first; only then does the resubmit button open the edit form.
        if(view.getId() == R.id.btn_resubmit){
            checkGestureLock();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_report_econtract_detail);
        setupTitle("填报详情");
        setTitleStyle(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(EventType type) {
        super.onEvent(type);
        // Re-reads the same intent extra, so the views are redrawn from the bean this activity was
        // started with, not from new server data.
        if(type == EventType.REFRESH_ORDER){
            onTitleSet();
        }
    }

    private void fillDetail(EContractReportBean reportBean){
        if (reportBean != null) {
            // Only a contract still waiting for signature gets the tips and the resubmit button.
            // Any other status hides both, so resubmitting can't start from it.
            if(reportBean.getContractStatus() == ApplyStatus.WAIT_SIGN.getCode()){
                blackTipsLayout.setVisibility(View.VISIBLE);
                resubmitButton.setVisibility(View.VISIBLE);
            }else{
                blackTipsLayout.setVisibility(View.GONE);
                resubmitButton.setVisibility(View.GONE);
            }

            contractCodeView.setText(reportBean.getContractNo());
            // The apply date is reformatted to minute precision for display.
            applyTimeView.setText(DateUtils.reformatDate(reportBean.getApplyDate(), "yyyy-MM-dd HH:mm"));
            statusView.setText(reportBean.getContractStatusDesc());
            nameView.setText(reportBean.getContractBehalf());
            phoneView.setText(reportBean.getContractPhone());
            emailView.setText(reportBean.getContractEmail());
            addressView.setText(reportBean.getContractAddress());
            adultPriceView.setText(MoneyUtils.format(reportBean.getAdultPrice()) + "元/人");
            childPriceView.setText(MoneyUtils.format(reportBean.getChildPrice()) + "元/人");
            guidePriceView.setText(MoneyUtils.format(reportBean.getServicePrice()) + "元/人");
            totalMoneyView.setText(MoneyUtils.format(reportBean.getTotalMoney()) + "元");
            // Type 4 is Other, whose name lives in the free-text field. Every other type shows the
            // bean's description.
            if(reportBean.getPayType() == 4){
                payWayView.setText(reportBean.getOtherPayType());
            }else{
                payWayView.setText(reportBean.getPayTypeDesc());
            }
        }
    }

    /**
     * 打开填写页面重新提交
     */
    private void checkGestureLock() {
        // Passes the bean as the edit screen's EContractReportBean extra, which that screen loads
        // through fillForm. A successful submit there posts REFRESH_ORDER, which this screen
        // handles in onEvent.
        if(contractReport != null){
            Intent intent = new Intent(context, EContractEditActivity.class);
            intent.putExtra("EContractReportBean", contractReport);
            startActivity(intent);
        }
    }
}
