package com.ixdetra.zlt.presenter;

import com.ixdetra.zlt.contract.FinishContract;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.ToastUtil;

/**
 * Description : 通用登入二维码界面的逻辑实现
 */
public class QrCodePresenter implements FinishContract.FinishPresenter {

    private FinishContract.FinishView view;
    /**
     * Set by setQrCode; checkQrCode, denyQrLogin and allowQrLogin all send it, so setQrCode must be called
     * first.
     */
    private String qrContent;

    public QrCodePresenter(FinishContract.FinishView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void checkQrCode() {
        // Any failure is treated as an expired code: a 5-second toast is shown and the screen
        // closes.
        ApiRequests.checkQrCode(view.getContext(), qrContent, new HttpCallback() {

            @Override
            public void onFailure(int code, String msg) {

                String hint = "二维码已失效，请刷新后重试";

                ToastUtil.showToastWithDuration(hint, 5000);
                view.finish();
            }

            @Override
            public void onSuccess(int code, String content) {

            }
        });
    }

    @Override
    public void setQrCode(String content) {
        this.qrContent = content;
    }

    @Override
    public void denyQrLogin() {
        // Uses the application context; the third argument is false here and true in allowQrLogin.
        ApiRequests.submitQrLogin(view.getContext().getApplicationContext(), qrContent, false, new HttpCallback() {
            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onSuccess(int code, String content) {

            }
        });
    }

    @Override
    public void allowQrLogin() {
        // Same request as denyQrLogin, with the third argument set to true.
        ApiRequests.submitQrLogin(view.getContext().getApplicationContext(), qrContent, true, new HttpCallback() {
            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onSuccess(int code, String content) {

            }
        });
    }
}
