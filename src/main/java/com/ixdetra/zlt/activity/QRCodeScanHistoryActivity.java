/*
 * Lists past QR code scans and opens a tapped entry's content as a page in WebViewActivity, titled
 * 扫描结果. The presenter is created in onCreate; when onTitleSet runs, it loads the history with this
 * activity as context and passes it back through showHistory. initTitleBar creates the adapter,
 * and showHistory and setClickListeners check it for null, so they do nothing if called before it
 * exists.
 */
package com.ixdetra.zlt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.adapter.QRCodeScanHistoryAdapter;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.QRCodeScanHistoryBean;
import com.ixdetra.zlt.contract.ScanHistoryContract;
import com.ixdetra.zlt.presenter.QrHistoryPresenter;
import com.ixdetra.zlt.ui.activity.WebViewActivity;

import java.util.List;

/**
 * 二维码扫描历史记录
 */
public class QRCodeScanHistoryActivity extends BaseActivity implements ScanHistoryContract.ScanHistoryView {
    protected ListView historyList;
    private QRCodeScanHistoryAdapter adapter;
    private ScanHistoryContract.ScanHistoryPresenter presenter;
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        historyList = (ListView) findViewById(R.id.lv_scan_history);
        adapter = new QRCodeScanHistoryAdapter();
        historyList.setAdapter(adapter);
    }

    @Override
    public void setPresenter(ScanHistoryContract.ScanHistoryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showHistory(List<QRCodeScanHistoryBean> histories) {
        // Histories that arrive before initTitleBar has built the adapter are ignored, not queued.
        if (adapter != null) {
            adapter.setHistories(histories);
        }
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        if (adapter != null) {
            adapter.setOnHistoryClickListener(new QRCodeScanHistoryAdapter.OnHistoryClickListener() {
                @Override
                public void onHistoryClick(QRCodeScanHistoryBean bean) {
                    Intent intent = new Intent();
                    intent.setClass(context, WebViewActivity.class);
                    // The scanned content is used as it stands as the page address.
                    intent.putExtra("webUrl", bean.getContent());
                    intent.putExtra("title", "扫描结果");
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        presenter.loadHistory(getContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned directly here; setPresenter can also replace it.
        presenter = new QrHistoryPresenter(this);
        setContentLayout(R.layout.activity_qrcode_scan_history);
        setTitle("扫描历史");
        setTitleStyle(1);
    }
}
