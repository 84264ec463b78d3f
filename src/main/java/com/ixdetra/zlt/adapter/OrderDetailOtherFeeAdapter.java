/*
 * Lists an order's extra fees, each row showing a fee name and its amount formatted by MoneyUtils.
 * It reuses OrderOtherFeeAdapter.FeeViewHolder, which binds tv_price_name and tv_price_value, so
 * item_order_detail_other_fee must contain those ids.
 */
package com.ixdetra.zlt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.bean.OtherFeeitemBean;
import com.ixdetra.zlt.utils.MoneyUtils;

import java.util.List;

public class OrderDetailOtherFeeAdapter extends BaseAdapter {
    private Context context;
    private List<OtherFeeitemBean> fees;

    public OrderDetailOtherFeeAdapter(Context context) {
        super();
        this.context=context;
    }

    /**
     * A null list shows an empty list, because getCount returns 0.
     */
    public void setFees(List<OtherFeeitemBean> fees) {
        this.fees = fees;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (fees==null)?0:fees.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no null or bounds check; callers stay below getCount().
        return fees.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OtherFeeitemBean item=fees.get(position);

        // The shared holder is built from the inflated view and cached in its tag for reuse.
        OrderOtherFeeAdapter.FeeViewHolder holder=null;
        if (convertView==null){
            convertView= LayoutInflater.from(context)
                                       .inflate(R.layout.item_order_detail_other_fee,null);
            holder=new OrderOtherFeeAdapter.FeeViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder=(OrderOtherFeeAdapter.FeeViewHolder)convertView.getTag();
        }

        holder.name.setText(item.getFeeName());
        // The amount goes through MoneyUtils.formatMoney rather than being shown raw.
        holder.value.setText(MoneyUtils.formatMoney(item.getFeeMoney()));
        return convertView;
    }
}
