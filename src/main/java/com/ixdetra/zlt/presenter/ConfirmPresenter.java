/*
 * Routes a pay-password choice: a user who knows the current password goes to the old-password
 * change page, and one who forgot it goes to the login check page.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;

import com.ixdetra.zlt.contract.PageActionContract;

/**
 * Handles common confirmation.
 */
public class ConfirmPresenter implements PageActionContract.PageActionPresenter {

    private Context context;
    private PageActionContract.PageActionView view;

    public ConfirmPresenter(PageActionContract.PageActionView view) {
        this.context = view.getContext();
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void onKnowPassword() {
        view.openOldPayPwdModify();
    }

    @Override
    public void onForgetPassword() {
        view.openCheckLogin();
    }

}
