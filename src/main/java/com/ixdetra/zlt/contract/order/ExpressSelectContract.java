/*
 * Pairs a delivery selection presenter with its view. The presenter looks up express companies and
 * self-pickup sites, loads other fees and freight, and submits the order. The view shows the
 * chosen company or site, lists the candidates, refreshes the fee display and opens the cashier or
 * contract detail. The presenter keeps the current selection and amounts, and its getters return
 * them.
 */
package com.ixdetra.zlt.contract.order;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.bean.ExpressBean;
import com.ixdetra.zlt.bean.OtherFeeBean;
import com.ixdetra.zlt.bean.SelfExtractSiteBean;

import java.util.List;

public interface ExpressSelectContract {

    interface ExpressSelectPresenter {

        void queryExpress(String expressNo);

        void loadOtherFees();

        /**
         * Takes an int site id, unlike queryExpress, which takes a string express number.
         */
        void querySelfExtractSite(int selfExtractId);

        void selectSite(SelfExtractSiteBean selfExtractSiteBean);

        void selectExpress(ExpressBean expressBean);

        /**
         * Carries the cargo and transport details of the order in a single call, including the net
         * weight as a double.
         */
        void submitOrder(String policyNo, boolean existAllTruck,
                         String load, int loadType, double netWeight,
                         String loadName, String store, String seam, String transportGearing);

        /**
         * The getters return what the presenter currently holds, so the view can read the fees,
         * selection and freight after its refresh callbacks.
         */
        List<OtherFeeBean> getOtherFees();

        /**
         * A coupon code is passed in when loading freight, and getFreight returns the resulting
         * amount.
         */
        void loadFreight(String couponCode);

        ExpressBean getExpress();

        SelfExtractSiteBean getSelfExtractSite();

        double getFreight();
    }

    interface ExpressSelectView extends BaseView<ExpressSelectPresenter> {

        void showSelfExtractSite(String selfExtractDesc);

        void showExpressName(String expressNo);

        void showExpressList(List<ExpressBean> expressNo);

        void showSelfExtractSites(List<SelfExtractSiteBean> list);

        void refreshFees();

        void finish();

        /**
         * The freight rate is passed as a string and the freight amount as a double.
         */
        void openCashier(String freightRate, double freight);



        void openContractDetail(String msg);
    }
}
