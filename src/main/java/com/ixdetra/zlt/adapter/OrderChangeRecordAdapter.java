/*
 * Lists order change requests with their apply time, description, remark and status text. Taps are
 * passed to an optional `OnChangeActionListener` as the record's change code: a tap on the history
 * area reports a history click, and a tap on the cancel button reports a cancel. The cancel button
 * is shown only for records whose status is 100. `setRecords` replaces the list and redraws it.
 */
package com.ixdetra.zlt.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.bean.OrderChangeRecordBean;

import java.util.List;

/**
 * 订单变更记录Adapter
 */
public class OrderChangeRecordAdapter extends BaseAdapter {

    private List<OrderChangeRecordBean> records;
    private OnChangeActionListener listener;

    /**
     * Returns null only when no list is set. Otherwise it reads straight from the list, so the
     * position must be in range.
     */
    public OrderChangeRecordBean getChangeRecord(int pos) {
        return records == null ? null : records.get(pos);
    }

    /**
     * The listener may be null. Clicks are then ignored, since both handlers check for it first.
     */
    public void setOnChangeActionListener(OnChangeActionListener listener) {
        this.listener = listener;
    }

    public void setRecords(List<OrderChangeRecordBean> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return getChangeRecord(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view whose tag is not a `ViewHolder` is inflated again instead of being cast.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_modify_hository, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrderChangeRecordBean bean = records.get(position);
        holder.applyTimeTv.setText(com.ab.util.DateUtils.reformatDate(bean.getApplyDate(), "yyyy-MM-dd HH:mm"));
        holder.modifyContentTv.setText(bean.getChangeDescription());
        holder.modifyCommentTv.setText(bean.getChangeRemark());
        holder.applyStatusTv.setText(bean.getChangeStatusDesc());
        // Status 100 is the only value that makes the cancel button visible. Every other status
        // hides it explicitly, so a recycled row does not keep a button from its previous record.
        if (bean.getChangeStatus() == 100) {
            holder.cancelButton.setVisibility(View.VISIBLE);
        } else {
            holder.cancelButton.setVisibility(View.GONE);
        }

        // The bean is stored on both clickable views at every bind, so the handlers report the
        // change code of the record now shown, not the one the view was first created for.
        holder.historyLayout.setTag(bean);
        holder.cancelButton.setTag(bean);

        holder.historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHistoryClick(((OrderChangeRecordBean) v.getTag()).getChangeCode());
                }
            }
        });

        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(((OrderChangeRecordBean) v.getTag()).getChangeCode());
                }
            }
        });
        return convertView;
    }

    /**
     * Receives the change code of the tapped record rather than the record itself or its position.
     */
    public interface OnChangeActionListener {
        void onHistoryClick(String changeCode);

        void onCancel(String changeCode);
    }

    static class ViewHolder {

        protected TextView applyTimeTv;
        protected TextView applyStatusTv;
        protected TextView modifyContentTv;
        protected TextView modifyCommentTv;
        protected LinearLayout historyLayout;
        protected Button cancelButton;

        ViewHolder(View view) {
            applyTimeTv = (TextView) view.findViewById(R.id.tv_apply_time);
            applyStatusTv = (TextView) view.findViewById(R.id.tv_apply_status);
            modifyContentTv = (TextView) view.findViewById(R.id.tv_modify_content);
            modifyCommentTv = (TextView) view.findViewById(R.id.tv_modify_comment);
            historyLayout = (LinearLayout) view.findViewById(R.id.ll_modify_history);
            cancelButton = (Button) view.findViewById(R.id.btn_apply_cancel);
        }
    }
}
