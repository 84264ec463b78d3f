/*
 * Lists refund requests with amount, status, class and type descriptions, apply time, and modify
 * and cancel buttons. setItems replaces the list and redraws. getView binds the item from
 * getRefundItem, which callers can also use for typed access. Modify, cancel and row taps each
 * pass the bound item to the RefundActionListener. The two buttons appear only for statuses that
 * allow editing.
 */
package com.ixdetra.zlt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.bean.RefundItemBean;
import com.ixdetra.zlt.enums.RefundStatus;
import com.ixdetra.zlt.utils.MoneyUtils;

import java.util.List;

/**
 * 退款列表适配器
 */

public class RefundAdapter extends BaseAdapter {
    private List<RefundItemBean> items;
    private RefundActionListener listener;
    private Context context;

    public RefundAdapter(Context context) {
        this.context = context;
    }

    /**
     * Typed access shared by getItem and getView, so both return the same object for a position.
     */
    public RefundItemBean getRefundItem(int position) {
        return items.get(position);
    }

    public void setListener(RefundActionListener listener) {
        this.listener = listener;
    }

    public void setItems(List<RefundItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero rows until setItems supplies a list.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getRefundItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RefundViewHolder holder;
        if (convertView == null) {
            // Inflates with the parent's context; the holder then caches the seven child views in
            // the tag for reuse.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_refund, null);
            holder = new RefundViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RefundViewHolder) convertView.getTag();
        }

        // Fetched once the holder is ready, and captured as final for the three click handlers
        // below.
        final RefundItemBean refundItem = getRefundItem(position);
        // All three handlers are set again on every bind so a recycled row reports the item it now
        // shows; while no listener is set, taps do nothing.
        holder.modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onModifyClick(refundItem);
                }
            }
        });

        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick(refundItem);
                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(refundItem);
                }
            }
        });

        holder.priceText.setText(MoneyUtils.formatMoney(refundItem.getRefundMoney()));
        holder.statusText.setText(refundItem.getStatusDesc());
        holder.contentText.setText(refundItem.getClassDesc());
        holder.typeText.setText(refundItem.getTypeDesc());
        // The apply date is passed to com.ab.util.DateUtils.reformatDate with the pattern "yyyy-MM-dd HH:mm".
        holder.applyTimeText.setText(com.ab.util.DateUtils.reformatDate(refundItem.getApplyDate(), "yyyy-MM-dd HH:mm"));

        //待审核或被拒绝时可修改、撤销
        if (refundItem.getRefundStatus() == RefundStatus.WAIT_AUDIT.getCode() || refundItem.getRefundStatus() == RefundStatus.REFUSE.getCode()) {
            // Both branches set visibility, so buttons shown on a recycled editable row are hidden
            // again; a status equal to neither code hides both.
            holder.modifyButton.setVisibility(View.VISIBLE);
            holder.cancelButton.setVisibility(View.VISIBLE);
        } else {
            holder.modifyButton.setVisibility(View.GONE);
            holder.cancelButton.setVisibility(View.GONE);
        }

        return convertView;
    }

    public interface RefundActionListener {
        void onModifyClick(RefundItemBean item);

        void onCancelClick(RefundItemBean item);

        void onItemClick(RefundItemBean item);
    }

    /**
     * Static, so it keeps no adapter reference; its constructor resolves all seven views of one
     * inflated row.
     */
    static class RefundViewHolder {
        protected TextView priceText;
        protected TextView statusText;
        protected TextView contentText;
        protected TextView typeText;
        protected TextView applyTimeText;
        protected Button modifyButton;
        protected Button cancelButton;

        RefundViewHolder(View view) {
            bindViews(view);
        }

        private void bindViews(View convertView) {
            priceText = (TextView) convertView.findViewById(R.id.tv_refund_price);
            statusText = (TextView) convertView.findViewById(R.id.tv_refund_status);
            contentText = (TextView) convertView.findViewById(R.id.tv_refund_content);
            typeText = (TextView) convertView.findViewById(R.id.tv_refund_type);
            applyTimeText = (TextView) convertView.findViewById(R.id.tv_apply_time);
            modifyButton = (Button) convertView.findViewById(R.id.btn_modify);
            cancelButton = (Button) convertView.findViewById(R.id.btn_cancel);
        }
    }
}
