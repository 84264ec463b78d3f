/*
 * Shows the session's store: name, code, status, public view URL and a QR code of that URL with
 * the head image embedded. Each onResume reruns onTitleSet, which clears the cached QR bitmap and
 * reloads the store detail. The reply fills shopInfo, which the click handlers and dialogs then
 * read. Status 200 hides the QR and address rows and opens a dialog with a tap-to-dial service
 * number. qrBitmap is shared between the page's QR image and the enlarged QR dialog. That dialog
 * builds its own code when none exists yet, and can save a capture of itself to the device.
 */
package com.ixdetra.zlt.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.JsonUtils;
import com.ab.util.StringUtils;
import com.ab.util.DialogManager;
import com.ixdetra.zlt.AppContext;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.CustomerInfoBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.config.AppConfig;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.http.StoreHttpApi;
import com.ixdetra.zlt.model.ShopInfo;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.QRCodeUtil;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.ixdetra.zlt.utils.image.ImageLoader;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ShopInfoActivity extends BaseActivity {
    protected LinearLayout shopCodeLayout;
    protected LinearLayout shopNameLayout;
    protected LinearLayout shopStateLayout;
    protected LinearLayout shopInfoLayout;
    protected LinearLayout myShopLayout;
    protected LinearLayout eAddressLayout;
    protected LinearLayout qrCodeLayout;
    protected TextView shopNameText;
    protected TextView shopStateText;
    protected TextView shopCodeText;
    protected TextView eAddressText;
    protected ImageView qrCodeImage;


    /**
     * Last generated QR image. It is null after each reload until loadHeadImage finishes, and
     * showQrCodeDialog builds one itself when it finds null.
     */
    private Bitmap qrBitmap;
    /**
     * Null until the first successful detail reply, so the click handlers check it before use; a
     * later failed reload leaves the previous value in place.
     */
    private ShopInfo shopInfo;

    /**
     * Downloads the head image and embeds it in a QR code of the view URL. If the download fails,
     * the QR code is still built, with null in place of the image. Either way, the result goes
     * into qrBitmap and the page's QR ImageView.
     */
    private void loadHeadImage(String headImg) {
        ImageLoader.downloadBitmapDefaultSize(context, headImg, new ImageLoader.ImageCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                // Width and height are both 120 dp, converted to pixels and cast to int.
                qrBitmap = QRCodeUtil.createQRCode(shopInfo.getViewUrl(),
                        (int) DialogManager.dipToPx(context, 120.0F), (int) DialogManager.dipToPx(context, 120.0F), bitmap);
                qrCodeImage.setImageBitmap(qrBitmap);
            }

            @Override
            public void onFailure(String errorMsg) {
                qrBitmap = QRCodeUtil.createQRCode(shopInfo.getViewUrl(),
                        (int) DialogManager.dipToPx(context, 120.0F), (int) DialogManager.dipToPx(context, 120.0F), null);
                qrCodeImage.setImageBitmap(qrBitmap);
            }
        });
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size, so the view must already be
     * laid out; a zero width or height makes Bitmap.createBitmap throw IllegalArgumentException.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Binds every view that setClickListeners and the detail reply use; onCreate calls it before
     * setClickListeners.
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        shopCodeText = (TextView) findViewById(R.id.tv_shop_code);
        shopCodeLayout = (LinearLayout) findViewById(R.id.ll_shop_code);
        shopNameText = (TextView) findViewById(R.id.tv_shop_name);
        shopNameLayout = (LinearLayout) findViewById(R.id.ll_shop_name);
        shopStateText = (TextView) findViewById(R.id.tv_shop_state);
        shopStateLayout = (LinearLayout) findViewById(R.id.ll_shop_state);
        shopInfoLayout = (LinearLayout) findViewById(R.id.ll_shop_info);
        myShopLayout = (LinearLayout) findViewById(R.id.ll_my_shop);
        eAddressLayout = (LinearLayout) findViewById(R.id.ll_shop_e_address);
        eAddressText = (TextView) findViewById(R.id.tv_shop_e_address);
        qrCodeImage = (ImageView) findViewById(R.id.iv_shop_rq_code);
        qrCodeLayout = (LinearLayout) findViewById(R.id.ll_shop_Rq_code);
    }

    /**
     * Every bound row, and the QR image itself, is routed to this activity's onClick.
     */
    @Override
    public void setClickListeners() {
        super.setClickListeners();
        shopCodeLayout.setOnClickListener(this);
        shopNameLayout.setOnClickListener(this);
        shopStateLayout.setOnClickListener(this);
        shopInfoLayout.setOnClickListener(this);
        myShopLayout.setOnClickListener(this);
        eAddressLayout.setOnClickListener(this);
        qrCodeLayout.setOnClickListener(this);
        qrCodeImage.setOnClickListener(this);
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        // Clearing the cache here means a QR dialog opened before loadHeadImage finishes builds
        // its own code instead of showing the one from the previous load.
        qrBitmap = null;
        // 页面显示后加载店铺信息，包括：头像、二维码、名称、我的店铺链接
        StoreHttpApi.loadStoreDetail(context, UserSession.getStoreInfo(context).getStoreWebStoreCode(),
                new HttpCallback() {

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        ToastUtil.showToast(strMsg);
                    }

                    @Override
                    public void onSuccess(int errorNo, String strMsg) {
                        try {
                            NBaseData<ShopInfo> baseData = JsonUtils.fromJson(strMsg,
                                    new TypeToken<NBaseData<ShopInfo>>() {
                                    });
                            if (baseData.isSuccess()) {
                                shopInfo = baseData.getData();
                                shopNameText.setText(shopInfo.getDetailed_RealName());
                                shopCodeText.setText(shopInfo.getDetailed_Code());
                                eAddressText.setText(shopInfo.getViewUrl());

                                // Only 100 and 200 are handled. Any other status leaves the state
                                // text and row visibility as they were, from an earlier load or
                                // the layout defaults.
                                switch (shopInfo.getDetailed_Status()) {
                                    case 100:
                                        shopStateText.setText("正常");
                                        qrCodeLayout.setVisibility(View.VISIBLE);
                                        eAddressLayout.setVisibility(View.VISIBLE);
                                        break;
                                    case 200:
                                        shopStateText.setText("关闭");
                                        qrCodeLayout.setVisibility(View.GONE);
                                        eAddressLayout.setVisibility(View.GONE);
                                        // Because onResume calls onTitleSet, a store with status
                                        // 200 gets this dialog again each time the page returns to
                                        // the foreground.
                                        checkGestureLock();
                                        break;

                                    default:
                                        break;
                                }

                                // Runs for every status after the switch, so the QR code is
                                // generated even when its row is hidden.
                                loadHeadImage(shopInfo.getDetailed_HeadImg());

                            } else {
                                ToastUtil.showToast(baseData.getMsg());
                            }

                        } catch (Exception e) {
                            // Any exception while parsing or applying the reply, such as a missing
                            // data object, ends here with a generic toast.
                            ToastUtil.showToast("数据处理异常");
                        }
                    }
                });
    }

    /**
     * Inflates the store-status dialog. Its OK button dismisses it, and tapping the number text
     * opens the dialer.
     */
    public void checkGestureLock() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_shop_abnormal, null);
        DialogUtils.showCenterDialog(view);
        Button btnOk = (Button) view.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismissDialog(context);
            }
        });
        TextView tvSeverce = (TextView) view.findViewById(R.id.tv_severce);
        CustomerInfoBean customerService = UserSession.getStoreInfo(context).getCustomerService();
        final String tel;
        // Uses the session's customer-service phone when one is present; otherwise the number
        // comes from the R.string.service_tel resource.
        if (customerService == null) {
            tel = context.getResources().getString(R.string.service_tel);
        } else {
            tel = customerService.getTelPhone();
        }

        tvSeverce.setText(tel);
        tvSeverce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills the number into the dialer; the user still has to place
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * 显示二维码对话框，由二维码的点击监听方法触发
     */
    public void showQrCodeDialog() {
        // Reads shopInfo without a null check; the onClick cases that call this make sure it is
        // set first.
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_qrcode, null);
        DialogUtils.showCenterDialog(view);
        ImageView iv = (ImageView) view.findViewById(R.id.id_user_head);
        final ImageView qrCodeForDialog = (ImageView) view.findViewById(R.id.id_shop_big_rq);
        TextView shopName = (TextView) view.findViewById(R.id.id_shop_name);
        TextView shopkeeper = (TextView) view.findViewById(R.id.id_shop_keeper);
        final TextView tipsView = (TextView) view.findViewById(R.id.tv_tips);
        final LinearLayout llMaster = (LinearLayout) view.findViewById(R.id.linearlayout_master);
        shopName.setText("店铺名：" + shopInfo.getDetailed_Name());
        shopkeeper.setText("联系人：" + shopInfo.getDetailed_NiceName());
        // Reuses the page's QR bitmap when it exists. Otherwise it downloads the head image and
        // builds the code the same way loadHeadImage does, storing it in qrBitmap for later opens.
        if (qrBitmap == null) {
            ImageLoader.downloadBitmapDefaultSize(context, shopInfo.getDetailed_HeadImg(), new ImageLoader.ImageCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Bitmap bitmap) {
                    qrBitmap = QRCodeUtil.createQRCode(shopInfo.getViewUrl(),
                            (int) DialogManager.dipToPx(context, 120.0F), (int) DialogManager.dipToPx(context, 120.0F), bitmap);
                    qrCodeForDialog.setImageBitmap(qrBitmap);
                }

                @Override
                public void onFailure(String errorMsg) {
                    qrBitmap = QRCodeUtil.createQRCode(shopInfo.getViewUrl(),
                            (int) DialogManager.dipToPx(context, 120.0F), (int) DialogManager.dipToPx(context, 120.0F), null);
                    qrCodeForDialog.setImageBitmap(qrBitmap);
                }
            });
        } else {
            qrCodeForDialog.setImageBitmap(qrBitmap);
        }

        qrCodeForDialog.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                ArrayList<String> items = new ArrayList<String>();
                items.add("保存图片");
                items.add("取消");
                DialogUtils.showListDialog(activity, "保存图片", items, new DialogUtils.ItemSelectListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Positions follow the order the items were added: 0 is "保存图片" and 1 is
                        // "取消".
                        switch (position) {
                            case 0:
                                //保存二维码名片图片到本地，先隐藏提示文字！再显示
                                tipsView.setVisibility(View.INVISIBLE);
                                Bitmap qrImage;
                                // The whole master layout of the dialog is drawn into one bitmap,
                                // which becomes the saved image.
                                qrImage = captureView(llMaster);
                                AppContext.saveQrCodeImage(context, qrImage);
                                ToastUtil.showToast("保存成功");
                                DialogUtils.dismissDialog(context);
                                tipsView.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                DialogUtils.dismissDialog(context);
                                break;

                            default:
                                break;
                        }
                    }
                });
                return false;
            }
        });

        // The avatar is loaded separately from the QR download, straight into the dialog's head
        // image view.
        ImageLoader.loadUrl(context, shopInfo.getDetailed_HeadImg(), iv);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The three store-dependent targets share the same guards: a toast while shopInfo is still
        // null, and the status dialog instead of the action when the status is 200.
        switch (v.getId()) {
            // 进入店铺信息设置页面
            case R.id.ll_shop_info:
                // Opening the settings page does not need shopInfo, so this case has no guards.
                Intent intent = new Intent();
                intent.setClass(context, ShopSettingActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_my_shop:
                if (shopInfo == null) {
                    ToastUtil.showToast("获取店铺信息失败，请稍候重试");
                    break;
                }
                if (shopInfo.getDetailed_Status() == 200) {
                    checkGestureLock();
                    break;
                }
                // Opens the manage page in WebViewActivity, with share extras taken from the
                // loaded store: the view URL, name, share text and head image.
                intent = new Intent();
                intent.setClass(context, WebViewActivity.class);
                intent.putExtra("title", "shop");
                // Only the manage URL goes through StringUtils.toLoadableUrl; the share fields pass raw values.
                intent.putExtra("webUrl", StringUtils.toLoadableUrl(shopInfo.getManageUrl()));

                intent.putExtra("shareUrl", shopInfo.getViewUrl());
                intent.putExtra("shareTitle", shopInfo.getDetailed_Name());
                intent.putExtra("shareDesc", shopInfo.getDetailed_ShareInfo());
                intent.putExtra("shareHead", shopInfo.getDetailed_HeadImg());

                intent.putExtra("type", AppConfig.requestCode1);
                startActivity(intent);
                break;

            case R.id.ll_shop_Rq_code:
                if (shopInfo == null) {
                    ToastUtil.showToast("获取店铺信息失败，请稍候重试");
                    break;
                }
                if (shopInfo.getDetailed_Status() == 200) {
                    checkGestureLock();
                    break;
                }
                showQrCodeDialog();
                break;
            // Tapping the QR image behaves exactly like tapping its row.
            case R.id.iv_shop_rq_code:
                if (shopInfo == null) {
                    ToastUtil.showToast("获取店铺信息失败，请稍候重试");
                    break;
                }
                if (shopInfo.getDetailed_Status() == 200) {
                    checkGestureLock();
                    break;
                }
                showQrCodeDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound and listeners attached here, but data loading waits for onResume.
        setContentLayout(R.layout.activity_my_shop);
        initTitleBar();
        setClickListeners();
        setTitleText("我的店铺");
        setTitleStyle(1);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made while another page was on top, such as
        // after returning from ShopSettingActivity.
        onTitleSet();
    }
}
