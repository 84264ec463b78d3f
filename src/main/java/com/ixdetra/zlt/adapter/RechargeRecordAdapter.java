/*
 * Lists recharge records with channel, serial, amount, status, fee and a time whose label depends
 * on the record's state. setRecords swaps the list and redraws. getView binds each row through a
 * holder kept in the row's tag, and row taps go to the RechargeRecordListener when one is set.
 */
package com.ixdetra.zlt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.bean.RechargeRecordBean;
import com.ixdetra.zlt.utils.MoneyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录适配器
 */

public class RechargeRecordAdapter extends BaseAdapter {

    private RechargeRecordListener listener;
    /**
     * Starts as an empty list, so the list shows zero rows and getCount can call size() before
     * setRecords is first called.
     */
    private List<RechargeRecordBean> records = new ArrayList<>();
    private Context context;

    public RechargeRecordAdapter(Context context) {
        this.context = context;
    }

    public void setListener(RechargeRecordListener listener) {
        this.listener = listener;
    }

    public void setRecords(List<RechargeRecordBean> records) {
        this.records = records;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // No null check here; it relies on records holding a list, which the field initializer
        // provides.
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RechargeRecordBean record = records.get(position);

        RechargeRecordViewHolder holder;
        // The holder constructor looks up all seven text views once; recycled rows get that holder
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recharge_record, null);
            holder = new RechargeRecordViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RechargeRecordViewHolder) convertView.getTag();
        }

        holder.channelText.setText(record.getChannelName());
        holder.serialText.setText(record.getTopupCode());
        holder.priceText.setText(MoneyUtils.formatMoney(record.getTopupMoney()));
        // The status description is wrapped in parentheses: a description X shows as "(X)".
        holder.successText.setText("(" + record.getStateDesc() + ")");
        // 状态 101 时显示充值时间，否则显示创建时间
        if (record.getState() == 101) {
            holder.timeLabel.setText("充值时间:");
            holder.timeText.setText(com.ab.util.DateUtils.reformatDate(record.getTopupDate(), "yyyy-MM-dd HH:mm"));
        } else {
            holder.timeLabel.setText("创建时间:");
            holder.timeText.setText(com.ab.util.DateUtils.reformatDate(record.getCreateDate(), "yyyy-MM-dd HH:mm"));

        }
        // The fee shows only when above 0. Example: 2.5 gives "(手续费:" plus the formatted 2.5 and
        // ")". Zero or a negative fee clears the text so a reused row shows no old fee.
        if (record.getTopupFee() > 0.0) {
            holder.feeText.setText("(" + "手续费:" + MoneyUtils.formatMoney(record.getTopupFee()) + ")");
        } else {
            holder.feeText.setText(null);
        }

        // The listener is set again on each bind so it reports this row's record.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRecordClick(record);
                }
            }
        });

        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter; the views are bound once, in the
     * constructor.
     */
    static class RechargeRecordViewHolder {
        protected TextView channelText;
        protected TextView successText;
        protected TextView serialText;
        protected TextView timeLabel;
        protected TextView timeText;
        protected TextView priceText;
        protected TextView feeText;

        RechargeRecordViewHolder(View view) {
            bindViews(view);
        }

        private void bindViews(View convertView) {
            channelText = (TextView) convertView.findViewById(R.id.id_pay_way_tv);
            successText = (TextView) convertView.findViewById(R.id.id_is_success_tv);
            serialText = (TextView) convertView.findViewById(R.id.id_serial_number);
            timeLabel = (TextView) convertView.findViewById(R.id.tv_time);
            timeText = (TextView) convertView.findViewById(R.id.id_time_tv);
            priceText = (TextView) convertView.findViewById(R.id.id_price_tv);
            feeText = (TextView) convertView.findViewById(R.id.tv_fee);
        }
    }

    public interface RechargeRecordListener {
        void onRecordClick(RechargeRecordBean bean);
    }
}
