/*
 * The view drives this presenter through several entry points. loadData refreshes the cached
 * store; loadSign records source and fetches a contract into currentSign; onPay, onAgreementClick
 * and submitSign act on that record. source controls navigation. Entry from SignListActivity hides
 * the right action and makes back simply finish. Any other entry offers logout on back, plus skip
 * for a normal store. Total price is computed the same way for display and for the cashier, so the
 * shown amount matches what is sent.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.bean.CustomerInfoBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.SignBean;
import com.ixdetra.zlt.bean.StoreInfoBean;
import com.ixdetra.zlt.bean.UserInfoBean;
import com.ixdetra.zlt.contract.OtherFeeContract;
import com.ixdetra.zlt.enums.AccountStatus;
import com.ixdetra.zlt.enums.BusinessType;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.DecimalMath;
import com.ixdetra.zlt.utils.GestureLockStore;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.StarTicketInfoUtil;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.ixdetra.zlt.http.TokenManager;
import com.google.gson.reflect.TypeToken;

/**
 * Presenter for confirming a contract sign. It shows the fees and contact info for the record
 * fetched in loadSign, then either asks for payment or submits directly.
 */
public class SignConfirmPresenter implements OtherFeeContract.OtherFeePresenter {

    private Context context;
    private OtherFeeContract.OtherFeeView view;
    /**
     * Null until loadSign succeeds, and replaced by each later successful loadSign. onPay and
     * onAgreementClick return early while it is null.
     */
    private SignBean currentSign;
    /**
     * Set before the request starts, so onBack uses it even when the contract request fails.
     */
    private String source;

    // 构造方法赋值
    public SignConfirmPresenter(OtherFeeContract.OtherFeeView view) {
        this.context = view.getContext();
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void loadData() {
        // The store is saved to UserSession here. loadSign's callback reads that cache for the
        // customer service phone and store status, so it sees this result only if this response
        // arrives first.
        ApiRequests.fetchDefaultFlag(context, false, new HttpCallback() {
            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(int code, String data) {
                NBaseData<StoreInfoBean> result = com.ab.util.JsonUtils.fromJson(data, new TypeToken<NBaseData<StoreInfoBean>>() {});
                UserSession.setStoreInfo(context, result.getData());
                view.showStoreCode(result.getData().getStoreCode());
                view.showStoreCity(result.getData().getStoreSiteName());
            }
        });
    }

    @Override
    public void toggleOtherFees() {
        // Flips the fee list based on the view's own current state, so no expansion flag is kept
        // here.
        if (view.isFeeListExpanded()) {
            view.setFeeListExpanded(false);
        } else {
            view.setFeeListExpanded(true);
        }
    }

    @Override
    public void loadSign(String id, String source) {
        this.source = source;
        ApiRequests.fetchByContract(context, id, new HttpCallback() {
            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(int code, String data) {
                NBaseData<SignBean> result = com.ab.util.JsonUtils.fromJson(data, new TypeToken<NBaseData<SignBean>>() {});
                currentSign = result.getData();
                view.showContractCode(currentSign.getContractCode());
                view.showTime(currentSign.getContractMonth() + "个月");
                view.showManagementFee(MoneyUtils.formatMoney(currentSign.getManagePrice()));
                view.showMarginFee(MoneyUtils.formatMoney(currentSign.getMarginPrice()));
                // The other-fee row and its items are shown only for an amount above zero. Zero or
                // less hides the row.
                if (currentSign.getOtherMoney() > 0) {
                    view.setOtherFeeVisible(true);
                    view.showOtherFee(MoneyUtils.formatMoney(currentSign.getOtherMoney()));
                    view.showFeeItems(currentSign.getOtherFeeItem());
                } else {
                    view.setOtherFeeVisible(false);
                }

                // Total = manage + margin + other, added with DecimalMath.sum. For example,
                // 1200.00 + 500.00 + 30.00 gives 1730.00, which is then formatted.
                double otherPrice = DecimalMath.sum(currentSign.getManagePrice(), currentSign.getMarginPrice(), currentSign.getOtherMoney());
                view.showTotalPrice(MoneyUtils.formatMoney(otherPrice));

                // Phone precedence: the contract's contact phone first, then the cached store's
                // customer service phone, then the string resource.
                String phone = context.getResources().getString(R.string.service_tel);
                if (!com.ab.util.StringUtils.isEmpty(currentSign.getContactPhone())) {
                    phone = currentSign.getContactPhone();
                } else {
                    CustomerInfoBean obj = UserSession.getStoreInfo(context).getCustomerService();
                    if (obj != null) {
                        phone = obj.getTelPhone();
                    }
                }

                // Contract type 0 gets the trial hint. Type 1 gets a pay-before hint with the
                // close date formatted as yyyy-MM-dd HH:mm. Any other type keeps the empty hint,
                // but the phone is still shown.
                String hint = "";
                if (currentSign.getContractType() == 0) {
                    hint = "你目前使用的是移动顾问“试用”功能，试用时间到期后，只有续约才能使用。如有疑问，请致电";
                } else if (currentSign.getContractType() == 1) {
                    hint = String.format("请于%s之前付款，否则将取消签约。如有疑问请致电", com.ab.util.DateUtils.reformatDate(currentSign.getCloseDate(), "yyyy-MM-dd HH:mm"));
                }
                view.showLabelValue(hint, phone);
                // A default button text that only type 0 overrides. For type 1 with a contract
                // class other than 0 or 1, the subtitle is not set.
                view.setPayButtonText("去支付");

                if (currentSign.getContractType() == 0) {
                    view.showSubtitle("顾问试用签约");
                    view.setPayButtonText("确认试用");
                } else if (currentSign.getContractType() == 1) {
                    if (currentSign.getContractClass() == 0) {
                        view.showSubtitle("顾问签约");
                    } else if (currentSign.getContractClass() == 1) {
                        view.showSubtitle("顾问续约");
                    }
                }

                // Coming from the list screen, the back text is cleared and the right action is
                // hidden. Any other source shows a logout back label.
                if ("SignListActivity".equals(source)) {
                    view.showBackText(null);
                    view.showRightAction(false, null);
                } else {
                    view.showBackText("退出登录");
                    // Skip is offered only for a normal store. Otherwise showRightAction is not called
                    // at all, so the view keeps its previous state.
                    if (UserSession.getStoreInfo(context).getStoreStatus() == AccountStatus.NORMAL.getCode()) {
                        view.showRightAction(true, "跳过");
                    }
                }

                view.showAgreementLink(currentSign.getContractName());
            }
        });
    }

    @Override
    public void loadUserInfo() {
        ApiRequests.fetchHomeFlag(context, false, new HttpCallback() {
            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(int code, String data) {
                NBaseData<UserInfoBean> result = com.ab.util.JsonUtils.fromJson(data, new TypeToken<NBaseData<UserInfoBean>>() {});
                UserSession.setUserInfo(context, result.getData());
                view.showUserName(result.getData().getUserRealName());
            }
        });
    }

    @Override
    public void onSkip() {
        view.openStoreStatus();
    }

    @Override
    public void onPay() {
        // Nothing happens until loadSign has loaded a record.
        if (currentSign == null) return;
        // The toast names the contract whose agreement must be accepted.
        if (!view.isAgreementChecked()) {
            ToastUtil.showToast("请阅读并同意" + currentSign.getContractName());
            return;
        }
        // Recomputed exactly as shown in loadSign. A positive total opens the cashier with the
        // contract code and amount. A zero total, for example a trial at 0 + 0 + 0, submits
        // directly; so does a negative one.
        double total = DecimalMath.sum(currentSign.getManagePrice(), currentSign.getMarginPrice(), currentSign.getOtherMoney());
        if (total > 0) {
            view.openCashier(currentSign.getContractCode(), total);
        } else {
            submitSign();
        }
    }

    @Override
    public void onAgreementClick() {
        if (currentSign == null) return;
        view.openContractPage(currentSign.getContractName(), currentSign.getContractContent());
    }

    @Override
    public void onBack() {
        // From the list screen, back only closes this screen. Otherwise it runs the same cleanup
        // as MainPresenter.logout, reading ticket status before clearing it, and then opens login.
        if ("SignListActivity".equals(source)) {
            view.finish();
        } else {
            ApiRequests.fetchCodeDetailRecord(context, StarTicketInfoUtil.getTicketStatus(context), null);

            StarTicketInfoUtil.clearStarTicketInfo(context);
            TokenManager.clearSession(context);
            GestureLockStore.setGestureLock(context, "");
            view.openLogin();
        }
    }

    private void submitSign() {
        if (currentSign != null) {
            // Submitted with the MicroShopSigning business type code and the current contract
            // code. A failure only shows a toast.
            ApiRequests.submitBusiness(context, BusinessType.MicroShopSigning.getCode(), currentSign.getContractCode(), new HttpCallback() {
                @Override
                public void onFailure(int code, String msg) {
                    ToastUtil.showToast(msg);
                }

                @Override
                public void onSuccess(int code, String data) {
                    // After a successful submit openStoreStatus runs, the same as in
                    // onSkip.
                    view.openStoreStatus();
                }
            });
        }
    }
}
