/*
 * Shows commission withdrawal records with the apply time, the withdrawal code, status text, the
 * amount formatted by `MoneyUtils`, and an optional remark. The list is handed in through the
 * constructor and is only read, never changed, by this class. The remark area is shown only for
 * some statuses, as the existing comment says, and it is hidden otherwise.
 */
package com.ixdetra.zlt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.bean.ProfitExtractRecordItemBean;
import com.ixdetra.zlt.utils.MoneyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 佣金提取记录Adapter
 */
public class ProfitExtractRecordAdapter extends BaseAdapter {
    /**
     * The empty list is replaced by whatever the constructor receives, so `getCount` relies on the
     * caller passing a non-null list.
     */
    private List<ProfitExtractRecordItemBean> records = new ArrayList<>();
    private Context context;

    public ProfitExtractRecordAdapter(List<ProfitExtractRecordItemBean> records, Context context) {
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

        final ProfitExtractRecordItemBean bean = records.get(position);
        ViewHolder holder = null;
        // Recycled views are assumed to hold a `ViewHolder` tag, because this adapter inflates
        // only one row layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_commission_withdrawal_record, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //申请时间
        holder.timeTv.setText(com.ab.util.DateUtils.formatSmartFromString(bean.getApplyTime(), "yyyy-MM-dd HH:mm"));
        //提现编码
        holder.codeTv.setText(String.format("提取编号：%s", bean.getCode()));
        //提现状态
        holder.statusTv.setText(String.format("提取至银行卡(%s)", bean.getStatusDesc()));
        //提现金额
        holder.priceTv.setText(MoneyUtils.formatMoney(bean.getMoney()));

        //状态为400或101且备注不为空时显示备注
        if ((bean.getStatus() == 400 || bean.getStatus() == 101) && bean.getComment() != null && bean.getComment().length() > 0) {
            holder.remarkTv.setText(String.format("备注：%s", bean.getComment()));
            holder.remarkLayout.setVisibility(View.VISIBLE);
        } else {
            // Hiding the remark in the else branch clears a remark that a recycled row showed for
            // an earlier record.
            holder.remarkLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        protected TextView timeTv;
        protected TextView codeTv;
        protected TextView statusTv;
        protected TextView priceTv;
        protected TextView remarkTv;
        protected LinearLayout remarkLayout;

        ViewHolder(View view) {
            timeTv = (TextView) view.findViewById(R.id.id_time_tv);
            codeTv = (TextView) view.findViewById(R.id.id_withdraw_code);
            statusTv = (TextView) view.findViewById(R.id.id_withdraw_status);
            priceTv = (TextView) view.findViewById(R.id.id_price_tv);
            remarkTv = (TextView) view.findViewById(R.id.tv_remark);
            remarkLayout = (LinearLayout) view.findViewById(R.id.ll_remark);
        }
    }
}
