/*
 * Lists group-date options, each with its name and its adult and child settlement and retail
 * prices, and hides a price pair when it carries no value. getDateAt serves both getItem and
 * getView. The inflater is created once in the constructor.
 */
package com.ixdetra.zlt.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.model.ChooseDate;
import com.ixdetra.zlt.utils.MoneyUtils;

import java.util.List;

/**
 * 团期选择适配器
 */

public class PlanChooseAdapter extends BaseAdapter {
    Activity activity;
    LayoutInflater inflater = null;
    List<ChooseDate> dateList;

    public PlanChooseAdapter(Activity activity, List<ChooseDate> dateList) {
        this.activity = activity;
        this.dateList = dateList;
        inflater = LayoutInflater.from(activity);
    }

    public ChooseDate getDateAt(int position) {
        // Returns null for a null or empty list; otherwise it indexes directly, so a position past
        // the end still throws.
        return dateList == null || dateList.size() == 0 ? null : dateList.get(position);
    }

    @Override
    public int getCount() {
        return dateList == null ? 0 : dateList.size();
    }

    @Override
    public Object getItem(int position) {
        return getDateAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        PlanViewHolder holder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.list_item_plan_choose, null);
            holder = new PlanViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.tv_plan_title);
            holder.adultSettPriceView = (TextView) view.findViewById(R.id.id_adult_settlement_price);
            holder.adultPriceView = (TextView) view.findViewById(R.id.id_adult_price);
            holder.childSettPriceView = (TextView) view.findViewById(R.id.id_child_settlement_price);
            holder.childPriceView = (TextView) view.findViewById(R.id.id_child_price);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (PlanViewHolder) view.getTag();
        }
        // getView is only asked for positions below getCount, so the list is non-empty here and
        // date is not null.
        ChooseDate date = getDateAt(position);
        holder.titleView.setText(date.getGroupCaseName());

        // The settlement price alone decides the visibility of both adult views: with a settlement
        // price of 0 and a sales price of 3000, both are hidden. Each branch sets visibility
        // explicitly because recycled rows keep their previous state.
        if (date.getAdultSettPrice() <= 0) {
            // 没有成人价格信息
            holder.adultSettPriceView.setVisibility(View.GONE);
            holder.adultPriceView.setVisibility(View.GONE);
        } else {
            holder.adultSettPriceView.setVisibility(View.VISIBLE);
            holder.adultPriceView.setVisibility(View.VISIBLE);
            holder.adultSettPriceView.setText("成人￥" + MoneyUtils.formatMoney(date.getAdultSettPrice()));
            holder.adultPriceView.setText("成人￥" + MoneyUtils.formatMoney(date.getAdultSalesPrice()));
        }

        if (date.getChildSettPrice() <= 0) {
            // 没有儿童价格信息
            holder.childSettPriceView.setVisibility(View.GONE);
            holder.childPriceView.setVisibility(View.GONE);
        } else {
            holder.childSettPriceView.setVisibility(View.VISIBLE);
            holder.childPriceView.setVisibility(View.VISIBLE);
            holder.childSettPriceView.setText("儿童 ￥" + MoneyUtils.formatMoney(date.getChildSettPrice()));
            holder.childPriceView.setText("儿童 ￥" + MoneyUtils.formatMoney(date.getChildSalesPrice()));
        }
        return view;
    }


    /**
     * Holds the title view and the four price views, found once at inflation.
     */
    static class PlanViewHolder {
        TextView titleView;
        TextView adultSettPriceView;
        TextView adultPriceView;
        TextView childSettPriceView;
        TextView childPriceView;
    }
}
