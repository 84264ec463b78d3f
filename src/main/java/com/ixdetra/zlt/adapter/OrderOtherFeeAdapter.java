/*
 * Lists fee rows whose name and value are already strings, showing both as given. It also defines
 * FeeViewHolder, which OrderDetailOtherFeeAdapter, OrderDetailOtherInsuranceFeeAdapter and
 * OtherFeeAdapter reuse with their own layouts.
 */
package com.ixdetra.zlt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.bean.FeeItemBean;

import java.util.List;

public class OrderOtherFeeAdapter extends BaseAdapter {
    private Context context;
    private List<FeeItemBean> fees;

    public OrderOtherFeeAdapter(Context context) {
        super();
        this.context=context;
    }

    /**
     * The list is kept by reference; null makes getCount return 0.
     */
    public void setFees(List<FeeItemBean> fees) {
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
        FeeItemBean item=fees.get(position);

        FeeViewHolder holder=null;
        if (convertView==null){
            convertView= LayoutInflater.from(context)
                    .inflate(R.layout.item_order_other_fee,null);
            holder=new FeeViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder=(FeeViewHolder)convertView.getTag();
        }

        holder.name.setText(item.getName());
        // The value is shown as-is with no money formatting, unlike the other fee adapters.
        holder.value.setText(item.getValue());
        return convertView;
    }

    /**
     * Static, so other adapters in this package can create it without an OrderOtherFeeAdapter
     * instance.
     */
    static class FeeViewHolder {
        protected TextView name;
        protected TextView value;

        FeeViewHolder(View convertView) {
            bindViews(convertView);
        }

        /**
         * Any layout passed in needs both ids. findViewById returns null for a missing id, and the
         * later setText call would then throw.
         */
        private void bindViews(View convertView) {
            name = (TextView) convertView.findViewById(R.id.tv_price_name);
            value = (TextView) convertView.findViewById(R.id.tv_price_value);
        }
    }
}
