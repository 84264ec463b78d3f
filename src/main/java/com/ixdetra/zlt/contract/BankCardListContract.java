package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.bean.BankCardBean;

import java.util.List;

public interface BankCardListContract {

    interface BankCardListView extends BaseView<BankCardListPresenter> {
        void showCards(List<BankCardBean> cards);
        /**
         * showCard shows a single bean, while showCards shows the full list.
         */
        void showCard(BankCardBean card);
        void checkGestureLock();
    }

    interface BankCardListPresenter {
        void loadCards();
        void onCardClick(BankCardBean card);
        void release();
    }
}
