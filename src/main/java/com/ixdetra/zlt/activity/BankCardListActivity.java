/*
 * Lists the user's bank cards and routes to the add-card and card-detail screens. A tapped row's
 * card goes to presenter.onCardClick, and showCard opens the detail screen with that card. The
 * right title action goes through presenter.addCard to openAddBankCard. Both child screens are
 * started for a result, and RESULT_OK from either one reloads the list through refreshCards, which
 * is also called once the title is set.
 */
package com.ixdetra.zlt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.adapter.BankCardListAdapter;
import com.ixdetra.zlt.contract.BankCardListContract.BankCardListView;
import com.ixdetra.zlt.contract.BankCardListContract;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.BankCardBean;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.presenter.BankCardListPresenter;

import java.util.List;

/**
 * 银行卡列表界面
 */
public class BankCardListActivity extends BaseActivity implements BankCardListView {

    protected ListView listView;

    private BankCardListAdapter adapter;

    private BankCardListContract.BankCardListPresenter presenter;

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        listView = (ListView) findViewById(R.id.lv_bank_card_list);

        // Created together with the views so that showCards and the row listener can use it. It
        // has no rows until showCards supplies a list.
        adapter = new BankCardListAdapter(context);
        listView.setAdapter(adapter);
    }


    @Override
    public void setPresenter(BankCardListContract.BankCardListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showCard(BankCardBean card) {
        //选中一张进入银行卡详情
        Intent intent = new Intent(this, BankCardDetailActivity.class);
        intent.putExtra("BankCardCodeBean", card);
        // Request code 2001 identifies the detail screen in onActivityResult. "BankCardCodeBean"
        // is the key the detail screen reads the card from.
        startActivityForResult(intent, 2001);
    }

    @Override
    public void showCards(List<BankCardBean> bankCardList) {
        adapter.setCards(bankCardList);
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the row position, and adapter.getCard maps it to the card shown in that
                // row.
                presenter.onCardClick(adapter.getCard(i));
            }
        });
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();

        presenter.refreshCards();
    }

    @Override
    public void onRightActionClick() {
        super.onRightActionClick();

        presenter.addCard();
    }

    @Override
    public void openAddBankCard() {
        // Request code 2000 identifies the add-card screen in onActivityResult.
        startActivityForResult(new Intent(this, AddBankCardActivity.class), 2000);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code skips the reload; for example, a back press with no setResult call
        // returns RESULT_CANCELED.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Both request codes lead to the same full reload of the card list.
                case 2000:
                    //添加银行卡界面返回
                    presenter.refreshCards();
                    break;
                case 2001:
                    //银行卡详情界面返回，刷新数据
                    presenter.refreshCards();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new BankCardListPresenter(this);
        setContentLayout(R.layout.activity_bank_card_list);
        setupTitle("我的银行卡");
        setTitleStyle(1);
        setRightText("添加");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(EventType eventType) {
        super.onEvent(eventType);

    }
}
