/*
 * Fetches a bill for a code, with no freight code, and hands its data straight to the view as an
 * estimate. It holds no state besides the view, so each call makes a fresh request.
 */
package com.ixdetra.zlt.presenter.order;

import com.ab.util.JsonUtils;
import com.ixdetra.zlt.bean.BillDetailBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.contract.order.BillShareContract;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

public class EstimateBillPresenter implements BillShareContract.BillSharePresenter{


    private BillShareContract.BillShareView view;

    public EstimateBillPresenter(BillShareContract.BillShareView view) {
        this.view=view;
    }

    @Override
    public void loadEstimatedBill(String code) {
        // Passes null as the freight code. A failure shows a fixed message instead of the
        // server's.
        ApiRequests.fetchBill(view.getContext(), code, null, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, String message) {
                ToastUtil.showToast("获取预估账单信息失败");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                NBaseData<BillDetailBean> nBaseData = JsonUtils.fromJson(content, new TypeToken<NBaseData<BillDetailBean>>() {
                });
                view.showEstimatedBill(nBaseData.getData());
            }
        });
    }
}
