/*
 * Loads the user's bank cards and hands them to the list view; other actions are passed straight
 * to the view. The constructor takes its Context from the view and registers itself through
 * setPresenter, so the view has its presenter before any call. A refresh runs refreshCards, which
 * calls loadBankCards. That method shows the server's message as a toast on failure and otherwise
 * passes the parsed list to showCards.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;

import com.ixdetra.zlt.bean.BankCardBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.contract.BankCardListContract;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class BankCardListPresenter implements BankCardListContract.BankCardListPresenter {

    private Context context;
    private BankCardListContract.BankCardListView view;

    public BankCardListPresenter(BankCardListContract.BankCardListView view) {
        this.context = view.getContext();
        this.view = view;
        this.view.setPresenter(this);
    }

    /**
     * Only reached through refreshCards(). addCard asks the view via openAddBankCard and fetches
     * nothing.
     */
    private void loadBankCards() {
        ApiRequests.getBankCardList(context, new HttpCallback() {
            @Override
            public void onFailure(int i, String s) {
                ToastUtil.showToast(s);
            }

            @Override
            public void onSuccess(int i, String s) {
                // The anonymous TypeToken subclass keeps the full generic type, so Gson builds
                // BankCardBean objects inside the NBaseData wrapper instead of generic maps.
                NBaseData<List<BankCardBean>> data = com.ab.util.JsonUtils.fromJson(s, new TypeToken<NBaseData<List<BankCardBean>>>() {
                });
                // Whatever the wrapper holds is passed as is; the list is not checked or filtered
                // here.
                view.showCards(data.getData());
            }
        });
    }

    @Override
    public void addCard() {
        view.openAddBankCard();
    }

    @Override
    public void onCardClick(BankCardBean bean) {
        view.showCard(bean);
    }

    @Override
    public void refreshCards() {
        loadBankCards();
    }
}
