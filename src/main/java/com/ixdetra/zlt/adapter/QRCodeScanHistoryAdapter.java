/*
 * Shows scanned QR code contents with their date, formatted as year-month-day. A tap on a row
 * hands that history entry to an optional `OnHistoryClickListener`. A long press copies the
 * content to the system clipboard and shows a toast. `setHistories` replaces the list and redraws
 * it.
 */
package com.ixdetra.zlt.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.bean.QRCodeScanHistoryBean;
import com.ixdetra.zlt.utils.ToastUtil;

import java.util.List;

/**
 * 二维码扫描历史适配器
 */
public class QRCodeScanHistoryAdapter extends BaseAdapter {

    private List<QRCodeScanHistoryBean> histories;
    private OnHistoryClickListener listener;

    public void setOnHistoryClickListener(OnHistoryClickListener listener) {
        this.listener = listener;
    }

    public void setHistories(List<QRCodeScanHistoryBean> histories) {
        this.histories = histories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return histories == null ? 0 : histories.size();
    }

    @Override
    public Object getItem(int i) {
        return histories.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_qrcode_scan_history, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final QRCodeScanHistoryBean history = histories.get(i);
        holder.contentTv.setText(history.getContent());
        holder.timeTv.setText(com.ab.util.DateUtils.reformatDate(history.getTime(), "yyyy-MM-dd"));

        // The listener is checked at click time rather than at bind time, so one set after the
        // rows are drawn still receives taps.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onHistoryClick(history);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Any exception while getting the clipboard service or setting the clip is caught,
                // and a failure toast is shown instead of crashing.
                try {
                    ClipboardManager clip = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setPrimaryClip(ClipData.newPlainText("label", history.getContent()));
                    ToastUtil.showToast("复制成功");
                } catch (Exception e) {
                    ToastUtil.showToast("复制失败");
                }
                // Returning true consumes the long press, so the normal click handler does not
                // also fire after a copy.
                return true;
            }
        });

        return view;
    }

    class ViewHolder {
        protected TextView contentTv;
        protected TextView timeTv;

        ViewHolder(View view) {
            contentTv = (TextView) view.findViewById(R.id.tv_content);
            timeTv = (TextView) view.findViewById(R.id.tv_time);
        }
    }

    public interface OnHistoryClickListener {
        void onHistoryClick(QRCodeScanHistoryBean history);
    }
}
