/*
 * Pairs a presenter that loads an estimated bill by order number with a view that shows it as a
 * BillDetailBean.
 */
package com.ixdetra.zlt.contract.order;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.bean.BillDetailBean;

public interface BillShareContract {

    interface BillSharePresenter {

        void loadEstimatedBill(String orderNo);
    }

    interface BillShareView extends BaseView<BillSharePresenter>  {

        void showEstimatedBill(BillDetailBean billDetailBean);
    }
}
