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
        void showFirst(String text);
        void showSecond(String text);
        /**
         * Reads the entered account from the view.
         */
        String getAccount();
        void finish();
        void showProgress();
        void hideProgress();
        void showError();
        /**
         * Returns String here, unlike the void form in other contracts.
         */
        String checkGestureLock();
    }

    interface BankInfoPresenter {
        void loadBanks();
        void onBankSelect(BankInfoBean bank);
        void onVerify();
        void onCancel();
        void submitBank();
        void release();
    }
}
