/*
 * Shows one customer order, fetched by the code passed in the "Code" extra, and offers actions on
 * it: dialing the contact, cancelling the order, opening the product, and starting a purchase. The
 * fetched detail is kept in customerDetail and the click handlers read it from there. Until the
 * fetch succeeds, the call, cancel, product and purchase actions do nothing. Orders whose source
 * is 2 are routed to a web page rather than to the native screens, and that page needs a stored
 * login ticket. A store whose signing has expired only gets an explanatory dialog.
 */
package com.ixdetra.zlt.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.DateUtils;
import com.ab.util.JsonUtils;
import com.ab.util.StringUtils;
import com.ab.util.DialogManager;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.config.AppConfig;
import com.ixdetra.zlt.activity.DateChooseActivity;
import com.ixdetra.zlt.activity.ProductDetailActivity;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.enums.PurchaseStatus;
import com.ixdetra.zlt.enums.SignStatus;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.model.CustomerDetail;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.RoundBackgroundSpan;
import com.ixdetra.zlt.utils.StarTicketInfoUtil;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

/**
 * 新客户订单详情
 */
public class CustomerOrderDetailsActivity extends BaseActivity {
    private TextView orderNumber;//订单或门票编号
    private TextView orderTime;//下单时间
    private TextView productNameView;//产品名称
    private TextView adultCountView;//成人数量
    private TextView childCountView;//儿童数量
    private TextView travelDateView;//出行时间
    private TextView settMoneyView;//采购总价
    private TextView salesMoneyView;//给客户的总价
    private TextView orderStatusView;//订单状态
    private Button callCenterButton;
    private Button cancelButton;
    private Button commitButton;
    private TextView contactsNameView;//联系人姓名
    private TextView contactsPhoneView;//联系人电话
    private TextView remarkView;//备注
    /**
     * Order code read from the "Code" intent extra. It is used only for the initial fetch.
     */
    private String orderCode;
    /**
     * Stays null until the fetch succeeds. Every action checks it before using it, except the
     * commit case, which relies on openDateChoose doing its own check.
     */
    private CustomerDetail customerDetail;

    /**
     * Tappable product block. A tap opens the product detail, or the web page for source-2 orders.
     */
    protected LinearLayout productInfoLayout;


    @Override
    public void initTitleBar() {
        // Looks up every view that fillDetail and the click handlers use. These must be bound
        // before either of them runs.
        super.initTitleBar();
        orderNumber = (TextView) findViewById(R.id.id_order_number);
        orderTime = (TextView) findViewById(R.id.id_price_order_time);
        productNameView = (TextView) findViewById(R.id.id_time_tv);
        adultCountView = (TextView) findViewById(R.id.id_man_count);
        childCountView = (TextView) findViewById(R.id.id_child_count);
        travelDateView = (TextView) findViewById(R.id.id_start_time);
        settMoneyView = (TextView) findViewById(R.id.id_purchase_total);
        salesMoneyView = (TextView) findViewById(R.id.id_customer_total);
        orderStatusView = (TextView) findViewById(R.id.id_order_state);
        callCenterButton = (Button) findViewById(R.id.id_btn_call_center);
        cancelButton = (Button) findViewById(R.id.id_btn_cancel);
        commitButton = (Button) findViewById(R.id.id_btn_commit_purchase);
        contactsNameView = (TextView) findViewById(R.id.id_contacts_name);
        contactsPhoneView = (TextView) findViewById(R.id.id_contacts_phone);
        remarkView = (TextView) findViewById(R.id.id_remark);

        productInfoLayout = (LinearLayout) findViewById(R.id.ll_product_info);
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        // Each button routes to this activity's onClick, which switches on the view id.
        callCenterButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        productInfoLayout.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_customer_order_details);

        setupTitle("客户订单详情");
        setTitleStyle(1);
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        // The same code is later read back from the response through customerDetail.getCode(),
        // which is what the cancel request sends.
        orderCode = getIntent().getStringExtra("Code");
        ApiRequests.fetchByCodeM(context, orderCode, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtil.showToast(errorMsg);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // The anonymous TypeToken subclass keeps the generic type
                // NBaseData<CustomerDetail>, so Gson can build the nested detail object.
                NBaseData<CustomerDetail> data = JsonUtils.fromJson(content, new TypeToken<NBaseData<CustomerDetail>>() {
                });

                // Saved in the field so later clicks can act on it. It is passed on directly for
                // rendering.
                customerDetail = data.getData();
                fillDetail(customerDetail);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_btn_call_center:
                if (customerDetail != null) {
                    // ACTION_DIAL opens the dialer with the customer's contact number filled in,
                    // without placing the call. For example, phone 123 becomes the URI "tel:123".
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + customerDetail.getContactPhone()));
                    // NEW_TASK is set on the dial intent even though it is started from an
                    // activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.id_btn_cancel:
                if (customerDetail != null) {
                    showCancelDialog();
                }
                break;
            case R.id.id_btn_commit_purchase:
                // There is no null check here because openDateChoose checks customerDetail itself.
                openDateChoose();
                break;

            case R.id.ll_product_info:
                openProductDetail();
                break;
        }
    }


    /**
     * Renders the detail into the bound views. It then greys out the cancel and commit buttons
     * when the order is already cancelled or purchased.
     */
    private void fillDetail(CustomerDetail customerDetail) {
        orderNumber.setText(customerDetail.getCode());
        // Both dates are reformatted to year-month-day. The travel date gets a "出发" suffix, and
        // the submit date gets a "下单时间：" prefix.
        orderTime.setText("下单时间：" + DateUtils.reformatDate(customerDetail.getSubmitDate(), "yyyy-MM-dd"));
        travelDateView.setText(DateUtils.reformatDate(customerDetail.getTravelDate(), "yyyy-MM-dd") + "出发");
        String name = customerDetail.getProductName();
        // Clears the view first, because everything after this appends to it. Calling fillDetail
        // twice would otherwise repeat the product name.
        productNameView.setText("");
        // Source-2 orders get a "2.0" badge in front of the name. It is drawn by
        // RoundBackgroundSpan with white, a blue fill and a transparent colour.
        if (customerDetail.getOrderSource() == 2) {

            SpannableString ctripIcon = new SpannableString("2.0");
            int radiusColor = context.getResources().getColor(R.color.white);
            int fillColor = context.getResources().getColor(R.color.ctrip_blue);
            int strokeColor = context.getResources().getColor(R.color.transparent);
            // 12sp converted to pixels, passed as RoundBackgroundSpan's fourth argument.
            int strokeWidth = (int) DialogManager.spToPx(context, 12.0F);
            ctripIcon.setSpan(new RoundBackgroundSpan(radiusColor, fillColor, strokeColor, strokeWidth, 2, 3, 20), 0, ctripIcon.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            productNameView.append(ctripIcon);
        }
        // The name is coloured by its own span, so the badge keeps its own styling.
        SpannableString productName = new SpannableString(name);
        productName.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_shallow_black)), 0, productName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        productNameView.append(productName);

        // The recommendation is appended in parentheses at a fixed smaller size, and only when it
        // is non-empty. For example, name "Park" with recommendation "Best" renders as
        // "Park(Best)".
        if (!StringUtils.isEmpty(customerDetail.getProductRecommend())) {
            SpannableString recommend = new SpannableString("(" + customerDetail.getProductRecommend() + ")");
            recommend.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.font_24px)),
                    0, recommend.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            productNameView.append(recommend);
        }
        // Counts are shown with a multiplication sign. For example, 2 adults and 1 child become
        // "成人×2" and "儿童×1".
        adultCountView.setText("成人×" + customerDetail.getAdultCount());
        childCountView.setText("儿童×" + customerDetail.getChildCount());
        // Purchase price and price to the customer both go through MoneyUtils.formatMoney.
        settMoneyView.setText(MoneyUtils.formatMoney(customerDetail.getSettMoney()));
        salesMoneyView.setText(MoneyUtils.formatMoney(customerDetail.getSalesMoney()));
        // The status number is mapped to its PurchaseStatus label. The same number drives the
        // button greying below.
        orderStatusView.setText("订单状态： " + PurchaseStatus.fromCode(customerDetail.getStatus()).toString());
        contactsNameView.setText(customerDetail.getContactName());
        contactsPhoneView.setText(customerDetail.getContactPhone());
        remarkView.setText(customerDetail.getComment());

        // Cancelled and purchased orders get identical treatment. Both buttons are made
        // unclickable and restyled with grey drawables and text. Any other status leaves the
        // buttons as the layout defines them.
        if (customerDetail.getStatus() == PurchaseStatus.CANCEL.getCode()) {
            cancelButton.setClickable(false);
            cancelButton.setBackgroundResource(R.drawable.gray_btn_stroke);
            cancelButton.setTextColor(getResources().getColor(R.color.text_deep_gray));

            commitButton.setClickable(false);
            commitButton.setBackgroundResource(R.drawable.gray_btn_solid);
            commitButton.setTextColor(getResources().getColor(R.color.text_deep_gray));
        } else if (customerDetail.getStatus() == PurchaseStatus.PURCHASED.getCode()) {
            cancelButton.setClickable(false);
            cancelButton.setBackgroundResource(R.drawable.gray_btn_stroke);
            cancelButton.setTextColor(getResources().getColor(R.color.text_deep_gray));

            commitButton.setClickable(false);
            commitButton.setBackgroundResource(R.drawable.gray_btn_solid);
            commitButton.setTextColor(getResources().getColor(R.color.text_deep_gray));
        }
    }

    /**
     * Handles a tap on the product block. It uses the same gates as openDateChoose: the detail
     * must be loaded, the store's signing must not be expired, and for source 2 the stored ticket
     * must be present.
     */
    private void openProductDetail() {
        if (customerDetail != null) {
            // An expired store signing blocks navigation entirely and shows the expiry dialog.
            if (UserSession.getStoreInfo(context).getStoreSignStatus() == SignStatus.EXPIRE.getCode()) {
                checkGestureLock();
            } else {
            //-------ctrip-start-------
            if(customerDetail.getOrderSource() == 2) {
                // Source-2 orders open the order's own detail URL inside WebViewActivity instead
                // of a native product page.
                String detailUrl = customerDetail.getCtripDetailsUrl();
                // Without a stored ticket the page is not opened. A toast asks the user to log in
                // again.
                if (StringUtils.isEmpty(StarTicketInfoUtil.getStarTicket(getContext()))) {
                    ToastUtil.showToast("登录信息获取失败，请重新登录");
                } else {
                    // The ouid is appended with "&". This means the stored URL is expected to
                    // already carry a query string.
                    detailUrl += "&ouid=" + StarTicketInfoUtil.getOuid(getContext());

                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("type", AppConfig.requestCode6);
                    intent.putExtra("webUrl", detailUrl);
                    startActivity(intent);
                }
            }
            //-------ctrip-end-------
            else {
                // Other sources open the native product page, keyed by product code.
                Intent intent = new Intent(this, ProductDetailActivity.class);
                intent.putExtra("ProductCode", customerDetail.getProductCode());
                startActivity(intent);
                }
            }
        }
    }

    /**
     * Starts ticket purchasing for this order. For source 2 it opens the same web page as
     * openProductDetail, and for other sources it opens DateChooseActivity.
     */
    private void openDateChoose() {
        if (customerDetail != null) {
            if (UserSession.getStoreInfo(context).getStoreSignStatus() == SignStatus.EXPIRE.getCode()) {
                checkGestureLock();
            } else {
            //-------ctrip-start-------
                if(customerDetail.getOrderSource() == 2) {
                    String detailUrl = customerDetail.getCtripDetailsUrl();
                    if (StringUtils.isEmpty(StarTicketInfoUtil.getStarTicket(getContext()))) {
                        ToastUtil.showToast("登录信息获取失败，请重新登录");
                    } else {
                        detailUrl += "&ouid=" + StarTicketInfoUtil.getOuid(getContext());

                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("type", AppConfig.requestCode6);
                        intent.putExtra("webUrl", detailUrl);
                        startActivity(intent);
                    }
                } else {
            //-------ctrip-end-------
                    //开启门票采购
                    Intent intent = new Intent();
                    // The whole detail object is handed over as the "CustomerOrderDetail" extra.
                    // The date screen receives it rather than refetching.
                    intent.putExtra("CustomerOrderDetail", customerDetail);
                    intent.setClass(context, DateChooseActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Asks for confirmation before the cancel request. Only reached when customerDetail is
     * non-null, because onClick checks it first.
     */
    private void showCancelDialog() {
        DialogUtils.showMessageDialog(activity, "提示", "确认取消该客户订单吗？",
                "取消", new DialogUtils.LeftClickListener() {
                    @Override
                    public void onClick3(View view) {
                        // The "取消" button only closes the dialog. No request is sent.
                        DialogUtils.dismissDialog(activity);
                    }
                },
                "确认", new DialogUtils.CenterClickListener() {
                    @Override
                    public void onClick2(View view) {
                        // Sends the order's code on confirm. On failure the server message is
                        // toasted and this screen stays open.
                        ApiRequests.fetchItemByCodeNoLogin(context, customerDetail.getCode(), new HttpCallback() {
                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                ToastUtil.showToast(errorMsg);
                            }

                            @Override
                            public void onSuccess(int statusCode, String content) {
                                // Posts REFRESH_CUSTOMER_ORDER on the default EventBus so
                                // subscribers can reload, then closes this screen.
                                EventBus.getDefault().post(EventType.REFRESH_CUSTOMER_ORDER);
                                finish();
                            }
                        });
                    }
                }, null, null);
    }

    /**
     * Shows the expiry message with a single "知道了" button that dismisses it. Both navigation paths
     * call this when the store's signing status equals EXPIRE.
     */
    public void checkGestureLock() {
        DialogUtils.showMessageDialog(activity, "提示", getString(R.string.expire_dialog), "知道了", new DialogUtils.LeftClickListener() {
            @Override
            public void onClick3(View v) {
                DialogUtils.dismissDialog(v);
            }
        });
    }

}
