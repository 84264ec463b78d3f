/*
 * Fetches one bill for an order code and freight code, shows it, and lets the user pay it by
 * opening a cashier view. loadBillDetail must succeed before payBill does anything, because
 * payBill reads the bill stored from that response.
 */
package com.ixdetra.zlt.presenter.order;

import com.ab.util.JsonUtils;
import com.ixdetra.zlt.bean.BillDetailBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.contract.order.BillDetailContract;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

public class BillDetailPresenter implements BillDetailContract.BillDetailPresenter{

    private BillDetailContract.BillDetailView view;
    /**
     * Set only by a successful loadBillDetail response whose data is non-null. Until then, payBill
     * does nothing.
     */
    private BillDetailBean bill;
    /**
     * Set from the code passed to loadBillDetail before the request is sent, so it changes even if
     * that request fails or returns no data.
     */
    private String orderCode;

    public BillDetailPresenter(BillDetailContract.BillDetailView view) {
        this.view=view;
    }

    @Override
    public void payBill() {
        if(bill!=null)
        {
            // Passes the code given to loadBillDetail along with the bill's own code and amount.
            view.openCashier(orderCode,bill.getBillCode(),bill.getBillMoney());
        }
    }

    @Override
    public void loadBillDetail(String code,String freightCode) {
        orderCode=code;
        // A failure shows a fixed message rather than the server's. A response with no data is
        // ignored and keeps any bill stored earlier.
        ApiRequests.fetchBill(view.getContext(), code,freightCode, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, String message) {
                ToastUtil.showToast("获取账单信息失败");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                NBaseData<BillDetailBean> nBaseData = JsonUtils.fromJson(content, new TypeToken<NBaseData<BillDetailBean>>() {
                });
                if (nBaseData != null && nBaseData.getData() != null) {
                    bill = nBaseData.getData();
                    view.showBillDetail(bill);
                }
            }
        });
    }
}
