package com.ixdetra.zlt.presenter;

import android.content.Context;

import com.ixdetra.zlt.bean.BankInfoBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.contract.SimpleFormContract;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class BankNameListPresenter implements SimpleFormContract.SimpleFormPresenter {

    private Context context;
    private SimpleFormContract.SimpleFormView view;

    public BankNameListPresenter(SimpleFormContract.SimpleFormView view) {
        this.context = view.getContext();
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void loadSupportedBanks() { // 显示通过拼接银行的名字
        // Same request that BankCardBindPresenter.loadBankList uses for its bank list.
        ApiRequests.fetchAc(context, new HttpCallback() {
            @Override
            public void onFailure(int i, String s) {
                ToastUtil.showToast(s);
            }

            @Override
            public void onSuccess(int i, String s) {
                NBaseData<List<BankInfoBean>> data = com.ab.util.JsonUtils.fromJson(s, new TypeToken<NBaseData<List<BankInfoBean>>>() {
                });
                // A null or empty list leaves the view untouched: neither showSupportedBanks nor
                // hideFrontLayer is called.
                if (data.getData() != null && data.getData().size() > 0) {
                    String names = "";
                    for (BankInfoBean bean : data.getData()) {
                        // While StringUtils.isEmpty holds for the text so far, the name replaces it.
                        // Otherwise it is appended after a line break, giving one bank per line.
                        names = com.ab.util.StringUtils.isEmpty(names) ? bean.getName() : names + "\n" + bean.getName();
                    }
                    view.showSupportedBanks(names);
                    view.hideFrontLayer();
                }
            }
        });
    }

}
