/*
 * Shows one rebate order. onCreate reads the store code from the session and the order id from the
 * intent. onTitleSet fetches the order detail and fills the product block according to order type
 * 100 or 101, then fills the order fields shared by every type. A non-zero retCode or null data
 * toasts the server message, and responses other than code 200 leave the screen as laid out.
 */
package com.ixdetra.zlt.ui.activity.Consignee;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.DateUtils;
import com.ab.util.JsonUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.http.ShopHttpApi;
import com.ixdetra.zlt.model.RebateOrderDetailModel;
import com.ixdetra.zlt.model.RebateResult;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.google.gson.reflect.TypeToken;

public class RebateDetailActivity extends BaseActivity {

    /**
     * The four product info views change meaning with the order type, and the remaining views hold
     * fields common to every order.
     */
    protected TextView productTitleView, productInfo1View, productInfo2View, productInfo3View, productInfo4View,
            orderCodeView, orderTimeView, orderPriceView, orderTypeView, orderUserView, orderSalerView,
            orderCommissionView, orderCommissionStatusView;
    protected LinearLayout contentLayout;

    private String storeCode;
    /**
     * Stays 0 when the intent has no "OrderId" extra, and is sent to the server as-is.
     */
    private int orderId = 0;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        productTitleView = (TextView) this.findViewById(R.id.tv_product_title);
        productInfo1View = (TextView) this.findViewById(R.id.tv_product_info_1);
        productInfo2View = (TextView) this.findViewById(R.id.tv_product_info_2);
        productInfo3View = (TextView) this.findViewById(R.id.tv_product_info_3);
        productInfo4View = (TextView) this.findViewById(R.id.tv_product_info_4);
        orderCodeView = (TextView) this.findViewById(R.id.tv_qunar_order_code);
        orderTimeView = (TextView) this.findViewById(R.id.tv_qunar_order_time);
        orderPriceView = (TextView) this.findViewById(R.id.tv_qunar_order_price);
        orderTypeView = (TextView) this.findViewById(R.id.tv_qunar_order_type);
        orderUserView = (TextView) this.findViewById(R.id.tv_qunar_order_user);
        orderSalerView = (TextView) this.findViewById(R.id.tv_qunar_order_saler);
        orderCommissionView = (TextView) this.findViewById(R.id.tv_qunar_order_commission);
        orderCommissionStatusView = (TextView) this.findViewById(R.id.tv_qunar_order_commission_status);
        contentLayout = (LinearLayout) this.findViewById(R.id.ll_layout);
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        // Runs on every onTitleSet call and makes a new request each time.
        ShopHttpApi.getOrderDetail(context, storeCode, orderId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String result) {
                if (code == 200) {
                    RebateResult<RebateOrderDetailModel> detailModel = JsonUtils.fromJson(result, new
                            TypeToken<RebateResult<RebateOrderDetailModel>>() {
                            });
                    if (detailModel.getRetCode() == 0 && detailModel.getData() != null) {
                        RebateOrderDetailModel orderDetail = detailModel.getData();
                        // 100: insurance order, 101: flight and hotel order
                        if (orderDetail.getOrderSync_OrderType() == 100) {
                            // For insurance orders the coverage period is shown as two yyyy-MM-dd
                            // dates, and the fourth info line is hidden.
                            setTitleText("保险返佣订单详情");
                            productTitleView.setText(orderDetail.getOrderSync_Title());
                            productInfo1View.setText(String.format("保险公司：%s", orderDetail.getInsuranceCompanyName()));
                            productInfo2View.setText(String.format("承保时间：%s至%s", DateUtils
                                    .formatSmartFromString(orderDetail.getOrderSync_EffDate(), "yyyy-MM-dd"), DateUtils
                                    .formatSmartFromString(orderDetail.getOrderSync_MateDate(), "yyyy-MM-dd")));
                            productInfo3View.setText(String.format("被保人数：%d人", orderDetail.getOrderSync_CustomerCount()));
                            // Only this branch hides productInfo4View. For any type other than 100
                            // or 101, the title and product views keep their layout defaults.
                            productInfo4View.setVisibility(View.GONE);
                        } else if (orderDetail.getOrderSync_OrderType() == 101) {
                            setTitleText("机酒自由行返佣订单详情");
                            productTitleView.setText(orderDetail.getOrderSync_Title());
                            productInfo1View.setText(String.format("出发地：%s", orderDetail.getOrderSync_Departure()));
                            productInfo2View.setText(String.format("目的地：%s", orderDetail.getOrderSync_Arrive()));
                            productInfo3View.setText(String.format("出发时间：%s", DateUtils.formatSmartFromString(orderDetail
                                    .getOrderSync_TakeoffDate(), "yyyy-MM-dd")));
                            // The traveller count adds adults and children, so 2 adults and 1
                            // child show 3.
                            productInfo4View.setText(String.format("出发人数：%d人", orderDetail.getOrderSync_AdultCount() +
                                    orderDetail.getOrderSync_ChildCount()));
                        }
                        // These fields are filled for every order type, including unknown ones.
                        orderCodeView.setText(String.format("去哪儿订单号：%s", orderDetail.getOrderSync_DisplayId()));
                        orderTimeView.setText(String.format("交易时间：%s", DateUtils.formatSmartFromString(orderDetail
                                .getOrderSync_PayTime(), "yyyy-MM-dd HH:mm")));
                        // %.2f always shows two decimals, so 1234.5 becomes 1234.50.
                        orderPriceView.setText(String.format("交易金额：￥%.2f", orderDetail.getOrderSync_Money()));
                        // Only an exact "pay" shows the order label. Any other value, including
                        // null, shows the refund label, and calling equals on the literal avoids a
                        // null dereference.
                        orderTypeView.setText(String.format("交易方向：%s", "pay".equals(orderDetail.getOrderSync_OpType()) ? "订购" : "退款"));
                        // Shows the ordering user's name followed by the mobile number in
                        // parentheses.
                        orderUserView.setText(String.format("订购人：%s(%s)", orderDetail.getOrderSync_ContractUser(),
                                orderDetail.getOrderSync_ContractMobile()));
                        orderSalerView.setText(String.format("代售人：%s", orderDetail.getOrderSync_Advisor()));
                        orderCommissionView.setText(String.format("佣金：￥%.2f", orderDetail.getOrderSync_ShopProfit()));
                        // The status text is wrapped in parentheses and shown after the
                        // commission.
                        orderCommissionStatusView.setText(String.format("(%s)", orderDetail.getStatusDescription()));
                    } else {
                        ToastUtil.showToast(detailModel.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtil.showToast(message);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_insurance_rebate_order_detail);
        storeCode = UserSession.getStoreInfo(context).getStoreWebStoreCode();
        // The key must match what the caller puts in the intent, and the default is 0.
        orderId = getIntent().getIntExtra("OrderId", 0);
        this.setupTitle("返佣订单详情");
        this.setTitleStyle(1);
    }
}
