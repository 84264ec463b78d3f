/*
 * Runs the picture-captcha step that comes before an SMS is sent. loadImage requests a captcha and
 * prefills the stored phone. refreshCaptcha decodes the Base64 image from the reply into a bitmap
 * and keeps the code that came with it. verifyCaptcha sends the phone, the typed code and that
 * kept code; a failure fetches a new captcha, and a success hands the phone and the temporary
 * token from the reply to the SMS step.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.PictureCaptchaBean;
import com.ixdetra.zlt.bean.TempTokenBean;
import com.ixdetra.zlt.contract.PhotoContract;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.google.gson.reflect.TypeToken;

public class PictureCaptchaPresenter implements PhotoContract.PhotoPresenter {
    private Context context;
    private PhotoContract.PhotoView2 view;

    /**
     * Code returned with the last captcha whose image decoded; null until then, and sent with each
     * verifyCaptcha request.
     */
    private String captchaCode;

    public PictureCaptchaPresenter(PhotoContract.PhotoView2 view) {
        this.context = view.getContext();
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void loadImage() {
        //获取图形验证码
        refreshCaptcha();
        // The stored phone is prefilled only when StringUtils.isEmpty returns false for it. The same
        // check rejects the picture code in verifyCaptcha.
        String phone = UserSession.getPhone(context);
        if (!com.ab.util.StringUtils.isEmpty(phone)) {
            view.showPhone(phone); //显示用户手机号
        }
        // Clears the code field so it starts empty.
        view.setCaptchaCode(""); //不显示默认提示信息
    }

    @Override
    public void refreshCaptcha() {
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onFailure(int statusCode, String errMsg) {
                ToastUtil.showToast(errMsg);
            }

            @Override
            public void onSuccess(int code, String json) {
                NBaseData<PictureCaptchaBean> captchaBaseData = com.ab.util.JsonUtils.fromJson(json, new TypeToken<NBaseData<PictureCaptchaBean>>() {
                });
                // When data is null nothing changes, so the old image and code stay in place.
                if (captchaBaseData.getData() != null) {
                    view.setCaptchaCode(""); //不显示默认提示信息
                    byte[] imageBytes = com.ab.util.Base64Utils.decode(captchaBaseData.getData().getImg());
                    Bitmap bitmap = com.ab.util.BitmapUtils.decodeBytes(imageBytes); // 字节数组解码生成bitmap对象
                    // If decoding fails, captchaCode keeps its previous value, which still belongs
                    // to the image on screen.
                    if (bitmap != null) {
                        view.showBitmap(bitmap);
                        captchaCode = captchaBaseData.getData().getCode();
                    }
                }
            }
        };
        ApiRequests.fetchHome(context, httpCallback);
    }

    @Override
    public void verifyCaptcha() {
        final String phone = view.getPhone();
        final String pictureCode = view.getCaptchaCode();

        if (!com.ab.util.StringUtils.isMobile(phone)) {
            ToastUtil.showToast("请输入正确的手机号码");
            return;
        }
        if (com.ab.util.StringUtils.isEmpty(pictureCode)) {
            ToastUtil.showToast("请输入图形验证码");
            return;
        }
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onFailure(int statusCode, String errMsg) {
                ToastUtil.showToast(errMsg);
                // A failed check fetches a new image and code, so the next attempt is made against
                // a new captcha.
                refreshCaptcha();
            }

            @Override
            public void onSuccess(int code, String json) {
                NBaseData<TempTokenBean> tokenBean = com.ab.util.JsonUtils.fromJson(json, new TypeToken<NBaseData<TempTokenBean>>() {
                });
                view.openSmsCodeStep(phone, tokenBean.getData().getTokenCode());
            }
        };
        ApiRequests.verifyPhoneCode(context, phone, pictureCode, captchaCode, httpCallback);
    }
}
