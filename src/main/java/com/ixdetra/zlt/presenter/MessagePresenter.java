/*
 * Counts reach subscribers through the default EventBus instead of the view. Each count arrives in
 * its own event, in whichever order the two requests finish.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;

import com.ixdetra.zlt.bean.MessageCountBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.StoreInfoBean;
import com.ixdetra.zlt.contract.ProgressContract;
import com.ixdetra.zlt.enums.SignStatus;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.UserSession;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

/**
 * loadMessageCounts fetches the two message counts, and hideProgress reacts to the stored sign status.
 */
public class MessagePresenter implements ProgressContract.ProgressPresenter {

    private Context context;
    private ProgressContract.ProgressView view;

    public MessagePresenter(ProgressContract.ProgressView view) {
        context = view.getContext();
        this.view = view;
        this.view.setPresenter(this);
    }

    /**
     * 拉取消息数量
     */
    @Override
    public void loadMessageCounts() {
        // Each event fills one position and puts -1 in the other, so -1 marks the position that
        // the event does not carry.
        ApiRequests.getSecondaryMessageCount(context, new HttpCallback() {
            // Failures post no event.
            @Override
            public void onFailure(int code, String message) {
            }

            @Override
            public void onSuccess(int code, String response) {
                NBaseData<Integer> data = com.ab.util.JsonUtils.fromJson(response, new TypeToken<NBaseData<Integer>>(){});
                // This request's count goes in the second constructor position.
                EventBus.getDefault().post(new MessageCountBean(-1, data.getData()));
            }
        });
        ApiRequests.getPrimaryMessageCount(context, new HttpCallback() {
            @Override
            public void onFailure(int code, String message) {
            }

            @Override
            public void onSuccess(int code, String response) {
                NBaseData<Integer> data = com.ab.util.JsonUtils.fromJson(response, new TypeToken<NBaseData<Integer>>(){});
                // This request's count goes in the first constructor position.
                EventBus.getDefault().post(new MessageCountBean(data.getData(), -1));
            }
        });
    }

    /**
     * 签约过期时通知界面
     */
    @Override
    public void hideProgress() {
        // Uses the store info saved in the session, not a fresh request. release is called only
        // for EXPIRE; any other status does nothing.
        StoreInfoBean info = UserSession.getStoreInfo(context);
        if (info.getStoreSignStatus() == SignStatus.EXPIRE.getCode()) {
            view.release();
        }
    }
}
