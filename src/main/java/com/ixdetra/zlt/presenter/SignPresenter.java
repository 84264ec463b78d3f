/*
 * Loads one contract record by code through fetchByContract and shows it. The record is cached in
 * currentSign so onSignClick and onContentClick can pass it back to the view.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;

import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.SignBean;
import com.ixdetra.zlt.contract.SignContract;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

public class SignPresenter implements SignContract.SignPresenter {

    private Context context;
    private SignContract.SignView view;
    private SignBean currentSign;

    // 构造方法赋值
    public SignPresenter(SignContract.SignView view) {
        this.context = view.getContext();
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * onSignClick and onContentClick both pass currentSign, which stays null until loadSign succeeds.
     */
    @Override
    public void onSignClick() {
        // 调用 view 接口回传数据
        view.openSign(currentSign);
    }

    @Override
    public void onContentClick() {
        view.openContractContent(currentSign);
    }

    @Override
    public void loadSign(String contractCode) {
        // A failure only shows a toast and leaves any record cached from an earlier success in
        // place.
        ApiRequests.fetchByContract(context, contractCode, new HttpCallback() {
            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(int code, String data) {
                NBaseData<SignBean> result = com.ab.util.JsonUtils.fromJson(data, new TypeToken<NBaseData<SignBean>>() {});
                // Cached so that later onSignClick and onContentClick calls show this record.
                currentSign = result.getData();
                view.showSignResult(result.getData());
            }
        });
    }
}
