/*
 * Loads the change-request records of one order and cancels a change request. loadChangeRecords()
 * remembers the order code in orderId. After a successful cancel, the same order's list is
 * reloaded and REFRESH_ORDER is posted on EventBus so that order lists refresh. The view supplies
 * the context for each request, and the constructor does not register with the view.
 */
package com.ixdetra.zlt.presenter;

import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.OrderChangeRecordBean;
import com.ixdetra.zlt.contract.OrderChangeContract;
import com.ixdetra.zlt.contract.OrderChangeContract.OrderChangeView;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 变更单的presenter
 */
public class OrderChangePresenter implements OrderChangeContract.OrderChangePresenter {

    private OrderChangeView view;
    /**
     * Set by loadChangeRecords() and reused by cancelChangeApply() to reload the list.
     */
    private String orderId;

    public OrderChangePresenter(OrderChangeView view) {
        this.view = view;
    }

    /**
     * Does nothing; records are loaded through loadChangeRecords().
     */
    @Override
    public void loadRecords() {
    }

    @Override
    public void loadChangeRecords(String orderCode) {
        orderId = orderCode;
        ApiRequests.fetchOrderBillByOrderCode(view.getContext(), orderCode, new HttpCallback() {
            @Override
            public void onSuccess(int code, String responseBody) {
                NBaseData<List<OrderChangeRecordBean>> base = com.ab.util.JsonUtils.fromJson(
                        responseBody, new TypeToken<NBaseData<List<OrderChangeRecordBean>>>() {
                        });
                view.showRecords(base.getData());
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                ToastUtil.showToast(errorMessage);
            }
        });
    }

    @Override
    public void cancelChangeApply(String code) {
        // Inside the callback, the int parameter named code shadows the change code argument of
        // this method.
        ApiRequests.fetchItemByCodeK(view.getContext(), code, new HttpCallback() {
            @Override
            public void onSuccess(int code, String responseBody) {
                ToastUtil.showToast("取消成功");
                // 刷新变更单列表
                loadChangeRecords(orderId);
                // 发送已取消的消息来刷新订单列表
                EventBus.getDefault().post(EventType.REFRESH_ORDER);
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                ToastUtil.showToast(errorMessage);
            }
        });
    }

    /**
     * Passes its argument straight to loadChangeRecords(), so the argument is used as an order
     * code and replaces orderId.
     */
    @Override
    public void reloadChangeRecords(String filePath) {
        loadChangeRecords(filePath);
    }
}
