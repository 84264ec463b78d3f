package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.bean.BankCardBean;

/**
 * 银行卡 MVP 契约接口
 */
public interface BankCardContract {

    interface BankCardView extends BaseView<BankCardPresenter> {
        void showFirst(String text);
        void showSecond(String text);
        void showThird(String text);
        void hideProgress();
        void finish();
        void showError();
        /**
         * Returns void here, unlike the String form in other contracts.
         */
        void checkGestureLock();
    }

    interface BankCardPresenter {
        void loadCard();
        void submitCard();
        /**
         * A card can be chosen from a bean or entered as text.
         */
        void onCardSelect(BankCardBean card);
        void onCardInput(String text);
    }
}
