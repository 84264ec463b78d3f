/*
 * Defines both sides of an identity-verification screen. The view shows the front and back ID
 * images, the name, number, address and remark, and can open the cameras, the status page or the
 * change-account page. The presenter uploads photos, reacts to a city choice and to ID-number
 * input, takes the loaded AuthInfoBean and submits. submitIdentityAuth takes no arguments, and
 * getNumber, getRemark and getRealName are the view's only read-back methods.
 */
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
        void showRemark(String city);
        void showFrontImageUrl(String phone);
        void showBackImageUrl(String status);
        void openFrontCamera();
        void openBackCamera();
        void openAuthStatus();
        void openChangeAccount();
        String getNumber();
        String getRemark();
        String getRealName();
    }

    interface AuthPresenter {
        void logout();
        void uploadImage(int side, File file, String status, String filename);
        void takeBackPhoto();
        void onCitySelected(CityBean city);
        void onIdNumberInput(String field);
        void takeFrontPhoto();
        void onAuthLoaded(AuthInfoBean info);
        void submitIdentityAuth();
    }
}
