/*
 * Backs order confirmation with insurance. calculateQuote takes the product, customer, date and
 * the adult, child and infant counts, and the view shows the quote, fee items, other-fee total,
 * insurance choices, summary and order price. placeOrder takes no arguments. The view supplies the
 * contact name, phone and remark through its getters, and showOrderSuccess receives the created
 * order together with the product.
 */
package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.bean.FeeItemBean;
import com.ixdetra.zlt.bean.OrderSuccessBean;
import com.ixdetra.zlt.model.ChooseDate;
import com.ixdetra.zlt.model.CustomerDetail;
import com.ixdetra.zlt.model.Insurance;
import com.ixdetra.zlt.model.ProductDetailBean;

import java.util.List;

/**
 * 保险预订 MVP 契约接口
 */
public interface InsuranceBookingContract {

    interface InsuranceBookingView extends BaseView<InsuranceBookingPresenter> {
        void showContact(String first, String second);
        void showProductInfo(String first, String second, String third);
        void showFeeItems(List<FeeItemBean> items);
        void showOtherFeeTotal(String message);
        /**
         * Gives the quote as three doubles (total, unit price and count), whereas the other
         * amounts reach the view as preformatted strings.
         */
        void showQuote(double total, double unitPrice, double count);
        void showInsurances(List<Insurance> list, int selected);
        void showOrderPrice(String message);
        /**
         * Shows the expired-sign notice.
         */
        void checkGestureLock();
        void showOrderSuccess(OrderSuccessBean orderBean, ProductDetailBean detailBean);
        void showSummary(String adults, String children, String total);
        void setInsuranceVisible(boolean enabled);
        /**
         * The other-fees flag has both this setter and isOtherFeesExpanded, so toggleOtherFees,
         * which takes no argument, can read the current state back from the view.
         */
        void setOtherFeesExpanded(boolean loading);
        boolean isOtherFeesExpanded();
        String getContactName();
        String getContactPhone();
        String getRemark();
    }

    interface InsuranceBookingPresenter {
        void placeOrder();
        void selectInsurance(Insurance insurance);
        void calculateQuote(ProductDetailBean product, CustomerDetail customerDetail, ChooseDate selectedDate, int adultCount, int childCount, int ageInfantCount);
        void showCostDetail();
        void toggleOtherFees();
    }
}
