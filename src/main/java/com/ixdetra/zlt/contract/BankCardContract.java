/*
 * Joins a single bank-card screen, which shows the card's icon, name and number, with a presenter
 * that receives the selected card, unbinds it and handles a forgotten pay password. The view can
 * ask for the pay password, set an OK result and finish.
 */
package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.bean.BankCardBean;

/**
 * 银行卡 MVP 契约接口
 */
public interface BankCardContract {

    interface BankCardView extends BaseView<BankCardPresenter> {
        void showBankIcon(String text);
        void showBankName(String text);
        void showCardNumber(String text);
        void askPayPassword();
        void finish();
        void setResultOk();
        void openModifyPayPassword();
    }

    interface BankCardPresenter {
        void requestUnbind();
        void forgetPayPassword();
        void onCardSelect(BankCardBean card);
        void unbindCard(String text);
    }
}
