/*
 * Delivers the store's customer service contact at most twice: first from the store info cached in
 * UserSession, then from a fresh fetch, which also refreshes that cache.
 */
package com.ixdetra.zlt.utils;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.ixdetra.zlt.bean.CustomerInfoBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.StoreInfoBean;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;

/**
 * Customer service contact of the store: the stored one is given at once, then the store is
 * loaded again and its contact given once more.
 */
public class CustomerInfoLoader {

    /**
     * callback may run zero, one or two times; neither path calls it when the contact is null.
     */
    public static void loadCustomerInfo(final Context context, final CustomerInfoCallback callback) {
        StoreInfoBean storeInfo = UserSession.getStoreInfo(context);
        if (storeInfo != null && storeInfo.getCustomerService() != null) {
            callback.onLoaded(storeInfo.getCustomerService());
        }
        ApiRequests.fetchDefaultTrue(context, new HttpCallback() {
            @Override
            public void onFailure(int code, String msg) {
                // On failure only a toast shows, and the callback gets no further call.
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(int code, String data) {
                NBaseData<StoreInfoBean> result = com.ab.util.JsonUtils.fromJson(data, new TypeToken<NBaseData<StoreInfoBean>>() {
                });
                // The cache is replaced before the callback runs, so code it triggers reads the
                // new store info.
                UserSession.setStoreInfo(context, result.getData());
                if (result.getData().getCustomerService() != null) {
                    callback.onLoaded(result.getData().getCustomerService());
                }
            }
        });
    }

    public interface CustomerInfoCallback {
        void onLoaded(CustomerInfoBean customerInfo);
    }
}
