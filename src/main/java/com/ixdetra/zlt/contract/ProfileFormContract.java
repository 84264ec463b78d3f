package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;

public interface ProfileFormContract {

    interface ProfileFormView extends BaseView<ProfileFormPresenter> {
        void showFirst(String name);
        void showSecond(String name);
        void showThird(String name);
        void showFourth(String name);
        void showFifth(String name);
        void showSixth(String name);
        void showSeventh(String name);
        /**
         * Only the first and second fields have enable setters.
         */
        void setFirstEnabled(boolean enabled);
        void setSecondEnabled(boolean enabled);
        void checkGestureLock();
        void hideProgress();
        void clearForm();
        void closeView();
        void showSuccess();
        void showError();
    }

    interface ProfileFormPresenter {
        void loadProfile();
        void submitProfile();
        /**
         * The validity result is passed in by the caller as a boolean.
         */
        void onValidate(boolean valid);
    }
}
