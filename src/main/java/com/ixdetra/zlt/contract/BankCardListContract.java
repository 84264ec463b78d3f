/*
 * Connects a list of bound bank cards with a presenter that refreshes the list, reacts to a tapped
 * card and asks the view to open the add-card page.
 */
package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.bean.BankCardBean;

import java.util.List;

public interface BankCardListContract {

    interface BankCardListView extends BaseView<BankCardListPresenter> {
        void showCards(List<BankCardBean> cards);
        void showCard(BankCardBean card);
        void openAddBankCard();
    }

    interface BankCardListPresenter {
        void addCard();
        void onCardClick(BankCardBean card);
        void refreshCards();
    }
}
