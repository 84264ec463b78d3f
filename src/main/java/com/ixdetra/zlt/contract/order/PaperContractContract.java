/*
 * Pairs a paper contract presenter that loads a detail by order id, keeps it and can cancel the
 * application with a view that shows the detail, toggles an overlay and can close itself. A
 * BaseActivity subclass already has matching setFrontLayerVisible, finish and getContext methods.
 */
package com.ixdetra.zlt.contract.order;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.bean.PaperContractDetailBean;

public interface PaperContractContract {

    interface PaperContractPresenter {

        void cancelApply();

        void loadDetail(String orderId);

        PaperContractDetailBean getDetail();
    }


    interface PaperContractView extends BaseView<PaperContractPresenter> {

        void setFrontLayerVisible(boolean visible);

        void finish();

        void showContractDetail(PaperContractDetailBean contractDetailBean);
    }
}
