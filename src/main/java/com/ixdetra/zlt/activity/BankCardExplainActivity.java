/*
 * Shows the banks the app supports as a single block of text. onCreate creates the presenter and
 * covers the content with an empty front layer. setClickListeners starts the load, and the
 * presenter returns the text through showSupportedBanks and removes the cover through
 * hideFrontLayer.
 */
package com.ixdetra.zlt.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.contract.SimpleFormContract.SimpleFormPresenter;
import com.ixdetra.zlt.contract.SimpleFormContract.SimpleFormView;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.presenter.BankNameListPresenter;

/**
 * 说明界面
 */
public class BankCardExplainActivity extends BaseActivity implements SimpleFormView {

    protected TextView supportBankText;

    private SimpleFormPresenter presenter;

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        supportBankText = (TextView) findViewById(R.id.tv_support_bank);
    }


    @Override
    public void setPresenter(SimpleFormPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showSupportedBanks(String text) {
        supportBankText.setText(text);
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();

        // Loading starts here rather than in onTitleSet, so it runs whenever setClickListeners
        // runs, and the presenter must already be set by then.
        presenter.loadSupportedBanks();
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
    }

    @Override
    public void hideFrontLayer() {

        setFrontLayerVisible(false);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not stored here; the presenter field is filled only through setPresenter, which the load
        // in setClickListeners depends on.
        new BankNameListPresenter(this);
        setContentLayout(R.layout.activity_bank_card_explain);
        setupTitle("银行卡说明");
        setTitleStyle(1);

        // The empty layer covers the content until hideFrontLayer turns it off.
        setFrontLayer(R.layout.layout_empty_layer);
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
