/*
 * Connects an order-change record list with a presenter that loads records, loads or reloads them
 * for a given string, and can cancel a change application.
 */
package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.bean.OrderChangeRecordBean;

import java.util.List;

/**
 * 订单变更记录 MVP 契约接口
 */
public interface OrderChangeContract {

    interface OrderChangeView extends BaseView<OrderChangePresenter> {
        void showRecords(List<OrderChangeRecordBean> records);
    }

    interface OrderChangePresenter {
        void loadRecords();
        void cancelChangeApply(String type);
        void loadChangeRecords(String item);
        void reloadChangeRecords(String format);
    }
}
