package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.model.ChooseDate;
import com.ixdetra.zlt.model.CustomerDetail;
import com.ixdetra.zlt.model.ProductDetailBean;

import java.util.List;

/**
 * 日期选择 MVP 契约接口
 */
public interface ChooseDateContract {

    interface ChooseDateView extends BaseView<ChooseDatePresenter> {
        void showDate(ChooseDate date);
        void showDates(List<ChooseDate> dates);
        void showDatesWithTitle(List<ChooseDate> dates, String title);
        /**
         * Same parameter order as calculateQuote in InsuranceBookingContract: product, customer,
         * date, then the three counts.
         */
        void showQuote(ProductDetailBean product, CustomerDetail customer, ChooseDate date, int adult, int child, int infant);
        void showTriple(String count, String date, String price);
        void showText(String text);
        void setEnabled(boolean enabled);
        void setDayCount(int count);
        void setSelectable(boolean selectable);
        void setYear(int year);
        void setMonth(int month);
        void setLoading(boolean loading);
        /**
         * The view reports month and day but not year.
         */
        int getMonth();
        int getDay();
        /**
         * Returns int here, unlike the void and String forms in other contracts.
         */
        int checkGestureLock();
    }

    interface ChooseDatePresenter {
        void loadDates();
        void onDateSelect(ChooseDate date);
        void onDateDeselect(ChooseDate date);
        void onPrevMonth();
        void onNextMonth();
        void onToday();
        void onConfirm();
        void onClear();
        void onReset();
        void onBack();
        void onInput(String text);
        void onCodeInput(String text);
        void onTextInput(String text);
        void onProductChange(ProductDetailBean product);
        void onCustomerChange(CustomerDetail customer);
        void release();
    }
}
