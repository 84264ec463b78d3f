/*
 * Loads the current store's detail and fills the profile rows, then lets the user change each
 * part. The head image goes through camera or gallery, a crop in onActivityResult, an upload, and
 * a field update. The shipping city is picked from a grid dialog of cities fetched from the server
 * on each tap. Text rows open ShopContentSettingActivity with a title and the row's current text.
 * Each request takes the store code from UserSession, so stored store info must exist while this
 * screen runs. The descriptionLoaded flag links the reload in onTitleSet to the save in onDestroy.
 */
package com.ixdetra.zlt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.adapter.ChoiceSiteAdapter;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.ChoiceSiteBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.http.StoreHttpApi;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.model.ShopCities;
import com.ixdetra.zlt.model.ShopInfo;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.image.ImageLoader;
import com.ixdetra.zlt.utils.FileUploader;
import com.ixdetra.zlt.utils.CameraUtil;
import com.ixdetra.zlt.view.CircleImageView;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shop profile settings screen. Each field is saved on its own through updateStoreField under a
 * field key ("cityCode", "headImg", "description"). Text fields are edited in
 * ShopContentSettingActivity, and the description, once loaded, is sent only when this screen is
 * destroyed.
 */
public class ShopSettingActivity extends BaseActivity {

    //头像
    protected CircleImageView headImage;
    //修改头像布局
    protected LinearLayout headLayout;

    //店铺名
    protected TextView shopNameText;
    //店铺名布局
    protected LinearLayout shopNameLayout;

    //发货城市
    protected TextView fromAddressText;
    //发货城市布局
    protected LinearLayout fromAddressLayout;

    //店铺描述
    protected EditText shopDescEdit;
    // Set once the server's description is in the box; later reloads keep what the user typed.
    private boolean descriptionLoaded;


    //电话联系方式
    protected TextView phoneText;
    //电话联系方式布局
    protected LinearLayout phoneLayout;

    //QQ联系方式
    protected TextView qqText;
    //qq联系方式布局
    protected LinearLayout qqLayout;

    //微信联系方式
    protected TextView wechatText;
    //wechat 联系方式布局
    protected LinearLayout wechatLayout;

    //联系人
    protected TextView userNameText;
    //联系人 布局
    protected LinearLayout userNameLayout;

    //协议
    protected CheckBox provisionCheckBox;

    //立即开店
    protected Button openNowButton;
    private String defaultText = "";

    /**
     * Both are rebuilt on each showCityChoiceDialog call; the sure button reads choiceSiteAdapter,
     * so these fields must belong to the dialog currently shown.
     */
    private View choiceSiteDialogView;
    private ChoiceSiteAdapter choiceSiteAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_my_shop_setting);

        setupTitle("店铺资料设置");
        setTitleStyle(1);
    }

    /**
     * Binds every view field by id. setClickListeners and the load callbacks dereference these
     * fields, so binding must happen before either runs or they fail on null.
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();

        headImage = (CircleImageView) findViewById(R.id.iv_head);
        headLayout = (LinearLayout) findViewById(R.id.ll_head);
        shopNameText = (TextView) findViewById(R.id.et_shop_name);
        shopNameLayout = (LinearLayout) findViewById(R.id.ll_shop_name);
        fromAddressText = (TextView) findViewById(R.id.tv_from_adress);
        fromAddressLayout = (LinearLayout) findViewById(R.id.ll_from_adress);
        shopDescEdit = (EditText) findViewById(R.id.et_shop_desc);

        phoneText = (TextView) findViewById(R.id.tv_phone);
        phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
        qqText = (TextView) findViewById(R.id.tv_qq);
        qqLayout = (LinearLayout) findViewById(R.id.ll_qq);
        wechatText = (TextView) findViewById(R.id.tv_wechat);
        wechatLayout = (LinearLayout) findViewById(R.id.ll_wechat);

        provisionCheckBox = (CheckBox) findViewById(R.id.cb_provision);
        openNowButton = (Button) findViewById(R.id.btn_open_now);
        userNameText = (TextView) findViewById(R.id.tv_user_name);
        userNameLayout = (LinearLayout) findViewById(R.id.ll_user_name);

    }

    /**
     * This activity listens for each row and the open button itself, and onClick tells them apart
     * by view id.
     */
    @Override
    public void setClickListeners() {
        super.setClickListeners();
        headLayout.setOnClickListener(this);
        shopNameLayout.setOnClickListener(this);
        fromAddressLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        userNameLayout.setOnClickListener(this);
        openNowButton.setOnClickListener(this);
    }

    /**
     * Also called directly from onResume, so each time the screen comes to the front a new detail
     * request is made and the rows are refreshed.
     */
    @Override
    public void onTitleSet() {
        super.onTitleSet();

        // A failed request only shows the message by toast and leaves every row as it was.
        StoreHttpApi.loadStoreDetail(context, UserSession.getStoreInfo(context).getStoreWebStoreCode(), new HttpCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(int actionId, String result) {
                NBaseData<ShopInfo> baseData = null;
                try {
                    // The anonymous TypeToken subclass keeps the full generic type
                    // NBaseData<ShopInfo> at runtime, so getData can return a ShopInfo rather than
                    // an untyped map.
                    baseData = JsonUtils.fromJson(result, new TypeToken<NBaseData<ShopInfo>>() {
                    });
                    if (baseData.isSuccess()) {
                        ShopInfo info = baseData.getData();
                        ImageLoader.loadUrl(context, info.getDetailed_HeadImg(), headImage);
                        shopNameText.setText(info.getDetailed_Name());
                        fromAddressText.setText(info.getDCity_Name());
                        // Guarding here keeps typed text safe from the reloads that follow a
                        // return from the text editor, because the description box is edited in
                        // place and saved only on destroy.
                        if (!descriptionLoaded) {
                            shopDescEdit.setText(info.getDetailed_ShareInfo());
                            descriptionLoaded = true;
                        }
                        phoneText.setText(info.getDetailed_LinkTel());
                        qqText.setText(info.getDetailed_LinkQQ());
                        wechatText.setText(info.getDetailed_WeiXin());
                        userNameText.setText(info.getDetailed_NiceName());

                    } else {
                        ToastUtil.showToast(baseData.getMsg());
                    }
                } catch (Exception e) {
                    ToastUtil.showToast("数据处理异常");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null file means this result was not turned into an image, for example another request
        // code or a cancelled pick, and then nothing is uploaded.
        File file = CameraUtil.handleImageResultWithCrop(this,
                requestCode, resultCode, data, 400, 400, 1, 1);

        if (file != null) {
            uploadHeadImage(file);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_shop_name:
                Intent intent = new Intent();
                intent.setClass(context, ShopContentSettingActivity.class);
                intent.putExtra("title", "店铺名称设置");
                // Each text row passes a title and its trimmed current value. The edited value is
                // not read back as a result here; it reaches this screen only through the reload
                // in onResume.
                intent.putExtra("content", shopNameText.getText().toString().trim());
                startActivity(intent);
                break;
            case R.id.ll_head:
                List<String> list = new ArrayList<>();
                list.add("拍照");
                list.add("从相册中选择");
                list.add("取消");
                // Indexes follow the list order: 0 takes a photo, 1 picks from the gallery, 2
                // (cancel) only closes the dialog. The chosen image is handled in
                // onActivityResult.
                DialogUtils.showListDialog(this, "头像上传", list, new DialogUtils.ItemSelectListener() {
                    @Override
                    public void onItemClick(int index) {
                        if (index == 0) {
                            CameraUtil.captureImage(activity);
                        } else if (index == 1) {
                            CameraUtil.pickImage(activity);
                        }
                        DialogUtils.dismissDialog(context);
                    }
                });

                break;
            case R.id.ll_from_adress://选择发货地址


                // The selectable cities are fetched on every tap and not kept, so the dialog
                // always reflects the server's current list.
                StoreHttpApi.loadStoreStatus(context, new HttpCallback() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onSuccess(int actionId, String result) {
                        NBaseData<List<ShopCities>> data = null;
                        try {
                            data = JsonUtils.fromJson(result, new TypeToken<NBaseData<List<ShopCities>>>() {
                            });
                            if (data.isSuccess()) {
                                List<ShopCities> shopCitiesList = data.getData();
                                // An empty list still opens the dialog with an empty grid; a null
                                // list throws inside showCityChoiceDialog and ends in the generic
                                // toast.
                                showCityChoiceDialog(shopCitiesList);
                            } else {
                                ToastUtil.showToast(data.getMsg());
                            }
                        } catch (Exception e) {
                            ToastUtil.showToast("数据处理异常");
                        }
                    }
                });
                break;
            case R.id.ll_user_name:
                Intent userNameIntent = new Intent();
                userNameIntent.setClass(context, ShopContentSettingActivity.class);
                userNameIntent.putExtra("title", "联系人设置");
                userNameIntent.putExtra("content", userNameText.getText().toString().trim());
                startActivity(userNameIntent);
                break;
            case R.id.ll_phone:
                Intent phoneIntent = new Intent();
                phoneIntent.setClass(context, ShopContentSettingActivity.class);
                phoneIntent.putExtra("title", "手机号码设置");
                phoneIntent.putExtra("content", phoneText.getText().toString().trim());
                startActivity(phoneIntent);
                break;
            case R.id.ll_qq:
                Intent qqIntent = new Intent();
                qqIntent.setClass(context, ShopContentSettingActivity.class);
                qqIntent.putExtra("title", "QQ设置");
                qqIntent.putExtra("content", qqText.getText().toString().trim());
                startActivity(qqIntent);
                break;
            case R.id.ll_wechat:
                Intent wechatIntent = new Intent();
                wechatIntent.setClass(context, ShopContentSettingActivity.class);
                wechatIntent.putExtra("title", "微信号设置");
                wechatIntent.putExtra("content", wechatText.getText().toString().trim());
                startActivity(wechatIntent);
                break;
            case R.id.ll_agrment:
                if (provisionCheckBox.isChecked()) {
                    provisionCheckBox.setChecked(false);
                } else {
                    provisionCheckBox.setChecked(true);
                }
                break;

        }
    }

    /**
     * Sends the chosen city's code under field key cityCode. A null record sends nothing and
     * leaves the dialog open. On success the row shows the city's title and the dialog closes; on
     * failure the dialog stays open and a toast shows the message.
     */
    private void updateShopCity(final ChoiceSiteBean record) {
        if (record != null) {
            StoreHttpApi.updateStoreField(context,
                    UserSession.getStoreInfo(context).getStoreWebStoreCode(), "cityCode", record.getCityCode(), new HttpCallback() {
                        @Override
                        public void onFailure(int errorCode, String msg) {
                            ToastUtil.showToast(msg);
                        }

                        @Override
                        public void onSuccess(int actionId, String result) {
                            fromAddressText.setText(record.getTitle());
                            DialogUtils.dismissDialog(context);
                        }
                    });
        }
    }


    /**
     * Two steps in order: upload the file, then store the returned path under field key headImg.
     * The head view changes only after both succeed, so a failure at either step keeps the old
     * image and shows a toast.
     */
    private void uploadHeadImage(final File file) {
        FileUploader.uploadFile(context, file, new FileUploader.UploadCallback() {
            @Override
            public void onError(String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess2(String filepath, String fileName) {
                StoreHttpApi.updateStoreField(context,
                        UserSession.getStoreInfo(context).getStoreWebStoreCode(), "headImg", filepath, new HttpCallback() {
                            @Override
                            public void onFailure(int errorCode, String msg) {
                                ToastUtil.showToast(msg);
                            }

                            @Override
                            public void onSuccess(int actionId, String result) {
                                // Shows the local cropped file rather than loading the uploaded
                                // path back from the server.
                                ImageLoader.loadFile(context, file, headImage);
                            }
                        });
            }
        });
    }


    /**
     * Maps each ShopCities entry, in list order, to a ChoiceSiteBean whose title is the city name
     * and whose city code is the city's code. For example, two cities give a two-cell grid, and
     * pressing sure with the second selected sends the second code.
     */
    private void showCityChoiceDialog(final List<ShopCities> shopCities) {
        List<ChoiceSiteBean> list = new ArrayList<>();
        for (int i = 0; i < shopCities.size(); i++) {
            ChoiceSiteBean site = new ChoiceSiteBean();
            site.setTitle(shopCities.get(i).getDCity_Name());
            site.setCityCode(shopCities.get(i).getDCity_Code());
            list.add(site);
        }
        // A fresh adapter and view replace the fields each time, so the sure listener below reads
        // the selection of this dialog and not an earlier one.
        choiceSiteAdapter = new ChoiceSiteAdapter(context, list);
        // Inflated with no parent because the view is handed to showPopupDialog; with a null root,
        // LayoutInflater does not apply the root's layout parameters from a parent.
        choiceSiteDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_shop_choice_site, null);
        GridView gridView = (GridView) choiceSiteDialogView.findViewById(R.id.id_choice_site_gridview);
        Button cancleBt = (Button) choiceSiteDialogView.findViewById(R.id.id_btn_cancel);
        cancleBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the city on the server and the row text are left
                // as they were.
                DialogUtils.dismissDialog(context);
            }
        });
        Button sureBt = (Button) choiceSiteDialogView.findViewById(R.id.id_btn_sure);
        sureBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's current selection is passed through as is, and updateShopCity
                // handles a null one by doing nothing.
                ChoiceSiteBean site = choiceSiteAdapter.getSelectedSite();
                updateShopCity(site);
            }
        });
        gridView.setAdapter(choiceSiteAdapter);
        DialogUtils.showPopupDialog(choiceSiteDialogView, Gravity.CENTER);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The description is sent on every destroy once it has been loaded, even when unchanged,
        // and the call is made after super.onDestroy(). Only failures are reported, by toast.
        if (!descriptionLoaded) {
            return;
        }
        // The box text is sent untrimmed, unlike the text rows, which hand trimmed values to the
        // editor; an empty box sends an empty description.
        StoreHttpApi.updateStoreField(context, UserSession.getStoreInfo(context).getStoreWebStoreCode(), "description", shopDescEdit.getText().toString(), new HttpCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(int actionId, String result) {
                NBaseData baseData = null;
                try {
                    // Parsed as a raw NBaseData with no type token, since only isSuccess and
                    // getMsg are read from the reply.
                    baseData = JsonUtils.fromJson(result, NBaseData.class);
                    if (!baseData.isSuccess()) {
                        ToastUtil.showToast(baseData.getMsg());
                    }
                } catch (Exception e) {
                    ToastUtil.showToast("数据处理异常");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads the store detail, so values edited in ShopContentSettingActivity
        // appear on return. Every field but the description box is refilled with the server's copy.
        onTitleSet();
    }
}
