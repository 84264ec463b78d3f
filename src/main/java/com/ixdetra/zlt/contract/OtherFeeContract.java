package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.bean.OtherFeeitemBean;

import java.util.List;

public interface OtherFeeContract {

    interface OtherFeeView extends BaseView<OtherFeePresenter> {
        void showTitlePair(String v1, String v2);
        void showTitle(String title);
        void showLabelValue(String label, String value);
        void showFeeItems(List<OtherFeeitemBean> list);
        void showTag(String tag);
        void showSubtitle(String subtitle);
        void showDate(String date);
        void showTime(String time);
        /**
         * showAmount takes a double while showPrice takes a String, so the view formats the amount
         * but receives the price already formatted.
         */
        void showAmount(String label, double amount);
        void showPrice(String price);
        void showFooter(String footer);
        void showBadge(String badge);
        void showNote(String note);
        void showIcon(String icon);
        void showText(String text);
        void showHint(String hint);
        void showWarning(String warning);
        void setChecked(boolean checked);
        void setLoading(boolean loading);
        void hideProgress();
        /**
         * Sets the enabled state and the letter in one call.
         */
        void setStatus(boolean enabled, String letter);
        void finish();
        void checkGestureLock();
        /**
         * isSelected and isEnabled read state back from the view.
         */
        boolean isSelected();
        boolean isEnabled();
    }

    interface OtherFeePresenter {
        void loadData();
        /**
         * Both parameters are Strings with the same names as in showTitlePair, so the compiler
         * does not check their order.
         */
        void onPairSelect(String v1, String v2);
        void onRefresh();
        void onConfirm();
        void onCancel();
        void onDetail();
        void onReset();
        void release();
    }
}
