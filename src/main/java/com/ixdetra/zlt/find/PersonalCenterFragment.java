/*
 * Builds the profile page and routes every row tap and every service-dialog button through the
 * single onClick switch. That switch starts an activity, shows a dialog, opens the dialer or QQ,
 * or makes a request. onCreateView inflates the page once, creates the presenter, finds the views
 * and registers the listeners; the presenter then loads data in each onResume. The insurance and
 * tickets-hotel rows check the store's sign status and web store code from UserSession, then call
 * requestWebUrl. requestWebUrl fetches the sale URLs once, keeps them in basicUrl and opens the
 * chosen page through openWebUrlByType.
 */
package com.ixdetra.zlt.find;

import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.JsonUtils;
import com.ab.util.StringUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.config.AppConfig;
import com.ixdetra.zlt.activity.AccontSettingActivity;
import com.ixdetra.zlt.activity.CustomerOrderListActivity;
import com.ixdetra.zlt.activity.personal.AboutActivity;
import com.ixdetra.zlt.activity.personal.FeedBackActivity;
import com.ixdetra.zlt.contract.ThreeFieldContract;
import com.ixdetra.zlt.base.BaseFragment;
import com.ixdetra.zlt.bean.AgreementBean;
import com.ixdetra.zlt.bean.CustomerInfoBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.UserInfoBean;
import com.ixdetra.zlt.enums.ExplainPage;
import com.ixdetra.zlt.enums.SignStatus;
import com.ixdetra.zlt.http.ShopHttpApi;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.model.QunarBasicUrl;
import com.ixdetra.zlt.model.RebateResult;
import com.ixdetra.zlt.presenter.UserCenterPresenter;
import com.ixdetra.zlt.ui.activity.MyCollectActivity;
import com.ixdetra.zlt.ui.activity.MyCustomerListActivity;
import com.ixdetra.zlt.ui.activity.MyFundsActivity;
import com.ixdetra.zlt.ui.activity.ShopInfoActivity;
import com.ixdetra.zlt.ui.activity.ShopPreviewActivity;
import com.ixdetra.zlt.ui.activity.WebViewActivity;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.ixdetra.zlt.utils.image.ImageLoader;
import com.ixdetra.zlt.view.CircleImageView;
import com.google.gson.reflect.TypeToken;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
     * Profile page. showUserName, showStoreCode and showAvatar fill name, store code and avatar. onClick
     * serves both the page rows and the service dialog's buttons, because both register this
     * fragment as their listener.
     */
    public class PersonalCenterFragment extends BaseFragment implements ThreeFieldContract.ThreeFieldView {

        protected View rootView;
        protected TextView titleView;
        protected LinearLayout serviceLayout;
        protected RelativeLayout titleBar;
        protected CircleImageView avatarView;
        protected TextView nameView;
        protected TextView addressView;
        protected LinearLayout collectLayout;
        protected LinearLayout balanceLayout;
        protected LinearLayout cardLayout;
        protected LinearLayout insuranceLayout;
        protected LinearLayout ticketsHotelLayout;
        protected LinearLayout customerOrderLayout;
        protected LinearLayout customerListLayout;
        protected TextView numberView;


        protected LinearLayout settingLayout;
        protected LinearLayout feedbackLayout;
        protected LinearLayout aboutLayout;
        protected LinearLayout accountInfoLayout;


        /**
         * Set through setPresenter and used for loadData in onResume and refreshStoreInfo on the
         * sale rows. onClick calls refreshStoreInfo without a null check.
         */
        private ThreeFieldContract.ThreeFieldPresenter presenter;
        /**
         * Cache of the sale page URLs. It is null until the first successful fetch in
         * requestWebUrl and is never cleared in this class, so later taps on either sale row reuse
         * it without a request. After a failed fetch it stays null and the next tap retries.
         */
        private QunarBasicUrl basicUrl;

        /**
         * 请求地址
         */
        private void requestWebUrl(final int type) {

            // type is 1 for insurance and 2 for tickets-hotel, as onClick passes it. Example: the
            // first insurance tap with no cache sends the request with the store's web store code.
            // On retCode 0 with data, the result is cached and openWebUrlByType(1) runs; a second
            // tap goes straight to the else branch.
            if (basicUrl == null) {

                String storeWebStoreCode = UserSession.getStoreInfo(getContext()).getStoreWebStoreCode();
                ShopHttpApi.getCustomerList(getActivity(), storeWebStoreCode, new HttpCallback() {
                    @Override
                    public void onFailure(int errorCode, String errMsg) {
                        // Shows errMsg as given and leaves basicUrl null.
                        ToastUtil.showToast(errMsg);
                    }

                    @Override
                    public void onSuccess(int code, String rspString) {
                        // The TypeToken keeps the generic RebateResult<QunarBasicUrl> type for
                        // JsonUtils.fromJson. A null result falls through to the generic failure toast.
                        RebateResult<QunarBasicUrl> result = JsonUtils.fromJson(rspString, new TypeToken<RebateResult<QunarBasicUrl>>() {
                        });

                        if (result != null) {
                            // Needs both a zero retCode and non-null data. Anything else shows
                            // result.getMessage() and caches nothing.
                            if (result.getRetCode() == 0 && result.getData() != null) {
                                basicUrl = result.getData();
                                openWebUrlByType(type);
                            } else {
                                ToastUtil.showToast(result.getMessage());
                            }
                        } else {
                            ToastUtil.showToast("获取代售信息失败，请稍后重试");
                        }
                    }
                });

            } else {
                openWebUrlByType(type);
            }

        }

        /**
         * Only finds views. It must run before bindClicks, which uses these fields, and the ids
         * here must match the case labels in onClick.
         */
        private void bindViews(View parent) {

            titleView = (TextView) parent.findViewById(R.id.id_title);
            serviceLayout = (LinearLayout) parent.findViewById(R.id.id_btn_service);

            titleBar = (RelativeLayout) parent.findViewById(R.id.rl_title);
            avatarView = (CircleImageView) parent.findViewById(R.id.id_user_head);
            nameView = (TextView) parent.findViewById(R.id.id_person_name);
            addressView = (TextView) parent.findViewById(R.id.id_ms_adress);
            collectLayout = (LinearLayout) parent.findViewById(R.id.id_my_collect);
            balanceLayout = (LinearLayout) parent.findViewById(R.id.id_my_balance);
            cardLayout = (LinearLayout) parent.findViewById(R.id.id_my_card);
            insuranceLayout = (LinearLayout) parent.findViewById(R.id.ll_insurance_sale);
            ticketsHotelLayout = (LinearLayout) parent.findViewById(R.id.ll_tickets_hotel_sale);
            customerOrderLayout = (LinearLayout) parent.findViewById(R.id.ll_customer_order);
            customerListLayout = (LinearLayout) parent.findViewById(R.id.ll_customer_list);

            numberView = (TextView) parent.findViewById(R.id.number);

            settingLayout = (LinearLayout) parent.findViewById(R.id.id_user_setting);
            feedbackLayout = (LinearLayout) parent.findViewById(R.id.id_feedback_ll);
            aboutLayout = (LinearLayout) parent.findViewById(R.id.id_about_ll);
            accountInfoLayout = (LinearLayout) parent.findViewById(R.id.ll_account_info);

        }

        /**
         * 跳转
         */
        private void openWebUrlByType(int type) {
            // Does nothing while the cache is empty. Type 1 opens the insurance URL tagged with
            // AppConfig.requestCode2, and type 2 opens the freetrip URL tagged with requestCode3.
            // Any other type does nothing.
            if (basicUrl != null) {
                if (type == 1) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("type", AppConfig.requestCode2);
                    intent.putExtra("webUrl", basicUrl.getInsuranceUrl());
                    startActivity(intent);
                } else if (type == 2) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("type", AppConfig.requestCode3);
                    intent.putExtra("webUrl", basicUrl.getFreetripUrl());
                    startActivity(intent);
                }
            }
        }

        /**
         * Every row registers this fragment as its listener, so all taps reach onClick and are
         * dispatched by view id. The switch there has no default, so a row added here without a
         * matching case does nothing when tapped.
         */
        private void bindClicks() {
            insuranceLayout.setOnClickListener(this);
            ticketsHotelLayout.setOnClickListener(this);
            collectLayout.setOnClickListener(this);
            balanceLayout.setOnClickListener(this);
            cardLayout.setOnClickListener(this);
            settingLayout.setOnClickListener(this);
            feedbackLayout.setOnClickListener(this);

            aboutLayout.setOnClickListener(this);
            serviceLayout.setOnClickListener(this);

            avatarView.setOnClickListener(this);
            customerOrderLayout.setOnClickListener(this);
            customerListLayout.setOnClickListener(this);
            accountInfoLayout.setOnClickListener(this);
        }

        /**
         * ACTION_DIAL only opens the dialer with the number filled in and places no call. When
         * customerInfoBean is null or StringUtils.isEmpty returns true for the phone, nothing happens and no
         * message is shown.
         */
        private void callService() {
            CustomerInfoBean customerInfoBean = UserSession.getStoreInfo(getContext()).getCustomerService();
            if (customerInfoBean != null && !StringUtils.isEmpty(customerInfoBean.getTelPhone())) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + customerInfoBean.getTelPhone()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }

        /**
         * Fetches the help center agreement and opens it in WebViewActivity, with the agreement
         * title as the title extra and the agreement content as the webUrl extra. A request
         * failure shows errMsg. A missing result or data shows a fixed message and opens nothing.
         */
        private void openHelpCenter() {
            com.ixdetra.zlt.http.ApiRequests.fetchAgreement(getContext(), ExplainPage.HELPCENTER, new HttpCallback() {
                @Override
                public void onFailure(int errorCode, String errMsg) {
                    ToastUtil.showToast(errMsg);
                }

                @Override
                public void onSuccess(int code, String rspString) {
                    NBaseData<AgreementBean> result = JsonUtils.fromJson(rspString, new TypeToken<NBaseData<AgreementBean>>() {
                    });
                    if (result == null || result.getData() == null) {
                        ToastUtil.showToast("获取帮助中心信息失败，请稍后重试");
                        return;
                    }

                    Intent intent = new Intent();
                    intent.setClass(getActivity(), WebViewActivity.class);
                    intent.putExtra("title", result.getData().getAgreementTitle());

                    intent.putExtra("webUrl", result.getData().getAgreementContent());
                    startActivity(intent);
                }
            });
        }

        /**
         * Builds an mqqwpa chat URI from the stored QQ number and opens it with ACTION_VIEW. If no
         * installed app handles the URI, startActivity throws ActivityNotFoundException, which the
         * catch turns into a toast. Missing customer info or an empty QQ shows a different toast.
         */
        private void openQq() {
            CustomerInfoBean customerInfoBean = UserSession.getStoreInfo(getContext()).getCustomerService();
            if (customerInfoBean != null && !StringUtils.isEmpty(customerInfoBean.getQq())) {
                try {
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + customerInfoBean.getQq() + "&version=1";
                    Intent goIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(goIntent);
                } catch (Exception e) {
                    ToastUtil.showToast("调用QQ服务失败");
                }

            } else {
                ToastUtil.showToast("未找到客服QQ信息");
            }
        }

        /**
         * 显示图像大图
         */
        private void showAvatarPreview() {
            // The view is inflated with a null parent and then shown through
            // DialogUtils.showDialog. dialog and photoView are final so the listeners below can
            // capture them.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_show_big_picture, null);
            final DialogFragment dialog = DialogUtils.showDialog(view);

            final PhotoView photoView = (PhotoView) view.findViewById(R.id.id_head);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.big_ll);
            // Tapping big_ll or tapping the photo both dismiss the preview.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    dialog.dismiss();
                }
            });
            UserInfoBean userInfoBean = UserSession.getUserInfo(getContext());
            // Without stored user info, the preview opens with no image loaded.
            if (userInfoBean != null) {
                ImageLoader.loadUrl(getContext(), userInfoBean.getUserImgFull(), photoView);
            }

        }

        @Override
        public void setPresenter(ThreeFieldContract.ThreeFieldPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void showUserName(String data) {
            nameView.setText(data);

        }

        @Override
        public void showStoreCode(String data) {
            addressView.setText(data);
        }


        /**
         * The card row and both sale rows use this when the store's sign status equals
         * SignStatus.EXPIRE. Its single button only dismisses the dialog.
         */
        public void showExpireDialog() {
            DialogUtils.showMessageDialog(getActivity(), "提示", getString(R.string.expire_dialog), "知道了", new DialogUtils.LeftClickListener() {
                @Override
                public void onClick3(View view) {
                    DialogUtils.dismissDialog(view);
                }
            });
        }


        @Override
        public void showAvatar(String data) {
            ImageLoader.loadUrl(getContext(), data, avatarView);
        }

        /**
         * Builds a new service dialog view on each call and reads the customer service entry from
         * the session each time, so the name and avatar follow the current store info. onClick
         * shows the returned view with DialogUtils.showPopupDialog at the bottom.
         */
        public View createServiceDialog() {
            View dialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_service, null);
            ImageView exitView = (ImageView) dialog.findViewById(R.id.id_cancel);//取消
            Button btn = (Button) dialog.findViewById(R.id.id_btn_to_help_center);//帮助中心
            ImageView avatarView = (ImageView) dialog.findViewById(R.id.id_user_head);//头像
            TextView nameView = (TextView) dialog.findViewById(R.id.id_service_name);//名称
            Button callBtn = (Button) dialog.findViewById(R.id.id_call_service);//电话
            Button qqBtn = (Button) dialog.findViewById(R.id.id_go_qq);//qq

            CustomerInfoBean customerInfoBean = UserSession.getStoreInfo(getContext()).getCustomerService();
            // With no customer service entry, the name and avatar keep their layout defaults.
            if (customerInfoBean != null) {
                nameView.setText(customerInfoBean.getName());
                ImageLoader.loadUrl(getContext(), customerInfoBean.getHeadImg(), avatarView);
            }

            //添加监听
            exitView.setOnClickListener(this);
            btn.setOnClickListener(this);
            callBtn.setOnClickListener(this);
            qqBtn.setOnClickListener(this);


            // The dialog's avatar has the same id, id_user_head, as the page avatar but gets no
            // listener, so tapping it does not open the avatar preview.
            return dialog;
        }

        @Override
        public void onClick(View view) {
            // BaseFragment's onClick runs first for every click, then the switch dispatches by id.
            super.onClick(view);
            switch (view.getId()) {
                // Opens the same AccontSettingActivity as the id_user_setting row.
                case R.id.ll_account_info:
                    Intent intent = new Intent(getActivity(), AccontSettingActivity.class);
                    startActivity(intent);
                    break;

                case R.id.id_user_head:
                    showAvatarPreview();
                    break;
                case R.id.id_cancel:
                    // Dismisses through the activity because the popup shown for id_btn_service is
                    // not kept in a field.
                    DialogUtils.dismissDialog(getActivity());
                    break;
                case R.id.id_call_service:
                    callService();
                    break;
                case R.id.id_go_qq:
                    openQq();
                    break;
                case R.id.id_btn_to_help_center:
                    openHelpCenter();
                    break;
                case R.id.id_btn_service:
                    // A new dialog view is built on each tap.
                    DialogUtils.showPopupDialog(createServiceDialog(), Gravity.BOTTOM);
                    break;
                case R.id.id_my_collect:
                    //我的收藏
                    Intent intentC = new Intent(getActivity(), MyCollectActivity.class);
                    startActivity(intentC);
                    break;
                case R.id.id_my_balance:

                    Intent toMyFunds = new Intent(getActivity(), MyFundsActivity.class);
                    startActivity(toMyFunds);
                    break;
                // An expired store shows the expire dialog. Otherwise a web store opens
                // ShopInfoActivity and any other store opens ShopPreviewActivity. Store info is
                // read from UserSession on each tap, so the check uses whatever the session holds
                // at that moment.
                case R.id.id_my_card://我的名片
                    if (UserSession.getStoreInfo(getActivity()).getStoreSignStatus() == SignStatus.EXPIRE.getCode()) {
                        showExpireDialog();//到期弹窗
                    } else {
                        if (UserSession.getStoreInfo(getContext()).isStoreIsWebStore()) {
                            Intent intentConcatUs = new Intent(getActivity(), ShopInfoActivity.class);
                            startActivity(intentConcatUs);
                        } else {
                            Intent intentNotOpen = new Intent(getActivity(), ShopPreviewActivity.class);
                            startActivity(intentNotOpen);
                        }
                    }
                    break;
                // Example: a store that is not expired but has an empty web store code calls
                // presenter.refreshStoreInfo and opens nothing. Once the code is non-empty, the
                // tap goes on to requestWebUrl(1).
                case R.id.ll_insurance_sale:
                    //保险代售
                    if (UserSession.getStoreInfo(getActivity()).getStoreSignStatus() == SignStatus.EXPIRE.getCode()) {
                        showExpireDialog();//到期弹窗
                    } else {
                        //机票保险请求
                        String storeWebStoreCode = UserSession.getStoreInfo(getContext()).getStoreWebStoreCode();
                        if (StringUtils.isEmpty(storeWebStoreCode)) {
                            //没有开店
                            presenter.refreshStoreInfo();
                        } else {
                            requestWebUrl(1);
                        }
                    }
                    break;
                // Makes the same checks as the insurance row and ends in requestWebUrl(2). Both
                // rows share the one basicUrl cache.
                case R.id.ll_tickets_hotel_sale:
                    //机票酒店代售
                    if (UserSession.getStoreInfo(getActivity()).getStoreSignStatus() == SignStatus.EXPIRE.getCode()) {
                        showExpireDialog();//到期弹窗
                    } else {
                        String storeWebStoreCode = UserSession.getStoreInfo(getContext()).getStoreWebStoreCode();
                        if (StringUtils.isEmpty(storeWebStoreCode)) {
                            //没有开店
                            presenter.refreshStoreInfo();
                        } else {
                            requestWebUrl(2);
                        }
                    }
                    break;
                case R.id.ll_customer_order://顾客订单
                    Intent intentToCustomerOrder = new Intent(getContext(), CustomerOrderListActivity.class);
                    startActivity(intentToCustomerOrder);
                    break;
                case R.id.ll_customer_list://我的顾客
                    Intent intentToMyCustomerList = new Intent(getContext(), MyCustomerListActivity.class);
                    startActivity(intentToMyCustomerList);
                    break;

                case R.id.id_user_setting:
                    Intent intentAccountSetting = new Intent(getActivity(), AccontSettingActivity.class);////账号设置
                    startActivity(intentAccountSetting);
                    break;

                case R.id.id_feedback_ll:
                    Intent intentFeedBack = new Intent(getActivity(), FeedBackActivity.class);////意见反馈
                    startActivity(intentFeedBack);
                    break;

                case R.id.id_about_ll:
                    Intent intentAbout = new Intent(getActivity(), AboutActivity.class);//关于
                    startActivity(intentAbout);
                    break;


            }
        }


        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // rootView is built once and reused, so the presenter, view binding and click binding
            // happen once per fragment instance. bindViews must come before bindClicks. Data is
            // not loaded here but in onResume.
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_personal_center, null);
                // creates the presenter for this view
                new UserCenterPresenter(this);
                bindViews(rootView);
                bindClicks();
            }

            return rootView;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (presenter != null) {
                presenter.loadData();
            }
        }
    }
