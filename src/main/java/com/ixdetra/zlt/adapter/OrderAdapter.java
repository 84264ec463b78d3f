/*
 * Renders one order row from OrderItemBean. The description line stacks an optional "2.0" badge
 * for Ctrip orders, then the product name and recommendation. The row also shows codes, dates,
 * price, traveller counts and order and refund status. The pay and edit-traveller buttons are
 * shown according to the order state, whether travellers are saved, and the Ctrip flag. Each
 * button and the row itself get a fresh listener on every bind, so a recycled view always acts on
 * the current item. The listeners open payment, traveller entry, refund, order detail or a web
 * page, passing the item's fields as extras.
 */
package com.ixdetra.zlt.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.activity.CashierDeskActivity;
import com.ixdetra.zlt.config.AppConfig;
import com.ixdetra.zlt.bean.OrderItemBean;
import com.ixdetra.zlt.enums.BillStatus;
import com.ixdetra.zlt.enums.BusinessType;
import com.ixdetra.zlt.enums.RefundStatus;
import com.ixdetra.zlt.ui.activity.FillInTouristInfoActivity;
import com.ixdetra.zlt.ui.activity.OrderDetailActivity;
import com.ixdetra.zlt.ui.activity.RefundApplyActivity;
import com.ixdetra.zlt.ui.activity.WebViewActivity;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.RoundBackgroundSpan;
import com.ixdetra.zlt.utils.StarTicketInfoUtil;
import com.ixdetra.zlt.utils.ToastUtil;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
    private Context context;
    private List<OrderItemBean> orders;

    public OrderAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * There is no null or bounds check; valid indexes are below getCount().
     */
    public OrderItemBean getOrderItem(int index) {
        return orders.get(index);
    }

    public void setOrders(List<OrderItemBean> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        return getOrderItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so the anonymous click listeners below can capture this row's item.
        final OrderItemBean item = orders.get(position);
        OrderHolder holder;
        // Child views are looked up once per inflated view and cached in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order, null);
            holder = new OrderHolder();
            holder.describe = (TextView) convertView.findViewById(R.id.id_describe);
            holder.orderCode = (TextView) convertView.findViewById(R.id.tv_order_code);
            holder.orderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.touristCount = (TextView) convertView.findViewById(R.id.tv_tourist_count);
            holder.startTime = (TextView) convertView.findViewById(R.id.tv_start_time);
            holder.orderStatus = (TextView) convertView.findViewById(R.id.tv_order_status);
            holder.payButton = (Button) convertView.findViewById(R.id.tv_go_pay);
            holder.editTouristButton = (Button) convertView.findViewById(R.id.tv_edit_tourist_info);
            holder.applyRefundButton = (Button) convertView.findViewById(R.id.tv_apply_refund);
            holder.refundStatus = (TextView) convertView.findViewById(R.id.tv_refund_status);
            holder.ctripDetail = (TextView) convertView.findViewById(R.id.tv_ctrip_detail);
            convertView.setTag(holder);
        } else {
            holder = (OrderHolder) convertView.getTag();
        }

        //清除
        holder.describe.setText("");
        //是否为携程的订单，如果是就显示2.0
        if (item.isCtrip()) {
            //框的颜色
            SpannableString s1 = new SpannableString("2.0");
            // The badge span takes an outline color, a text color and a fill color, followed by
            // the text size, stroke width, corner width and corner height.
            int roundColor = context.getResources().getColor(R.color.white);
            //字的颜色
            int textColor = context.getResources().getColor(R.color.ctrip_blue);
            //框内的颜色
            int roundInColor = context.getResources().getColor(R.color.transparent);
            int textSize = (int) com.ab.util.DialogManager.spToPx(context, 12.0F);
            int stroke = 2;
            int roundWidth = 3;
            int roundHeight = 20;
            // The span covers all three characters of "2.0".
            s1.setSpan(new RoundBackgroundSpan(roundColor, textColor, roundInColor, textSize, stroke, roundWidth, roundHeight), 0, s1.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.describe.append(s1);
            // The detail link is shown for Ctrip orders and hidden otherwise, so a recycled view
            // never keeps the previous row's state.
            holder.ctripDetail.setVisibility(View.VISIBLE);
        } else {
            holder.ctripDetail.setVisibility(View.GONE);
        }


        // The text is built with append, so it depends on describe having been emptied above;
        // otherwise a recycled row would add to its old text.
        SpannableString productName = new SpannableString(item.getProductName());
        productName.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_black)), 0, productName.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.describe.append(productName);

        SpannableString productRecommend = new SpannableString(item.getProductRecommend());
        // The recommendation is sized in pixels from the font_24px dimension and keeps the view's
        // default color.
        productRecommend.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.font_24px)), 0, productRecommend.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.describe.append(productRecommend);

        holder.orderCode.setText(item.getSupplierOrderCode());
        holder.orderTime.setText(com.ab.util.DateUtils.reformatDate(item.getSubmitDate(), "yyyy-MM-dd HH:mm"));
        holder.startTime.setText(com.ab.util.DateUtils.reformatDate(item.getTravelDate(), "yyyy-MM-dd") + "出发");
        holder.price.setText(MoneyUtils.formatMoney(item.getTotalMoney()));

        // With 2 adults and 1 child this gives "成人×2  儿童×1". With 2 adults and no children it
        // gives "成人×2" plus two trailing spaces, and with no adults and no children it gives an
        // empty string.
        String touristString = "";
        if (item.getAdultCount() > 0) {
            touristString = "成人×" + item.getAdultCount() + "  ";
        }
        if (item.getChildCount() > 0) {
            touristString += "儿童×" + item.getChildCount();
        }
        holder.touristCount.setText(touristString);

        holder.orderStatus.setText(item.getStateDesc());
        // The refund status is shown only when a refund has been applied for. Otherwise its text
        // is cleared and the view hidden.
        if (item.getRefundStatus() != RefundStatus.NO_APPLY.getCode()) {
            holder.refundStatus.setText(item.getRefundStatusDesc());
            holder.refundStatus.setVisibility(View.VISIBLE);
        } else {
            holder.refundStatus.setText(null);
            holder.refundStatus.setVisibility(View.GONE);
        }
        if (item.isApplyRefund()) {
            holder.applyRefundButton.setVisibility(View.VISIBLE);
        } else {
            holder.applyRefundButton.setVisibility(View.GONE);
        }

        // While the order awaits confirmation or payment and travellers are not yet saved, only
        // the edit button shows. While it awaits payment with travellers saved, the pay button
        // shows except for Ctrip orders. Pending-finish, finished and canceled orders hide both
        // buttons.
        if (item.getState() == BillStatus.WAIT_SURE.getCode()) {
            //待确认
            holder.payButton.setVisibility(View.GONE);
            if (item.isIsSavePersions()) {
                holder.editTouristButton.setVisibility(View.GONE);
            } else {
                holder.editTouristButton.setVisibility(View.VISIBLE);
            }
        } else if (item.getState() == BillStatus.WAIT_PAY.getCode()) {
            //待付款
            if (item.isIsSavePersions()) {
                holder.editTouristButton.setVisibility(View.GONE);
                if (item.isCtrip()) {
                    holder.payButton.setVisibility(View.GONE);
                } else {
                    holder.payButton.setVisibility(View.VISIBLE);
                }
            } else {
                holder.editTouristButton.setVisibility(View.VISIBLE);
                holder.payButton.setVisibility(View.GONE);
            }
        } else if (item.getState() == BillStatus.WAIT_FINISH.getCode()) {
            //待完成
            holder.payButton.setVisibility(View.GONE);
            holder.editTouristButton.setVisibility(View.GONE);
        } else if (item.getState() == BillStatus.FINISHED.getCode()) {
            //完成
            holder.payButton.setVisibility(View.GONE);
            holder.editTouristButton.setVisibility(View.GONE);
        } else if (item.getState() == BillStatus.CANCELED.getCode()) {
            //已取消
            holder.payButton.setVisibility(View.GONE);
            holder.editTouristButton.setVisibility(View.GONE);
        }

        // Sends the vacation-order business type, the order and supplier codes, and the total as
        // the amount to pay.
        holder.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CashierDeskActivity.class);
                intent.putExtra("BusinessTypeCode", BusinessType.VacationOrder.getCode());
                intent.putExtra("BusinessCode", item.getOrderCode());
                intent.putExtra("SupplierOrderCode", item.getSupplierOrderCode());
                intent.putExtra("CurPayPrice", item.getTotalMoney());

                context.startActivity(intent);
            }
        });

        // The whole item bean is handed to the traveller form as one extra.
        holder.editTouristButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, FillInTouristInfoActivity.class);
                intent.putExtra("OrderItemBean", item);
                context.startActivity(intent);
            }
        });

        // The person count is adults plus children, so 2 adults and 1 child send 3, alongside the
        // product, insurance and other money amounts.
        holder.applyRefundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, RefundApplyActivity.class);
                intent.putExtra("OrderCode", item.getOrderCode());
                intent.putExtra("ProductMoney", item.getProductMoney());
                intent.putExtra("InsuranceMoney", item.getInsuranceMoney());
                intent.putExtra("OtherMoney", item.getOtherMoney());
                intent.putExtra("OrderPersonCount", item.getAdultCount() + item.getChildCount());
                context.startActivity(intent);

            }
        });

        // Tapping anywhere on the row opens the order detail by order code.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, OrderDetailActivity.class);
                intent.putExtra("OrderCode", item.getOrderCode());
                context.startActivity(intent);
            }
        });
        //携程订单详情
        holder.ctripDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ticket is read only to test that one exists and is not put in the intent.
                // The URL is the stored base with the Ctrip order id appended.
                String starTicket = StarTicketInfoUtil.getStarTicket(context);
                String url = StarTicketInfoUtil.getOtherOrderUrl(context);
                url = url + item.getCtripOrderId();

                // When StringUtils.isEmpty(starTicket) is true, only a toast is shown and no page opens.
                if (com.ab.util.StringUtils.isEmpty(starTicket)) {
                    ToastUtil.showToast("登录信息获取失败，请重新登录");
                } else {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("type", AppConfig.requestCode6);
                    intent.putExtra("webUrl", url);
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * Holds a row's child views so they are looked up once per inflated view.
     */
    class OrderHolder {
        TextView describe;
        TextView orderCode;
        TextView orderTime;
        TextView price;
        TextView touristCount;
        TextView startTime;
        TextView orderStatus;
        TextView refundStatus;
        TextView ctripDetail;
        Button payButton;
        Button editTouristButton;
        Button applyRefundButton;
    }
}
