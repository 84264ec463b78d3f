package com.ixdetra.zlt.presenter;

import android.content.Context;

import com.ixdetra.zlt.bean.BankCardBean;
import com.ixdetra.zlt.contract.BankCardContract;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.ToastUtil;

public class BankCardDetailPresenter implements BankCardContract.BankCardPresenter {

    private Context context;
    private BankCardContract.BankCardView view;
    /**
     * Set by onCardSelect. unbindCard reads its code, so a card must be selected before a
     * password is submitted.
     */
    private BankCardBean selectedCard;

    public BankCardDetailPresenter(BankCardContract.BankCardView view) {
        this.context = view.getContext();
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void requestUnbind() {
        view.askPayPassword();
    }

    @Override
    public void onCardSelect(BankCardBean card) {
        selectedCard = card;
        view.showBankName(selectedCard.getBankName());
        // Only the displayed value goes through StringUtils.formatCardCode. The card kept in selectedCard holds
        // the raw card code.
        view.showCardNumber(com.ab.util.StringUtils.formatCardCode(selectedCard.getCardCode()));
        view.showBankIcon(selectedCard.getBankImg());
    }

    @Override
    public void unbindCard(String password) {
        ApiRequests.verifyPayPassword(context, selectedCard.getCode(), password, new HttpCallback() {
            @Override
            public void onFailure(int i, String s) {
                ToastUtil.showToast(s);
            }

            @Override
            public void onSuccess(int i, String s) {
                view.setResultOk();
                view.finish();
            }
        });
    }

    @Override
    public void forgetPayPassword() {
        view.openModifyPayPassword();
    }
}
