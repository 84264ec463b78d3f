/*
 * showContactField records which contact field the screen edits and sets the title, hint and
 * initial text. saveContact checks that field, sends it to the server and, on success, copies it
 * into the session user info before closing. Both methods branch on the same contactType, so the
 * field that is sent and the field updated in the session are the same one.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;

import com.ixdetra.zlt.bean.UserInfoBean;
import com.ixdetra.zlt.contract.ShareContract;
import com.ixdetra.zlt.enums.AuthChannel;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;

/**
 * Edits one contact field, chosen by showContactField. The other two fields are sent as empty
 * strings.
 */
public class UserInfoEditPresenter implements ShareContract.SharePresenter {

    private Context context;
    private ShareContract.ShareView view;

    /**
     * Null until showContactField runs. While null, no input is checked and all three fields are sent
     * empty.
     */
    private AuthChannel contactType;

    public UserInfoEditPresenter(ShareContract.ShareView view) {
        context = view.getContext();
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void saveContact() {
        String qq = "";
        String wechat = "";
        String address = "";

        // 表单检查
        if (contactType == AuthChannel.QQ) {
            // An empty value shows that field's prompt and returns before any request is made. The
            // same happens in the two branches below.
            qq = view.getContent();
            if (com.ab.util.StringUtils.isEmpty(qq)) {
                ToastUtil.showToast("请输入您的QQ号码");
                return ;
            }

        } else if (contactType == AuthChannel.WECHAT) {
            wechat = view.getContent();
            if (com.ab.util.StringUtils.isEmpty(wechat)) {
                ToastUtil.showToast("请输入您的微信号码");
                return ;
            }

        } else if (contactType == AuthChannel.ADDRESS) {
            address = view.getContent();
            if (com.ab.util.StringUtils.isEmpty(address)) {
                ToastUtil.showToast("请输入您的联系地址");
                return ;
            }
        }

        // 请求参数
        ApiRequests.updateContact(context, qq, wechat, address, null, new HttpCallback() {
            @Override
            public void onFailure(int code, String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(int code, String response) {
                // The session copy is updated from the view's current text, read again when the
                // response arrives, not from the value that was sent.
                UserInfoBean info = UserSession.getUserInfo(context);
                if (contactType == AuthChannel.QQ) {
                    info.setUserQQ(view.getContent());

                } else if (contactType == AuthChannel.WECHAT) {
                    info.setUserWeChat(view.getContent());

                } else if (contactType == AuthChannel.ADDRESS) {
                    info.setUserAddress(view.getContent());
                }
                // The whole user info is written back to the session before the screen closes.
                UserSession.setUserInfo(context, info);
                view.finish();
            }
        });
    }

    @Override
    public void showContactField(AuthChannel channel, String qqNum) {
        // Stored before the view is updated, so saveContact later checks and sends this field.
        contactType = channel;
        if (channel == AuthChannel.QQ) {
            view.showTitle("QQ");
            view.showContentHint("请输入您的QQ号码");

        } else if (channel == AuthChannel.WECHAT) {
            view.showTitle("微信");
            view.showContentHint("请输入您的微信号码");

        } else if (channel == AuthChannel.ADDRESS) {
            view.showTitle("联系地址");
            view.showContentHint("请输入您的联系地址");
        }
        // The given text is shown for every channel, including a channel that matches none of the
        // three above, where no title or hint is set.
        view.showContent(qqNum);
    }
}
