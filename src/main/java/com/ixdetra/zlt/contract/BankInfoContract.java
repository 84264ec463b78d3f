/*
 * Backs a bind-card form. The presenter loads the bank list and the holder's name, tracks the
 * chosen bank, shows a holder tip or an explanation page, and binds the card. bindCard takes no
 * arguments, and the view provides getHolderName and getCardNumber for reading the form, and
 * setResultOk and finish for closing it.
 */
package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.bean.BankInfoBean;

import java.util.List;

/**
 * 银行信息 MVP 契约接口
 */
public interface BankInfoContract {

    interface BankInfoView extends BaseView<BankInfoPresenter> {
        void showBanks(List<BankInfoBean> banks);
        void showBankName(String text);
        void showHolderName(String text);
        String getHolderName();
        void finish();
        void showHolderTip();
        void openBankCardExplain();
        void setResultOk();
        String getCardNumber();
    }

    interface BankInfoPresenter {
        void loadHolderName();
        void onBankSelect(BankInfoBean bank);
        void showHolderTip();
        void bindCard();
        void openExplain();
        void loadBankList();
    }
}
