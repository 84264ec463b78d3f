/*
 * Shows read-only tourist rows for an order, each with the name, an optional mobile number, and
 * the card type and number. Rows are recycled through OrderTouristViewHolder. The card number
 * block is re-anchored on every bind, depending on whether a phone number is present.
 */
package com.ixdetra.zlt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.bean.TouristInfoBean;

import java.util.ArrayList;
import java.util.List;

public class OrderTouristAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor argument, which must be non-null because getCount calls size on
     * it.
     */
    private List<TouristInfoBean> touristList =  new ArrayList<>();
    private Context context;

    public OrderTouristAdapter(Context context, List<TouristInfoBean> list) {
        touristList = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return touristList.size();
    }

    @Override
    public Object getItem(int position) {
        return touristList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        OrderTouristViewHolder holder;
        TouristInfoBean po = touristList.get(position);
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_order_tourist, null);
            holder = new OrderTouristViewHolder(view);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (OrderTouristViewHolder) view.getTag();
        }
        // Each branch sets the bare name, so the adult flag, null included, leaves the text
        // unchanged.
        if (po.isAdult() == null) {
            holder.nameView.setText(po.getName());
        } else if (po.isAdult()) {
            holder.nameView.setText(po.getName());
        } else {
            holder.nameView.setText(po.getName());
        }

        // 手机号码
        holder.phoneView.setText(po.getMobilePhone());

        holder.cardNoView.setText(po.getCardNo());
        // The card type name is followed by a full-width colon so the number reads as its value.
        holder.cardTypeView.setText(po.getCardTypeName() + "：");

        // 隐藏手机号
        if (com.ab.util.StringUtils.isEmpty(po.getMobilePhone())) {
            // Without a phone, the phone row is hidden and the card block is bottom-aligned to the
            // name. Passing 0 as a rule's anchor clears that rule, so BELOW and ALIGN_BOTTOM are
            // never both active. Both rules are set on every bind because recycled rows keep the
            // layout params of their previous tourist. The cast requires the card block's parent
            // to be a RelativeLayout.
            holder.phoneLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.cardNoLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, holder.nameView.getId());
            holder.cardNoLayout.setLayoutParams(layoutParams);
        } else {
            holder.phoneLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.cardNoLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, holder.phoneLayout.getId());
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
            holder.cardNoLayout.setLayoutParams(layoutParams);
        }

        return view;
    }

    /**
     * Looks up the six child views once, when the row is inflated.
     */
    static class OrderTouristViewHolder {
        protected TextView nameView;
        protected TextView phoneView;
        protected LinearLayout phoneLayout;
        protected TextView cardTypeView;
        protected TextView cardNoView;
        protected LinearLayout cardNoLayout;

        OrderTouristViewHolder(View view) {
            bindViews(view);
        }

        private void bindViews(View view) {
            nameView = (TextView) view.findViewById(R.id.tv_name);
            phoneView = (TextView) view.findViewById(R.id.tv_phone);
            phoneLayout = (LinearLayout) view.findViewById(R.id.ll_phone);
            cardTypeView = (TextView) view.findViewById(R.id.card_type);
            cardNoView = (TextView) view.findViewById(R.id.tv_idcard);
            cardNoLayout = (LinearLayout) view.findViewById(R.id.ll_card_no);
        }
    }
}
