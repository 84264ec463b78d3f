/*
 * Presents the account and security settings: it shows the masked bound phone, reveals the
 * fingerprint option when the fingerprint helper reports ready, routes each settings item to its
 * page and performs logout. Most click handlers only forward to a view method. The pay-password
 * item picks its target from the cached user info, and logout clears session data before switching
 * accounts.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;

import com.ab.fingerprintidentify.FingerprintIdentify;
import com.ixdetra.zlt.contract.AccountSettingContract;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.TokenManager;
import com.ixdetra.zlt.utils.GestureLockStore;
import com.ixdetra.zlt.utils.PushMessageUtil;
import com.ixdetra.zlt.utils.StarTicketInfoUtil;
import com.ixdetra.zlt.utils.TrackingUtils;
import com.ixdetra.zlt.utils.UserSession;

/**
 * Controls accountSetting state.
 */
public class SecuritySettingPresenter implements AccountSettingContract.AccountSettingPresenter {

    private Context context;
    // View reference.
    private AccountSettingContract.AccountSettingView view;
    // Helper to check fingerprint status.
    private FingerprintIdentify fingerprintIdentify;

    public SecuritySettingPresenter(AccountSettingContract.AccountSettingView view) {
        this.context = view.getContext();
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void loadSettings() {
        String phone = UserSession.getPhone(context);
        view.setBindPhone(com.ab.util.StringUtils.maskPhone(phone));
        // A new helper is built on every load; the fingerprint layout is shown only when isReady
        // is true and is otherwise left as the view has it.
        fingerprintIdentify = new FingerprintIdentify(context, null);
        if (fingerprintIdentify.isReady()) {
            view.showFingerprintLayout();
        }
    }

    @Override
    public void onStoreInfoClick() {
        view.openStoreInfo();
    }

    @Override
    public void onSignInfoClick() {
        view.openSignList();
    }

    @Override
    public void onUserInfoClick() {
        view.openUserSetting();
    }

    @Override
    public void onBindPhoneClick() {
        view.openChangeBindPhone();
    }

    @Override
    public void onModifyLoginPwdClick() {
        view.openModifyLoginPwd();
    }

    @Override
    public void onModifyPayPwdClick() {
        // Route to different pages according to the status of pay password.
        if (UserSession.getUserInfo(context).isIsSetPayPassword()) {
            // ResetPayPasswordPresenter sets this flag after a successful change.
            view.openPayPwdSelect();
        }
        else {
            view.openCheckLogin();
        }
    }

    @Override
    public void onLogoutClick() {
        // Clear related info.
        TrackingUtils.clearUserAccount();
        PushMessageUtil.unbindPushAccount();
        PushMessageUtil.removePushAlias();
        UserSession.clearSession(context);
        // The ticket status is read here, before clearStarTicketInfo removes it; no callback is
        // passed, so the result is not handled.
        ApiRequests.fetchCodeDetailRecord(context, StarTicketInfoUtil.getTicketStatus(context), null);
        StarTicketInfoUtil.clearStarTicketInfo(context);
        TokenManager.clearSession(context);
        GestureLockStore.setGestureLock(context, "");
        // The account switch page opens only after every clearing step above has run.
        view.openChangeAccount();
    }
}
