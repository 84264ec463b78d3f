/*
 * Shows collection records as rows with serial number, time, amount, status and an optional
 * explanation; the data comes from setRecords. getView reuses recycled rows through a holder kept
 * in the view's tag and rewrites every field. Tapping a row starts ReceivablesDetailsActivity with
 * the record's charge code in the "tradeNo" extra, using the context given to the constructor.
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
import com.ixdetra.zlt.bean.ReceivablesRecordItemBean;
import com.ixdetra.zlt.ui.activity.ReceivablesDetailsActivity;
import com.ixdetra.zlt.utils.MoneyUtils;

import java.util.List;

/**
 * @描述： 收款记录listview 适配器
 */
public class ReceivablesRecordAdapter extends BaseAdapter {
    private List<ReceivablesRecordItemBean> records;
    /**
     * Used both to inflate rows and to start the details activity.
     */
    private Context context;

    public ReceivablesRecordAdapter(Context context) {
        this.context = context;
    }

    public void setRecords(List<ReceivablesRecordItemBean> records) {
        this.records = records;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero rows while no list is set, so getView is never reached with a null list.
        return records == null ? 0 : records.size();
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
        final ReceivablesRecordItemBean record = records.get(position);
        ReceivablesRecordViewHolder holder;
        // First use inflates the row and caches its five text views in the tag; later binds fetch
        // them back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_receivables_record, null);
            holder = new ReceivablesRecordViewHolder();
            holder.serialText = (TextView) convertView.findViewById(R.id.id_serial_number_tv);
            holder.timeText = (TextView) convertView.findViewById(R.id.id_time_tv);
            holder.priceText = (TextView) convertView.findViewById(R.id.id_price_tv);
            holder.stateText = (TextView) convertView.findViewById(R.id.id_receivables_state);
            holder.explainText = (TextView) convertView.findViewById(R.id.id_receivables_explain_tv);
            convertView.setTag(holder);
        } else {
            holder = (ReceivablesRecordViewHolder) convertView.getTag();
        }

        // The serial shown here is the charge code, the same value handed to the details screen on
        // tap.
        holder.serialText.setText("流水号:" + record.getChargeCode());
        // The create date is passed to com.ab.util.DateUtils.reformatDate with the pattern "yyyy-MM-dd HH:mm:ss".
        holder.timeText.setText(com.ab.util.DateUtils.reformatDate(record.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
        holder.priceText.setText(MoneyUtils.formatMoney(record.getChargeMoney()));
        holder.stateText.setText(record.getStatusDesc());
        // The explanation row is shown only when StringUtils.isEmpty returns false for the comment.
        // Otherwise it is hidden and its text cleared, so a reused row shows no old comment.
        if (!com.ab.util.StringUtils.isEmpty(record.getComment())) {
            holder.explainText.setVisibility(View.VISIBLE);
            holder.explainText.setText("收款说明: " + record.getComment());
        } else {
            holder.explainText.setVisibility(View.GONE);
            holder.explainText.setText("");
        }

        // A new listener is set on each bind and captures this row's record, so a recycled view
        // opens the matching details.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, ReceivablesDetailsActivity.class);
                // The charge code is passed under the key "tradeNo".
                intent.putExtra("tradeNo", record.getChargeCode());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    class ReceivablesRecordViewHolder {
        TextView serialText;//流水号
        TextView timeText;//时间
        TextView priceText;//金额
        TextView stateText;//状态
        TextView explainText;//说明
    }
}
