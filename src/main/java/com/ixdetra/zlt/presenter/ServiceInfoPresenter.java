/*
 * Fills a service-info screen in stages. The customer service contact is shown first from the
 * store already cached in UserSession. Then a fresh store request runs, and its success callback
 * starts the user request. Each response is saved to UserSession before its fields are pushed to
 * the view. The customerService field keeps the contact that callCustomerService dials.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;

import com.ixdetra.zlt.bean.CustomerInfoBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.StoreInfoBean;
import com.ixdetra.zlt.bean.UserInfoBean;
import com.ixdetra.zlt.contract.TextFieldContract;
import com.ixdetra.zlt.enums.AccountStatus;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.google.gson.reflect.TypeToken;

public class ServiceInfoPresenter implements TextFieldContract.TextFieldPresenter {

    private Context context;
    private TextFieldContract.TextFieldView view;
    /**
     * Taken from the cached store when loadData runs. The fresh store response does not update it,
     * so later dialing uses the contact from that earlier cache.
     */
    private CustomerInfoBean customerService;

    // 构造方法赋值
    public ServiceInfoPresenter(TextFieldContract.TextFieldView view) {
        this.context = view.getContext();
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void loadData() {
        loadStoreInfo();
    }

    /**
     * callCustomerService shows the phone only when customer service was found in the cached store info.
     */
    @Override
    public void callCustomerService() {
        if (customerService != null) {
            // Does nothing before loadData has run or when the cached store had no customer
            // service.
            view.dial(customerService.getTelPhone());
        }
    }

    private void loadStoreInfo() {
        // UserSession.getStoreInfo is dereferenced directly, so a store must already be cached
        // before loadData is called.
        customerService = UserSession.getStoreInfo(context).getCustomerService();
        if (customerService != null) {
            view.showServiceName(customerService.getName());
            view.showServicePhone(customerService.getTelPhone());
        }
        ApiRequests.fetchDefaultTrue(context, new HttpCallback() {
            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(int code, String data) {
                NBaseData<StoreInfoBean> result = com.ab.util.JsonUtils.fromJson(data, new TypeToken<NBaseData<StoreInfoBean>>() {});
                UserSession.setStoreInfo(context, result.getData());
                view.showStoreCode(result.getData().getStoreCode());
                // The numeric store status is mapped through AccountStatus.fromCode, and the
                // display text is that enum's toString.
                view.showStoreStatus(AccountStatus.fromCode(result.getData().getStoreStatus()).toString());
                view.showCity(result.getData().getStoreSiteName());
                view.showCompany(result.getData().getSiteCompanyName());
                // The sign end date is reformatted to yyyy-MM-dd, with an expiry suffix appended.
                view.showSeventh(com.ab.util.DateUtils.reformatDate(result.getData().getStoreSignEndDate(), "yyyy-MM-dd") + "到期");
                // The user request starts only after the store succeeds. A store failure leaves
                // the name and ID fields unfilled.
                loadUserInfo();
            }
        });
    }

    private void loadUserInfo() {
        ApiRequests.fetchDefault(context, new HttpCallback() {
            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(int code, String data) {
                NBaseData<UserInfoBean> result = com.ab.util.JsonUtils.fromJson(data, new TypeToken<NBaseData<UserInfoBean>>() {});
                UserSession.setUserInfo(context, result.getData());
                view.showRealName(result.getData().getUserRealName());
                // The ID card number is passed through StringUtils.maskIdCard before display.
                view.showIdNumber(com.ab.util.StringUtils.maskIdCard(result.getData().getUserIDCard()));
                onInfoLoaded();
            }
        });
    }

    private void onInfoLoaded() {
    }
}
