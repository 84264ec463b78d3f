/*
 * Links a details page showing store code and status, real name, ID number, city, company and the
 * service name and phone with a presenter that loads the data and can call customer service. The
 * view's dial method takes the number to call.
 */
package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;

/**
 * 多子段填充
 */
public interface TextFieldContract {

    /**
     * One setter for each field, and dial.
     */
    interface TextFieldView extends BaseView<TextFieldPresenter> {
        void showStoreCode(String name);
        void showStoreStatus(String name);
        void showRealName(String name);
        void showIdNumber(String name);
        void showCity(String name);
        void showCompany(String name);
        void showSeventh(String name);
        void showServiceName(String name);
        void showServicePhone(String name);
        void dial(String name);
    }

    interface TextFieldPresenter {
        void loadData();
        void callCustomerService();
    }
}
