/*
 * Feeds a ListView with balance change rows, each showing the record's time, remark, type
 * description and a signed, coloured amount. Each row view is inflated once, and its TextViews are
 * cached in a RecordViewHolder stored as the view's tag, so recycled views skip the lookups.
 */
package com.ixdetra.zlt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.model.BalanceChangeRecord;
import com.ixdetra.zlt.utils.MoneyUtils;

import java.util.ArrayList;
import java.util.List;

public class BalanceRecordAdapter extends BaseAdapter {

    private Context context;
    private List<BalanceChangeRecord> records = new ArrayList<>();

    /**
     * The list is kept by reference, not copied, so changes made through it show up once the
     * adapter is told to redraw.
     */
    public BalanceRecordAdapter(List<BalanceChangeRecord> records, Context context) {
        this.records = records;
        this.context = context;
    }

    @Override
    public int getCount() {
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

        final RecordViewHolder holder;
        BalanceChangeRecord record = records.get(position);
        // A null convertView means there is no view to reuse; otherwise the holder saved by setTag
        // is read back, so every view passed in must have come from this branch.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_income_and_expenditure_details, null);
            holder = new RecordViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RecordViewHolder) convertView.getTag();
        }
        holder.time.setText(com.ab.util.DateUtils.formatSmartFromString(record.getTime(), "yyyy-MM-dd HH:mm"));
        holder.remark.setText(record.getRemark());
        holder.type.setText(record.getTypeDescription());
        // Positive amounts get a leading plus, while zero and negatives are shown as formatAmount
        // returns them; for example, 15 becomes "+" followed by formatAmount(15).
        holder.money.setText(record.getMoney() > 0 ? "+" + MoneyUtils.formatAmount(record.getMoney()) : MoneyUtils.formatAmount(record.getMoney()));
        // Only negative amounts are orange, and zero is green like the positives. The colour is
        // set on every bind because a recycled view keeps the last colour it was given.
        if (record.getMoney() < 0) {
            holder.money.setTextColor(context.getResources().getColor(R.color.text_orange));
        } else {
            holder.money.setTextColor(context.getResources().getColor(R.color.text_green));
        }

        return convertView;
    }

    static class RecordViewHolder {
        protected TextView time;
        protected TextView remark;
        protected TextView type;
        protected TextView money;


        RecordViewHolder(View v) {
            bindViews(v);
        }

        private void bindViews(View v) {
            time = (TextView) v.findViewById(R.id.id_time_tv);
            remark = (TextView) v.findViewById(R.id.id_record_code);
            type = (TextView) v.findViewById(R.id.id_type_tv);
            money = (TextView) v.findViewById(R.id.id_price_tv);
        }
    }
}
