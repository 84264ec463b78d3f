/*
 * Reads the saved QR scan history for the given context and hands the list straight to the view,
 * with no network request or state of its own.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;

import com.ixdetra.zlt.contract.ScanHistoryContract;
import com.ixdetra.zlt.bean.QRCodeScanHistoryBean;
import com.ixdetra.zlt.utils.ScanHistoryUtil;

import java.util.List;

/**
 * Description : 扫二维码历史
 */
public class QrHistoryPresenter implements ScanHistoryContract.ScanHistoryPresenter {

    private ScanHistoryContract.ScanHistoryView view;

    public QrHistoryPresenter(ScanHistoryContract.ScanHistoryView view) {
        this.view = view;
    }

    /**
     * The context is passed in on each call rather than taken from the view in the constructor.
     */
    @Override
    public void loadHistory(Context context) {
        List<QRCodeScanHistoryBean> beans = ScanHistoryUtil.getScanHistory(context);
        view.showHistory(beans);
    }

}
