/*
 * Collects a new shop's profile (avatar, departure city, name, description, contact details) and
 * submits it to open the shop. The BaseActivity hooks here bind the views in initTitleBar and
 * attach listeners in setClickListeners. onTitleSet then pre-fills phone and QQ from the session,
 * loads the session avatar and fetches the agreement, and all of these use the bound views, so
 * binding must come first. Clicks go to one onClick switch by view id. The avatar and city are
 * chosen through dialogs that fill avatarPath and selectedSite. submitShop checks every required
 * value before calling the server, and on success it records the opened shop in the session and
 * moves on to ShopInfoActivity.
 */
package com.ixdetra.zlt.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.JsonUtils;
import com.ab.util.StringUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.adapter.ChoiceSiteAdapter;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.AgreementBean;
import com.ixdetra.zlt.bean.ChoiceSiteBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.StoreInfoBean;
import com.ixdetra.zlt.enums.ExplainPage;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.StoreHttpApi;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.model.ShopCities;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.FileUploader;
import com.ixdetra.zlt.utils.image.ImageLoader;
import com.ixdetra.zlt.utils.CameraUtil;
import com.ixdetra.zlt.view.CircleImageView;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 开店资料填写页面
 */

public class ShopOpenActivity extends BaseActivity{

    /**
     * View references are null until initTitleBar binds them, so no listener or callback may touch
     * them earlier.
     */
    protected CircleImageView avatarView;
    protected LinearLayout headLayout;
    protected LinearLayout shopNameLayout;
    protected LinearLayout fromAddressLayout;
    protected LinearLayout agreementLayout;
    protected EditText shopNameInput;
    protected EditText shopDescInput;
    protected EditText phoneInput;
    protected EditText qqInput;
    protected EditText wechatInput;
    protected TextView fromAddressText;
    protected TextView agreementText;
    protected CheckBox provisionCheck;
    protected Button openButton;
    protected EditText contactNameInput;

    /**
     * URL of the avatar to submit: set when the session avatar loads or an upload succeeds;
     * submitShop refuses to continue while it is null or empty.
     */
    private String avatarPath;

    private ChoiceSiteAdapter siteAdapter;// 城市列表适配器
    /**
     * Stays null until the user confirms a city in the picker; submitShop sends its city code.
     */
    private ChoiceSiteBean selectedSite; // 选中的城市
    /**
     * Null until the agreement request succeeds; while null, tapping the agreement title does
     * nothing.
     */
    private AgreementBean agreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_shop_open);
        setupTitle("店铺资料设置");
        setTitleStyle(1);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        // Each cast must match the widget type declared for that id in activity_shop_open, or a
        // ClassCastException is thrown here.
        avatarView = (CircleImageView) findViewById(R.id.iv_head);
        headLayout = (LinearLayout) findViewById(R.id.ll_head);
        shopNameInput = (EditText) findViewById(R.id.et_shop_name);
        shopNameLayout = (LinearLayout) findViewById(R.id.ll_shop_name);
        fromAddressText = (TextView) findViewById(R.id.tv_from_adress);
        fromAddressLayout = (LinearLayout) findViewById(R.id.ll_from_adress);
        shopDescInput = (EditText) findViewById(R.id.et_shop_desc);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        qqInput = (EditText) findViewById(R.id.et_qq);
        wechatInput = (EditText) findViewById(R.id.et_wechat);
        provisionCheck = (CheckBox) findViewById(R.id.cb_provision);
        agreementText = (TextView) findViewById(R.id.tv_agrment);
        agreementLayout = (LinearLayout) findViewById(R.id.ll_agrment);
        openButton = (Button) findViewById(R.id.btn_open_now);
        contactNameInput = (EditText) findViewById(R.id.et_user_name);
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();

        // Every listener is this activity, so each click is told apart by view id in onClick.
        headLayout.setOnClickListener(this);
        fromAddressLayout.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);
        openButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);

    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();

        // The phone field is pre-filled from the session but stays editable; submitShop reads
        // whatever the field holds at submit time.
        phoneInput.setText(UserSession.getUserInfo(context).getUserPhone());
        qqInput.setText(UserSession.getUserInfo(context).getUserQQ());

        // Starts the agreement fetch as soon as the views are bound, so the title is ready to
        // show.
        checkGestureLock();

        // 设置显示头像
        ImageLoader.loadUrlWithCallback(context, UserSession.getUserInfo(context).getUserImgFull(), avatarView, new ImageLoader.ImageCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                // avatarPath is set only when the image actually loads, so a failed load leaves it
                // empty and submitShop asks the user to choose an avatar.
                avatarPath = UserSession.getUserInfo(context).getUserImgFull();
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result means this activity result produced no image, so nothing is uploaded.
        File image = CameraUtil.handleImageResultWithCrop(this, requestCode, resultCode, data, 320, 320, 1, 1);
        if (image != null) {
            uploadAvatar(image);
        }
    }

    /**
     * 请求服务器上传头像文件
     */
    private void uploadAvatar(final File file) {
        // The avatar is uploaded right after it is picked, not at submit time, so submitShop only
        // sends the returned URL.
        FileUploader.uploadFile(context, file, new FileUploader.UploadCallback() {
            @Override
            public void onError(String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess2(String url, String url2) {
                // Shows the local file instead of downloading the uploaded copy; avatarPath keeps
                // the first URL the server returned.
                ImageLoader.loadFile(context, file, avatarView);
                avatarPath = url;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_head:
                // 选择头像
                List<String> items = new ArrayList<>();
                items.add("拍照");
                items.add("从相册中选择");
                items.add("取消");
                DialogUtils.showListDialog(this, "头像上传", items, new DialogUtils.ItemSelectListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (position == 0) {
                            CameraUtil.captureImage(activity);
                        } else if (position == 1) {
                            CameraUtil.pickImage(activity);
                        }
                        // Runs for any position, so the dialog always closes after one tap.
                        DialogUtils.dismissDialog(context);
                    }
                });
                break;
            case R.id.ll_from_adress:
                // 选择出发地址
                StoreHttpApi.loadStoreStatus(context, new HttpCallback() {
                    @Override
                    public void onFailure(int errorCode, String errString) {
                        ToastUtil.showToast(errString);
                    }

                    @Override
                    public void onSuccess(int successCode, String responseString) {
                        try {
                            // A parse failure, a null list or any exception in showCityPicker all
                            // end in the generic "数据处理异常" toast.
                            NBaseData<List<ShopCities>> data = JsonUtils.fromJson(responseString, new TypeToken<NBaseData<List<ShopCities>>>(){});
                            if(data.isSuccess()){
                                showCityPicker(data.getData());
                            } else {
                                ToastUtil.showToast(data.getMsg());
                            }
                        }catch (Exception e){
                            ToastUtil.showToast("数据处理异常");
                        }
                    }
                });
                break;
            case R.id.ll_agrment:
                // 同意协议
                if (provisionCheck.isChecked()) {
                    provisionCheck.setChecked(false);
                } else {
                    provisionCheck.setChecked(true);
                }
                break;
            case R.id.tv_agrment:
                //同意协议详情
                if (agreement != null) {
                    Intent intent = new Intent();
                    intent.setClass(activity, WebViewActivity.class);
                    intent.putExtra("title", agreement.getAgreementTitle());
                    intent.putExtra("webUrl", agreement.getAgreementContent());
                    startActivity(intent);
                }
                break;
            case R.id.btn_open_now:
                // 确认开通店铺
                submitShop();
                break;
        }
    }

    /**
     * 显示城市列表弹框
     */
    private void showCityPicker(List<ShopCities> cities) {
        // Maps each ShopCities entry to a ChoiceSiteBean with only its name and city code; an
        // empty list gives an empty grid.
        List<ChoiceSiteBean> list = new ArrayList<>();

        for (int i = 0; i < cities.size(); i++) {
            ChoiceSiteBean bean = new ChoiceSiteBean();
            bean.setTitle(cities.get(i).getDCity_Name());
            bean.setCityCode(cities.get(i).getDCity_Code());
            list.add(bean);
        }

        // A new adapter is built for each picker, so selection state never carries over from an
        // earlier dialog.
        siteAdapter = new ChoiceSiteAdapter(context, list);

        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_shop_choice_site, null);
        GridView gridView = (GridView) dialogView.findViewById(R.id.id_choice_site_gridview);

        Button cancelBtn = (Button) dialogView.findViewById(R.id.id_btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismissDialog(context);
            }
        });

        Button sureBtn = (Button) dialogView.findViewById(R.id.id_btn_sure);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the choice from the adapter of this dialog; the address label only changes
                // when a city was chosen.
                selectedSite = siteAdapter.getSelectedSite();
                if (selectedSite != null) {
                    fromAddressText.setText(selectedSite.getTitle());
                }
                DialogUtils.dismissDialog(context);
            }
        });

        gridView.setAdapter(siteAdapter);

        DialogUtils.showPopupDialog(dialogView, Gravity.CENTER);
    }

    /**
     * 获取开店协议并显示协议标题
     */
    private void checkGestureLock() {
        ApiRequests.fetchAgreement(context, ExplainPage.STOREOPEN, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, String errString) {
                ToastUtil.showToast(errString);
            }
            @Override
            public void onSuccess(int successCode, String responseString) {
                NBaseData<AgreementBean> data = JsonUtils.fromJson(responseString, new TypeToken<NBaseData<AgreementBean>>(){});
                // A failed response or one with no data shows the server message, and agreement
                // keeps its previous value.
                if (!data.isSuccess() || data.getData() == null) {
                    ToastUtil.showToast(data.getMsg());
                    return;
                }
                agreement = data.getData();
                // The title is wrapped in 《》 so it reads as a document name next to the checkbox.
                agreementText.setText("《"+agreement.getAgreementTitle()+"》");
            }
        });
    }

    private void submitShop() {
        // Checks run in a fixed order and only the first failure is shown. For example, with an
        // avatar and city set but a blank shop name, the user sees "请填写店铺名称" and nothing is sent.
        // QQ and WeChat are never checked, so they may be empty.
        if (TextUtils.isEmpty(avatarPath)) {
            ToastUtil.showToast("请选择一个头像");
        } else if (selectedSite == null) {
            ToastUtil.showToast("请选择出发城市");
        } else if (StringUtils.isEmpty(shopNameInput.getText().toString().trim())) {
            ToastUtil.showToast("请填写店铺名称");
        } else if (StringUtils.isEmpty(shopDescInput.getText().toString().trim())) {
            ToastUtil.showToast("请填写店铺描述");
        } else if (StringUtils.isEmpty(contactNameInput.getText().toString().trim())) {
            ToastUtil.showToast("请填写联系人姓名");
        } else if (StringUtils.isEmpty(phoneInput.getText().toString().trim())) {
            ToastUtil.showToast("请填写联系电话");
        } else if (!provisionCheck.isChecked()) {
            ToastUtil.showToast("请勾选条款项");
        } else {
            // Every text value is trimmed again here so the values sent match those that passed
            // the checks above.
            ApiRequests.updateStoreProfile(context, avatarPath, selectedSite.getCityCode(),
                    contactNameInput.getText().toString().trim(), shopNameInput.getText().toString().trim(),
                    shopDescInput.getText().toString().trim(), phoneInput.getText().toString().trim(),
                    qqInput.getText().toString().trim(), wechatInput.getText().toString().trim(),
                    "", new HttpCallback() {
                        @Override
                        public void onFailure(int errorCode, String errString) {
                            ToastUtil.showToast(errString);
                        }

                        @Override
                        public void onSuccess(int successCode, String responseString) {
                            NBaseData<JsonObject> data = JsonUtils.fromJson(responseString, new TypeToken<NBaseData<JsonObject>>(){});
                            // A failed response or a null data object stops here with the server
                            // message, so the user stays on the form.
                            if (!data.isSuccess() || data.getData() == null) {
                                ToastUtil.showToast(data.getMsg());
                                return;
                            }
                            JsonObject object = data.getData();
                            // The new shop's code comes from the storeWebStoreCode field of the
                            // response data.
                            String storeCode = object.get("storeWebStoreCode").getAsString();
                            // Updates the cached store info and writes it back, so other screens
                            // see the shop as opened with its new code.
                            StoreInfoBean storeInfo = UserSession.getStoreInfo(context);
                            storeInfo.setStoreWebStoreCode(storeCode);
                            storeInfo.setStoreIsWebStore(true);// 表示用户已开通店铺
                            UserSession.setStoreInfo(context, storeInfo);
                            ToastUtil.showToast("店铺开通成功");
                            Intent intent = new Intent(context, ShopInfoActivity.class);
                            startActivity(intent);
                            // finish() removes the form, so going back from ShopInfoActivity does
                            // not return to it.
                            finish();
                        }
                    });
        }
    }
}
