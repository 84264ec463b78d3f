/*
 * Connects a scan-history list with a presenter whose loadHistory needs an Android Context passed
 * in.
 */
package com.ixdetra.zlt.contract;

import android.content.Context;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.bean.QRCodeScanHistoryBean;

import java.util.List;

/**
 * 扫描历史 MVP 契约接口
 */
public interface ScanHistoryContract {

    interface ScanHistoryView extends BaseView<ScanHistoryPresenter> {
        void showHistory(List<QRCodeScanHistoryBean> items);
    }

    interface ScanHistoryPresenter {
        void loadHistory(Context context);
    }
}
