/*
 * Shows the user's bank cards and returns the tapped one to the caller. The caller's current card
 * arrives as an intent extra and is handed to the adapter, and then the list is fetched into that
 * adapter. Tapping a card puts it into a result intent with RESULT_OK and finishes the screen.
 * Leaving any other way returns no card.
 */
package com.ixdetra.zlt.ui.activity.extract;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ab.util.JsonUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.adapter.BankCardChooseAdapter;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.BankCardBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ExtractBankCardChooseActivity extends BaseActivity {
    private BankCardChooseAdapter adapter;
    protected ListView bankCardListView;
    private BankCardBean selectedBankCard;

    /**
     * Fetches the card list into the adapter. On failure only a toast shows, and the list stays as
     * the adapter had it.
     */
    private void checkGestureLock() {
        //加载银行卡列表
        ApiRequests.getBankCardList(context, new HttpCallback() {
            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(int code, String rawData) {
                NBaseData<List<BankCardBean>> baseData = JsonUtils.fromJson(rawData,
                        new TypeToken<NBaseData<List<BankCardBean>>>() {
                        });

                adapter.setCards(baseData.getData());
            }
        });
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        bankCardListView = (ListView) findViewById(R.id.lv_bank_card_list);
        // Created here because setClickListeners and onTitleSet both use the adapter.
        adapter = new BankCardChooseAdapter(context);
        bankCardListView.setAdapter(adapter);
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        adapter.setListener(new BankCardChooseAdapter.OnCardSelectedListener() {
            @Override
            public void onCardSelected(BankCardBean bankCardBean) {
                // Uses the same "BankCardBean" key that ExtractApplyActivity reads in
                // onActivityResult.
                Intent data = new Intent();
                data.putExtra("BankCardBean", bankCardBean);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        selectedBankCard = (BankCardBean) getIntent().getSerializableExtra("BankCardBean");
        adapter.setSelectedCard(selectedBankCard);
        checkGestureLock();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_extract_bank_card_choose);
        setTitle("选择银行卡");
        setTitleStyle(1);
    }
}
