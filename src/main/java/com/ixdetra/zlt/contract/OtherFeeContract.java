package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.bean.OtherFeeitemBean;

import java.util.List;

public interface OtherFeeContract {

    interface OtherFeeView extends BaseView<OtherFeePresenter> {
        void openContractPage(String v1, String v2);
        void showStoreCode(String title);
        void showLabelValue(String label, String value);
        void showFeeItems(List<OtherFeeitemBean> list);
        void showBackText(String tag);
        void showSubtitle(String subtitle);
        void showStoreCity(String date);
        void showTime(String time);
        /**
         * openCashier takes a double while showOtherFee takes a String, so the view formats the amount
         * but receives the price already formatted.
         */
        void openCashier(String label, double amount);
        void showOtherFee(String price);
        void showTotalPrice(String footer);
        void showAgreementLink(String badge);
        void showUserName(String note);
        void setPayButtonText(String icon);
        void showContractCode(String text);
        void showMarginFee(String hint);
        void showManagementFee(String warning);
        void setFeeListExpanded(boolean checked);
        void setOtherFeeVisible(boolean loading);
        void openLogin();
        /**
         * Sets the enabled state and the letter in one call.
         */
        void showRightAction(boolean enabled, String letter);
        void finish();
        void openStoreStatus();
        /**
         * isFeeListExpanded and isAgreementChecked read state back from the view.
         */
        boolean isFeeListExpanded();
        boolean isAgreementChecked();
    }

    interface OtherFeePresenter {
        void loadData();
        /**
         * Both parameters are Strings with the same names as in openContractPage, so the compiler
         * does not check their order.
         */
        void loadSign(String v1, String v2);
        void onAgreementClick();
        void loadUserInfo();
        void onSkip();
        void onBack();
        void onPay();
        void toggleOtherFees();
    }
}
