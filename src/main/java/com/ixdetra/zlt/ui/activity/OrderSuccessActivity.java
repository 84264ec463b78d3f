/*
 * Shows the result screen after an order is submitted. onTitleSet reads an OrderSuccessBean and a
 * ProductDetailBean from the launching Intent and fills the views that initTitleBar looked up, so
 * initTitleBar has to have run first. The screen shows the amount, code, product, travel date,
 * head count and supplier details, plus a payment-deadline sentence with the expiry time in
 * orange. Clicks dial the supplier, open the tourist form, fetch a share page for adding tourists,
 * or restart MainActivity on a cleared task. The back key is consumed, so these actions are the
 * way off this screen.
 */
package com.ixdetra.zlt.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.DateUtils;
import com.ab.util.JsonUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.config.AppConfig;
import com.ixdetra.zlt.activity.MainActivity;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.OrderSuccessBean;
import com.ixdetra.zlt.enums.ConfirmType;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.model.OrderTouristShare;
import com.ixdetra.zlt.model.ProductDetailBean;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

/**
 * 订单提交成功
 * 
 */
public class OrderSuccessActivity extends BaseActivity {

    // 查看全部订单
    protected Button allOrderButton;
    // 订单成功说明
    protected TextView orderExplainText;
    // 订单码
    protected TextView orderCodeText;
    // 订单金额
    protected TextView orderMoneyText;
    // 订单金额
    protected TextView orderMoneyTotalText;
    // 产品名称
    protected TextView productNameText;
    // 出团日期
    protected TextView travelDateText;
    // 订单人数（大人、儿童）
    protected TextView orderPersonsText;
    // 供应商
    protected TextView supplierNameText;
    // 供应商联系人
    protected TextView supplierContactText;
    // 供应商电话
    protected TextView supplierPhoneText;
    // 填写游客信息
    protected Button editTouristButton;
    // 黑色提示
    protected LinearLayout blackTipsLayout;
    //分享添加游客
    protected Button shareAddTouristButton;
    // 订单提示
    protected TextView orderTipText;
    /**
     * Share data from the last successful fetch in shareAddTourist; it is null until the server
     * returns some, and each later fetch overwrites it.
     */
    private OrderTouristShare touristShare = null;

    /**
     * 获取游客分享信息并打开分享页面
     */
    private void shareAddTourist() {
        // The lookup key is the order's code, not the supplier order code shown on screen.
        // orderSuccessBean is only set in onTitleSet, so this relies on that having run.
        String code = orderSuccessBean.getCode();
        ApiRequests.fetchTouristShareByCode(context, code, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // The anonymous TypeToken subclass keeps the generic type
                // NBaseData<OrderTouristShare> at runtime, so Gson fills the data field with an
                // OrderTouristShare rather than a plain map.
                NBaseData<OrderTouristShare> data = JsonUtils.fromJson(content, new TypeToken<NBaseData<OrderTouristShare>>() {
                });
                touristShare = data.getData();
                // When the data is null the method stops here without any message. Otherwise the
                // preview URL is loaded in WebViewActivity, with requestCode4 as the type and the
                // share object attached under ShareInfo.
                if (touristShare != null) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("type", AppConfig.requestCode4);
                    intent.putExtra("webUrl", touristShare.getPreviewUrl());
                    intent.putExtra("ShareInfo", touristShare);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Finds every view this screen uses. The fields stay null until this runs, and both
        // setClickListeners and onTitleSet call methods on them.
        allOrderButton = (Button) findViewById(R.id.tv_all_order);
        orderExplainText = (TextView) findViewById(R.id.id_order_explain);
        editTouristButton = (Button) findViewById(R.id.id_edt_toursit_info);
        blackTipsLayout = (LinearLayout) findViewById(R.id.black_tips);
        shareAddTouristButton = (Button) findViewById(R.id.id_share_add_tourist);
        orderCodeText = (TextView) findViewById(R.id.tv_order_code);
        orderMoneyText = (TextView) findViewById(R.id.tv_order_money);
        orderMoneyTotalText = (TextView) findViewById(R.id.tv_order_money_1);
        productNameText = (TextView) findViewById(R.id.tv_product_name);
        travelDateText = (TextView) findViewById(R.id.tv_travek_date);
        orderPersonsText = (TextView) findViewById(R.id.tv_order_persons);
        supplierNameText = (TextView) findViewById(R.id.tv_supplier_name);
        supplierContactText = (TextView) findViewById(R.id.tv_supplier_contact_name);
        supplierPhoneText = (TextView) findViewById(R.id.tv_supplier_contact_phone);
        orderTipText = (TextView) findViewById(R.id.tv_order_tip);
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        allOrderButton.setOnClickListener(this);
        editTouristButton.setOnClickListener(this);
        // The phone number text acts as a button. onTitleSet hides it when the number is empty, so
        // a tap never dials a bare tel: URI.
        supplierPhoneText.setOnClickListener(this);
        shareAddTouristButton.setOnClickListener(this);
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();

        // 数据初始化
        Intent intent = getIntent();
        // Both extras must be present under these exact keys, since the lines below call getters
        // on each bean directly.
        productDetailBean = (ProductDetailBean) intent.getSerializableExtra("ProductDetailBean");
        orderSuccessBean = (OrderSuccessBean) intent.getSerializableExtra("OrderSuccessBean");

        orderMoneyText.setText(MoneyUtils.formatMoney(orderSuccessBean.getTotalMoney()));
        orderMoneyTotalText.setText(MoneyUtils.formatMoney(orderSuccessBean.getTotalMoney()));
        supplierNameText.setText(productDetailBean.getSupplierName());
        supplierContactText.setText(productDetailBean.getSupplierContact());
        supplierPhoneText.setText(productDetailBean.getSupplierPhone());
        if (orderSuccessBean != null)
            orderCodeText.setText(orderSuccessBean.getSupplierOrderCode());

        if (TextUtils.isEmpty(productDetailBean.getSupplierPhone()))
            supplierPhoneText.setVisibility(View.GONE);

        // Exactly one of the two hints is shown: products that are not real-time confirmed get
        // orderTipText, and real-time ones get blackTipsLayout.
        if (productDetailBean.getRealTime() != ConfirmType.REAL_TIME_TYPE.getCode()) {
            orderTipText.setVisibility(View.VISIBLE);
            blackTipsLayout.setVisibility(View.GONE);
        } else {
            orderTipText.setVisibility(View.GONE);
            blackTipsLayout.setVisibility(View.VISIBLE);
        }
        productNameText.setText(orderSuccessBean.getProductName());
        travelDateText.setText(DateUtils.reformatDate(orderSuccessBean.getTravelDate(), "yyyy-MM-dd"));
        // For 2 adults and 1 child this reads "2 成人  1 儿童".
        orderPersonsText.setText(orderSuccessBean.getAdultCount() + " 成人  " + orderSuccessBean.getChildCount() + " 儿童");
        // The deadline sentence is built in three pieces: setText with the opening text, then the
        // formatted expiry time as a coloured span, then the closing text. append keeps earlier
        // spans, so only the date ends up orange.
        String dateStr = DateUtils.reformatDate(orderSuccessBean.getExpireDate(), "yyyy-MM-dd HH:mm");
        orderExplainText.setText("请在“");
        SpannableString spannableString = new SpannableString(dateStr);
        // The span runs from 0 to the full length of the date text, and SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps it from spreading onto text appended after it.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_text)), 0,
                spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        orderExplainText.append(spannableString);
        orderExplainText.append("”前完成支付,否则订单将自动取消!");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_supplier_contact_phone:
                // 供应商电话
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + productDetailBean.getSupplierPhone()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.id_edt_toursit_info:
                // 填写游客信息
                Intent intent1 = new Intent(this, FillInTouristInfoActivity.class);
                intent1.putExtra("OrderSuccessBean", orderSuccessBean);
                startActivity(intent1);
                break;
            case R.id.id_share_add_tourist:
                // 分享添加游客
                shareAddTourist();
                break;
            case R.id.tv_all_order:
                // REFRESH_ORDER is posted on the default EventBus before leaving, so subscribers
                // can reload order data. MainActivity then starts with initFragment set to
                // HomePage, and NEW_TASK with CLEAR_TASK removes this screen and the rest of the
                // task.
                EventBus.getDefault().post(EventType.REFRESH_ORDER);
                Intent intent2 = new Intent();
                intent2.setClass(context, MainActivity.class);
                intent2.putExtra("initFragment", "HomePage");
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    private ProductDetailBean productDetailBean;
    private OrderSuccessBean orderSuccessBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_order_success);
        setupTitle("订单提交成功");
        setTitleStyle(-2);
        setBackVisible(false);
    }

    /**
     * A back-key press is consumed by returning true, so back never closes this screen; other keys
     * go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听到返回按钮点击事件
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

}
