/*
 * Shows a user's withdrawal records, each with its time, withdrawal number, status text, amount
 * and, for some statuses, a remark. Status codes are turned into text by statusText. The remark
 * row is shown only for finished or cancelled records that carry a non-empty remark. Rows are
 * reused through a static holder kept in the view's tag. Every field is set again on each bind,
 * including hiding the remark row, so reused views do not keep an earlier record's values.
 */
package com.ixdetra.zlt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.DateUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.model.WithdrawRecord;
import com.ixdetra.zlt.utils.MoneyUtils;

import java.util.ArrayList;
import java.util.List;

public class WithdrawRecordAdapter extends BaseAdapter{

    private List<WithdrawRecord> records = new ArrayList<WithdrawRecord>();

    private Context context;

    public WithdrawRecordAdapter(List<WithdrawRecord> records, Context context) {
        this.records = records;
        this.context = context;
    }

    /**
     * Maps the five known codes to text. For example, 200 gives 打款中 and 201 gives 已打款. Any other
     * code returns null.
     */
    public String statusText(int status) {

        if (status == 100) {
            return "待确认";
        } else if (status == 101) {
            return "已取消";
        }else if(status == 200){
            return "打款中";
        }else if(status == 201){
            return "已打款";
        }else if (status == 400) {
            return "已完成";
        }
        return null;

    }

    @Override
    public int getCount() {
        // The list has no null check here, so it must be non-null.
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
    public View getView(final int position, View convertView, ViewGroup parent) {


        final WithdrawRecord record = records.get(position);
        WithdrawRecordHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_commission_withdrawal_record,null);
            holder = new WithdrawRecordHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (WithdrawRecordHolder) convertView.getTag();
        }

        // The record's time string and the target pattern go to DateUtils.formatSmartFromString.
        holder.timeTv.setText(DateUtils.formatSmartFromString(record.getTime(), "yyyy-MM-dd HH:mm"));
        holder.codeTv.setText(String.format("提现编号：%s", record.getNo()));
        // The status text is placed inside the 提现至账户余额(...) label.
        holder.statusTv.setText(String.format("提现至账户余额(%s)", statusText(record.getStatus())));
        holder.priceTv.setText(MoneyUtils.formatAmount(record.getMoney()));

        // 完成和取消都属于状态，如果提现没有处于完成或者取消状态，则不显示并去备注。
        if ((record.getStatus() == 400
                || record.getStatus() == 101)
                && record.getRemark() != null && record.getRemark().length() > 0) {
            // Reached only for status 400 or 101 with a remark of length above zero. Any other
            // case hides the whole remark row, so a reused row never shows an old remark.
            holder.remarkTv.setText(String.format("备注：%s", record.getRemark()));
            holder.remarkLayout.setVisibility(View.VISIBLE);
        }else{
            holder.remarkLayout.setVisibility(View.GONE);
        }



        return convertView;
    }


    /**
     * Looks up all six views once, when the holder is built.
     */
    static class WithdrawRecordHolder {
        protected TextView timeTv;
        protected TextView codeTv;
        protected TextView statusTv;
        protected TextView priceTv;
        protected TextView remarkTv;
        protected LinearLayout remarkLayout;

        WithdrawRecordHolder(View view) {
            bindViews(view);
        }

        private void bindViews(View view) {
            timeTv = (TextView) view.findViewById(R.id.id_time_tv);
            codeTv = (TextView) view.findViewById(R.id.id_withdraw_code);
            statusTv = (TextView) view.findViewById(R.id.id_withdraw_status);
            priceTv = (TextView) view.findViewById(R.id.id_price_tv);
            remarkTv = (TextView) view.findViewById(R.id.tv_remark);
            remarkLayout = (LinearLayout) view.findViewById(R.id.ll_remark);
        }
    }
}
