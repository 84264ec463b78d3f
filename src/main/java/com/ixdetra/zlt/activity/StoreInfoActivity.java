/*
 * Shows read-only store and advisor details and lets the user call customer service. onTitleSet
 * asks a ServiceInfoPresenter to load the data, and the presenter writes each value through its
 * own show method. Tapping the service phone number calls presenter.callCustomerService, which
 * answers through dial to open the phone dialer.
 */
package com.ixdetra.zlt.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.contract.TextFieldContract;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.presenter.ServiceInfoPresenter;

/**
 * Each view method writes a single TextView, and the activity keeps no data of its own.
 */
public class StoreInfoActivity extends BaseActivity implements TextFieldContract.TextFieldView {

    /**
     * 门店编号视图
     */
    protected TextView codeText;
    /**
     * 门店状态视图
     */
    protected TextView statusText;
    /**
     * 真实姓名视图
     */
    protected TextView realNameText;
    /**
     * 身份证号视图
     */
    protected TextView idCodeText;
    /**
     * 所在城市视图
     */
    protected TextView cityText;
    /**
     * 所属公司视图
     */
    protected TextView companyText;
    /**
     * 合约签订时间视图
     */
    protected TextView signTimeText;
    /**
     * 客服名称视图
     */
    protected TextView customerNameText;
    /**
     * 客服电话号码视图
     */
    protected TextView customerTelText;

    /**
     * 门店信息页面逻辑层
     */
    private TextFieldContract.TextFieldPresenter presenter;

    /**
     * Binds the nine read-only fields. The presenter fills them and dials through
     * dial.
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();

        codeText = (TextView) findViewById(R.id.tv_store_code);
        statusText = (TextView) findViewById(R.id.tv_store_status);
        realNameText = (TextView) findViewById(R.id.tv_store_real_name);
        idCodeText = (TextView) findViewById(R.id.tv_store_idcode);
        cityText = (TextView) findViewById(R.id.tv_store_city);
        companyText = (TextView) findViewById(R.id.tv_store_company);
        signTimeText = (TextView) findViewById(R.id.tv_store_sign_time);
        customerNameText = (TextView) findViewById(R.id.tv_customer_name);
        customerTelText = (TextView) findViewById(R.id.tv_customer_tel);
    }

    @Override
    public void setPresenter(TextFieldContract.TextFieldPresenter presenter) {
        // The only assignment of presenter; onTitleSet and onClick both call through it.
        this.presenter = presenter;
    }

    /**
     * Each show method fills one view; showSeventh fills the signing time.
     */
    @Override
    public void showStoreCode(String status) {
        codeText.setText(status);
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        // Only the service phone number is clickable; every other field is display only.
        customerTelText.setOnClickListener(this);
    }

    @Override
    public void showStoreStatus(String status) {
        statusText.setText(status);
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        // Loading starts here, and the show methods then write into the views bound in
        // initTitleBar, so those views must already be bound.
        presenter.loadData();
    }

    @Override
    public void showRealName(String status) {
        realNameText.setText(status);
    }

    @Override
    public void showIdNumber(String status) {
        idCodeText.setText(status);
    }

    @Override
    public void showCity(String status) {
        cityText.setText(status);
    }

    @Override
    public void showCompany(String status) {
        companyText.setText(status);
    }

    @Override
    public void showSeventh(String status) {
        signTimeText.setText(status);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showServiceName(String status) {
        customerNameText.setText(status);
    }

    @Override
    public void showServicePhone(String status) {
        customerTelText.setText(status);
    }

    @Override
    public void dial(String status) {
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in but does not
        // place the call; for example, 12345 becomes tel:12345.
        Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + status));
        startActivity(intentPhone);
    }

    @Override
    public void onClick(View v) {
        // Here the id check runs before base handling, so callCustomerService fires before
        // super.onClick, the reverse of SignDetailActivity.
        int id = v.getId();
        if (id == R.id.tv_customer_tel) {
            presenter.callCustomerService();
        }
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the presenter is created, the opposite order to the other
        // activities in this package.
        setContentLayout(R.layout.activity_store_info);
        new ServiceInfoPresenter(this);
        setupTitle("顾问信息");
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
