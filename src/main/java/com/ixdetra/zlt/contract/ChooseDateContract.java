/*
 * Drives the date-and-party step of a booking. The presenter loads the selectable dates, tracks
 * the chosen date and the adult, child and room counts, and finally asks the view to open order
 * editing with the product, customer, date and counts. Counts change through add and remove
 * buttons or through typed text. The view takes counts through its setters and returns them
 * through its getters, so each side can read the other's current numbers.
 */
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
        void showCalendar(List<ChooseDate> dates, String title);
        void openOrderEdit(ProductDetailBean product, CustomerDetail customer, ChooseDate date, int adult, int child, int infant);
        void showCallSupplierDialog(String count, String date, String price);
        void showTotalPrice(String text);
        /**
         * Each of the three minus buttons has its own enable setter, separate from the count
         * setters that follow.
         */
        void setChildMinusEnabled(boolean enabled);
        void setAdultCount(int count);
        void setRoomMinusEnabled(boolean selectable);
        void setRoomCount(int year);
        void setChildCount(int month);
        void setAdultMinusEnabled(boolean loading);
        int getChildCount();
        int getRoomCount();
        int getAdultCount();
    }

    interface ChooseDatePresenter {
        void loadDates();
        void onDateSelect(ChooseDate date);
        void onCalendarDateClick(ChooseDate date);
        void addAdult();
        void removeAdult();
        void addChild();
        void addRoom();
        void removeChild();
        void proceedToOrder();
        void showSupplierContact();
        void onAdultCountInput(String text);
        void onRoomCountInput(String text);
        void onChildCountInput(String text);
        void onProductChange(ProductDetailBean product);
        void onCustomerChange(CustomerDetail customer);
        void removeRoom();
    }
}
