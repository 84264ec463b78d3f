/*
 * Pairs a bill presenter that loads a bill by order and bill code and starts payment with a view
 * that shows the bill. The view opens the cashier with the order code, bill code and amount.
 */
package com.ixdetra.zlt.contract.order;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.bean.BillDetailBean;

public interface BillDetailContract {

    interface BillDetailPresenter {

        void payBill();

        void loadBillDetail(String orderCode, String billCode);
    }

    interface BillDetailView extends BaseView<BillDetailPresenter>  {

        void showBillDetail(BillDetailBean billDetailBean);

        void openCashier(String orderCode, String billCode, double payAmount);
    }
}
