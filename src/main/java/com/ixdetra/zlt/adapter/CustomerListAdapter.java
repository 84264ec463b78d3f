/*
 * Shows a list of customer orders. Each row has the order code, submit and travel dates, product
 * name, traveler counts, purchase and sales totals and a status label. getView builds the product
 * line as styled text: an optional rounded "2.0" badge, the name in black, and an optional
 * recommendation in parentheses at a smaller size. Tapping a row opens
 * CustomerOrderDetailsActivity with the order code under the extra key "Code".
 */
package com.ixdetra.zlt.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ab.util.DateUtils;
import com.ab.util.DialogManager;
import com.ab.util.StringUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.bean.CustomerOrderItemBean;
import com.ixdetra.zlt.enums.PurchaseStatus;
import com.ixdetra.zlt.ui.activity.CustomerOrderDetailsActivity;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.RoundBackgroundSpan;

import java.util.List;

public class CustomerListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until setOrders is called; getCount returns 0 then, so no rows are requested.
     */
    private List<CustomerOrderItemBean> orders;

    public CustomerListAdapter(Context context) {
        this.context = context;
    }


    public void setOrders(List<CustomerOrderItemBean> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CustomerOrderItemBean order = orders.get(position);

        CustomerListHolder holder;
        // Views are looked up once per inflated row and kept in a holder on the tag, and recycled
        // rows reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_customer_list, null);
            holder = new CustomerListHolder();

            holder.orderNumberView = (TextView) convertView.findViewById(R.id.id_order_number);
            holder.priceTimeView = (TextView) convertView.findViewById(R.id.id_price_order_time);
            holder.timeView = (TextView) convertView.findViewById(R.id.id_time_tv);
            holder.adultCountView = (TextView) convertView.findViewById(R.id.id_man_count);
            holder.childCountView = (TextView) convertView.findViewById(R.id.id_child_count);
            holder.startTimeView = (TextView) convertView.findViewById(R.id.id_start_time);
            holder.purchaseTotalView = (TextView) convertView.findViewById(R.id.id_purchase_total);
            holder.customerTotalView = (TextView) convertView.findViewById(R.id.id_customer_total);
            holder.orderStateView = (TextView) convertView.findViewById(R.id.id_order_state);
            convertView.setTag(holder);
        } else {
            holder = (CustomerListHolder) convertView.getTag();
        }

        holder.orderNumberView.setText(order.getCode());
        holder.priceTimeView.setText("下单时间: " + DateUtils.formatSmartFromString(order.getSubmitDate(), "yyyy-MM-dd"));
        holder.startTimeView.setText(DateUtils.formatSmartFromString(order.getTravelDate(), "yyyy-MM-dd") + "出发");

        //产品名称
        holder.timeView.setText("");
        //新产品添加2.0标识
        if (order.isOrderSource() == 2) {
            // The badge is one span over the three characters, drawn by RoundBackgroundSpan with
            // white text on a blue fill and a transparent stroke. It gets paddingVertical 2,
            // paddingHorizontal 3, paddingCircle 20, and a text size of 12dp converted to pixels.
            SpannableString v2 = new SpannableString("2.0");
            int paddingHorizontal = 3;
            int paddingVertical = 2;
            int paddingCircle = 20;

            int textColor = context.getResources().getColor(R.color.white);
            int bgColor = context.getResources().getColor(R.color.ctrip_blue);
            int strokeColor = context.getResources().getColor(R.color.transparent);
            int textSize = (int) DialogManager.dipToPx(context, 12);
            v2.setSpan(new RoundBackgroundSpan(textColor, bgColor, strokeColor, textSize, paddingVertical, paddingHorizontal, paddingCircle),
                    0, v2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.timeView.append(v2);
        }

        // Appending builds up the line only because the view was emptied above. Without that, a
        // recycled row would keep the previous order's text in front of this one.
        SpannableString name = new SpannableString(order.getProductName());
        name.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_black)), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.timeView.append(name);
        // The recommendation is added only when it is non-empty. For product "Tour A" with
        // recommendation "Family", the line reads "Tour A(Family)", with the part in parentheses
        // at the font_24px size.
        if (!StringUtils.isEmpty(order.getProductRecommend())) {
            SpannableString recommend = new SpannableString("(" + order.getProductRecommend() + ")");
            recommend.setSpan(new AbsoluteSizeSpan((int)context.getResources().getDimension(R.dimen.font_24px)), 0, recommend.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.timeView.append(recommend);
        }

        holder.adultCountView.setText("成人×" + order.getAdultCount());
        holder.childCountView.setText("儿童×" + order.getChildCount());
        // Settlement money fills the purchase total and sales money fills the customer total, both
        // through MoneyUtils.formatMoneyValue.
        holder.purchaseTotalView.setText(MoneyUtils.formatMoneyValue(order.getSettMoney()));
        holder.customerTotalView.setText(MoneyUtils.formatMoneyValue(order.getSalesMoney()));
        // The numeric status is mapped through PurchaseStatus.fromCode and shown by its toString
        // after the label.
        holder.orderStateView.setText("订单状态:  " + PurchaseStatus.fromCode(order.getStatus()).toString());

        // Set again on every bind so that a recycled row opens the order now at this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, CustomerOrderDetailsActivity.class);
                intent.putExtra("Code", order.getCode());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    class CustomerListHolder {
        TextView orderNumberView;
        TextView priceTimeView;
        TextView timeView;
        TextView adultCountView;
        TextView childCountView;
        TextView startTimeView;
        TextView purchaseTotalView;
        TextView customerTotalView;
        TextView orderStateView;
    }

}
