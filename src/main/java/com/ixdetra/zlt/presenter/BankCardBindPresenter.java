package com.ixdetra.zlt.presenter;

import android.content.Context;

import com.ixdetra.zlt.bean.BankInfoBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.UserInfoBean;
import com.ixdetra.zlt.contract.BankInfoContract;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class BankCardBindPresenter implements BankInfoContract.BankInfoPresenter {

    private Context context;
    private BankInfoContract.BankInfoView view;
    /**
     * Set only by onBankSelect. bindCard refuses to bind while it is null, and otherwise sends its
     * code and name.
     */
    private BankInfoBean selectedBank; // 当前选中的银行

    public BankCardBindPresenter(BankInfoContract.BankInfoView view) {
        this.context = view.getContext();
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void loadHolderName() {
        UserInfoBean userInfoBean = UserSession.getUserInfo(context);
        view.showHolderName(userInfoBean.getUserRealName());
    }

    @Override
    public void onBankSelect(BankInfoBean bank) {
        selectedBank = bank;
        view.showBankName(selectedBank.getName());
    }

    @Override
    public void openExplain() {
        view.openBankCardExplain();
    }

    @Override
    public void showHolderTip() {
        view.showHolderTip();
    }

    @Override
    public void loadBankList() {
        // The bank list comes from this request. loadHolderName only shows the user's real name.
        ApiRequests.fetchAc(context, new HttpCallback() {
            @Override
            public void onFailure(int i, String s) {
                ToastUtil.showToast(s);
            }

            @Override
            public void onSuccess(int i, String s) {
                NBaseData<List<BankInfoBean>> data = com.ab.util.JsonUtils.fromJson(s, new TypeToken<NBaseData<List<BankInfoBean>>>() {
                });
                view.showBanks(data.getData());
            }
        });
    }

    @Override
    public void bindCard() {
        String name = view.getHolderName();
        String idCard = view.getCardNumber();
        // Checks run in order: the value from getCardNumber first, then the selected bank. The
        // bind request is sent only when both pass, so one tap shows at most one toast.
        if (com.ab.util.StringUtils.isEmpty(idCard)) {
            ToastUtil.showToast("银行卡号不能为空");
        } else if (selectedBank == null) {
            ToastUtil.showToast("请选择开户银行");
        } else {
            ApiRequests.bindBankCard(context, name, selectedBank.getCode(), selectedBank.getName(), idCard, new HttpCallback() {
                @Override
                public void onFailure(int i, String s) {
                    ToastUtil.showToast(s);
                }

                @Override
                public void onSuccess(int i, String s) {
                    // On success the view is notified first and then closed.
                    view.setResultOk();
                    view.finish();
                }
            });
        }
    }
}
