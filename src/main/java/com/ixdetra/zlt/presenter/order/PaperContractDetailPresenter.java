/*
 * Loads a paper-contract application by code, shows it, and lets the user cancel it. cancelApply
 * works only after loadDetail has stored a detail, because it cancels by that detail's order code.
 * A successful cancel posts REFRESH_ORDER so that subscribers to that event are told, then closes
 * the view.
 */
package com.ixdetra.zlt.presenter.order;

import com.ab.util.JsonUtils;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.PaperContractDetailBean;
import com.ixdetra.zlt.contract.order.PaperContractContract;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

public class PaperContractDetailPresenter implements PaperContractContract.PaperContractPresenter{

    private PaperContractContract.PaperContractView view;
    /**
     * Null until loadDetail succeeds. It is also returned to the view through getDetail.
     */
    private PaperContractDetailBean detail;

    public PaperContractDetailPresenter(PaperContractContract.PaperContractView view) {
        this.view=view;
    }

    @Override
    public void cancelApply() {
        // Without a loaded detail, the call is ignored and no message is shown.
        if(detail!=null) {
            ApiRequests.cancelByOrder(view.getContext(), detail.getOrderCode(), new HttpCallback() {
                @Override
                public void onFailure(int errorCode, String message) {
                    ToastUtil.showToast(message);
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    EventBus.getDefault().post(EventType.REFRESH_ORDER);
                    ToastUtil.showToast("取消成功");
                    view.finish();
                }
            });
        }
    }

    @Override
    public void loadDetail(String code) {
        ApiRequests.fetchByCodeW(view.getContext(), code, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                NBaseData<PaperContractDetailBean> nBaseData = JsonUtils.fromJson(content, new TypeToken<NBaseData<PaperContractDetailBean>>() {
                });
                // The detail is stored and shown as received, and the front layer is hidden only
                // after the data is in place.
                detail = nBaseData.getData();
                view.showContractDetail(detail);
                view.setFrontLayerVisible(false);
            }
        });
    }

    @Override
    public PaperContractDetailBean getDetail() {
        return detail;
    }
}
