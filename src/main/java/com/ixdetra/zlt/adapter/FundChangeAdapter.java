/*
 * Shows fund change records in a list. The records and the context come only through the
 * constructor, and there is no setter. getView binds the type, the formatted balance, the record
 * date and a signed, colored amount. Tapping a row passes the whole record as an intent extra to
 * BalanceOfPaymentDetailsActivity. The constructor keeps a reference to the caller's list rather
 * than copying it, so whoever owns that list must call notifyDataSetChanged after changing it.
 */
package com.ixdetra.zlt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.bean.FundChanage;
import com.ixdetra.zlt.ui.activity.BalanceOfPaymentDetailsActivity;
import com.ixdetra.zlt.utils.MoneyUtils;

import java.util.ArrayList;
import java.util.List;

public class FundChangeAdapter extends BaseAdapter {


    private Context context;
    /**
     * The empty default is always replaced by the constructor argument, and getCount calls size()
     * on it unguarded, so a null argument makes getCount throw.
     */
    private List<FundChanage> fundChanges= new ArrayList<>();

    public FundChangeAdapter( List<FundChanage> fundChanges, Context context) {
        this.fundChanges = fundChanges;
        this.context = context;

    }

    @Override
    public int getCount() {
        return fundChanges.size();
    }

    @Override
    public Object getItem(int position) {
        return fundChanges.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FundChanage fundChange = fundChanges.get(position);
        ItemHolder holder;
        // Rows are reused on a null check alone. The cast to ItemHolder relies on every recycled
        // view having been inflated here.
        if(null==convertView){
            holder=new ItemHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_balance_of_payment, null);
            holder.typeView = (TextView) convertView.findViewById(R.id.id_type_tv);
            holder.balanceView = (TextView) convertView.findViewById(R.id.id_balance_tv);
            holder.timeView = (TextView) convertView.findViewById(R.id.id_time_tv);
            holder.priceView = (TextView) convertView.findViewById(R.id.id_price_tv);
            convertView.setTag(holder);
        }else {
            holder= (ItemHolder) convertView.getTag();
        }

        holder.typeView.setText(fundChange.getType());
        holder.balanceView.setText(MoneyUtils.format(fundChange.getBalance()));
        holder.timeView.setText(fundChange.getRecordDate());
        // Only strictly positive amounts get orange text and a "+" prefix. For example, 50 shows
        // as "+" followed by the formatted 50. Zero and negative amounts are green and shown
        // exactly as MoneyUtils formats them, with no prefix added.
        if(fundChange.getMoney()>0){
            holder.priceView.setTextColor(context.getResources().getColor(R.color.text_orange));
            holder.priceView.setText("+"+MoneyUtils.format(fundChange.getMoney()));
        } else {
            holder.priceView.setTextColor(context.getResources().getColor(R.color.text_green));
            holder.priceView.setText(MoneyUtils.format(fundChange.getMoney()));
        }
        // The listener is set again on each bind, so a recycled row opens the record it currently
        // shows. putExtra compiles here only because FundChanage is Serializable or Parcelable.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.putExtra("BalanceOfPay",fundChange);
                intent.setClass(context, BalanceOfPaymentDetailsActivity.class);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * A non-static inner class with nothing to bind itself. getView fills its four views right
     * after inflating.
     */
    class ItemHolder{
        TextView typeView;
        TextView balanceView;
        TextView timeView;
        TextView priceView;
    }

}
