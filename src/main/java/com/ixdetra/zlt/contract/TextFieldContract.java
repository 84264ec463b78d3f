package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;

/**
 * 多子段填充
 */
public interface TextFieldContract {

    /**
     * Nine setters by ordinal, and dial. Only the implementation fixes which field each ordinal fills.
     */
    interface TextFieldView extends BaseView<TextFieldPresenter> {
        void showFirst(String name);
        void showSecond(String name);
        void showThird(String name);
        void showFourth(String name);
        void showFifth(String name);
        void showSixth(String name);
        void showSeventh(String name);
        void showEighth(String name);
        void showNinth(String name);
        void dial(String name);
    }

    interface TextFieldPresenter {
        void loadData();
        void callCustomerService();
    }
}
