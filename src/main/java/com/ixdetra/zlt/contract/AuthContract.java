package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.bean.AuthInfoBean;
import com.ixdetra.zlt.bean.CityBean;

import java.io.File;

public interface AuthContract {

    interface AuthView extends BaseView<AuthPresenter> {
        void showImage(File file);
        void showBackImage(File file);
        void showName(String name);
        void showNumber(String number);
        void showAddress(String address);
        void showCity(String city);
        void showPhone(String phone);
        void showStatus(String status);
        void showProgress();
        void hideProgress();
        void showSuccess();
        void showError();
        String getNumber();
        String getPhone();
        /**
         * Returns String here, unlike the void form in other contracts.
         */
        String checkGestureLock();
    }

    interface AuthPresenter {
        void loadAuth();
        /**
         * side is an unrestricted int that this signature does not limit.
         */
        void uploadImage(int side, File file, String status, String filename);
        void onCameraOpen();
        void onCitySelected(CityBean city);
        void onInput(String field);
        void submitAuth();
        /**
         * Loaded info is delivered back through the presenter itself.
         */
        void onAuthLoaded(AuthInfoBean info);
        void release();
    }
}
