/*
 * Lists an order's insurance items, each row showing the insurance name and its per-person price
 * times the number of people. setInsurances stores the person count together with the list, so all
 * rows use the same count. Rows reuse OrderOtherFeeAdapter.FeeViewHolder, so
 * item_order_detail_other_insurance_fee must contain tv_price_name and tv_price_value.
 */
package com.ixdetra.zlt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.bean.OrderDetailBean;
import com.ixdetra.zlt.utils.MoneyUtils;

import java.util.List;

public class OrderDetailOtherInsuranceFeeAdapter extends BaseAdapter {
    private Context context;
    private List<OrderDetailBean.OtherInsuranceFeeitemBean> insurances;
    /**
     * Shared by every row and only displayed next to the price, never multiplied into it.
     */
    private int personCount;

    public OrderDetailOtherInsuranceFeeAdapter(Context context) {
        super();
        this.context=context;
    }

    /**
     * Both values are set before a single redraw, so rows never show a new list with an old count.
     */
    public void setInsurances(int personCount,List<OrderDetailBean.OtherInsuranceFeeitemBean> insurances) {
        this.personCount=personCount;
        this.insurances = insurances;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (insurances==null)?0:insurances.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no null or bounds check; callers stay below getCount().
        return insurances.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderDetailBean.OtherInsuranceFeeitemBean item=insurances.get(position);

        OrderOtherFeeAdapter.FeeViewHolder holder=null;
        if (convertView==null){
            convertView= LayoutInflater.from(context)
                                       .inflate(R.layout.item_order_detail_other_insurance_fee,null);
            holder=new OrderOtherFeeAdapter.FeeViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder=(OrderOtherFeeAdapter.FeeViewHolder)convertView.getTag();
        }

        holder.name.setText(item.getInsuranceName());
        // For a price of 30 and personCount 2, the row shows formatMoney's text for 30 followed by
        // "/人x2".
        holder.value.setText(MoneyUtils.formatMoney(item.getInsurancePrice()) + "/人x" + personCount);
        return convertView;
    }
}
