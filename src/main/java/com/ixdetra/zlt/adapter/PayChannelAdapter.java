/*
 * Lists payment channels as rows of icon, name, remark and checkbox, and keeps one selected
 * channel. setPayChannels and setBalance store their input and redraw the list. getView builds
 * each row's remark from the channel's description and fee rate; for the balance channel it also
 * compares the value passed to setBalance with the channel's own balance. Tapping a row marks it
 * selected, redraws so only that row is checked, then reports it to the listener from
 * setSelectListener. A balance row whose balance is below the stored value cannot be selected.
 */
package com.ixdetra.zlt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.bean.PayChannelBean;
import com.ixdetra.zlt.enums.PaymentMethod;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.image.ImageLoader;

import java.util.List;

/**
 * 支付方式展示适配器
 */
public class PayChannelAdapter extends BaseAdapter {

    private PayChannelSelectListener listener;
    private List<PayChannelBean> payChannels;
    /**
     * Compared by reference in getView, so after setPayChannels no row shows as checked unless
     * this same object is in the new list.
     */
    private PayChannelBean selectedChannel;
    private Context context;
    /**
     * Stays 0 until setBalance is called, so by default a balance row counts as insufficient only
     * when its own balance is negative.
     */
    private double balance;

    public PayChannelAdapter(Context context) {
        this.context = context;
    }


    public void setBalance(double balance) {
        this.balance = balance;
        notifyDataSetChanged();
    }

    public void setSelectListener(PayChannelSelectListener listener) {
        this.listener = listener;
    }

    public void setPayChannels(List<PayChannelBean> payChannels) {
        this.payChannels = payChannels;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero rows until setPayChannels supplies a list, so getView is not reached while the list
        // is null.
        return payChannels == null ? 0 : payChannels.size();
    }

    @Override
    public Object getItem(int position) {
        return payChannels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PayChannelBean payChannel = payChannels.get(position);

        PayChannelViewHolder holder;
        // Child views are looked up once and cached in the tag; a recycled row reuses the holder,
        // and every field is overwritten below.
        if (convertView == null) {
            holder = new PayChannelViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_way, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.id_pay_cb);
            holder.icon = (ImageView) convertView.findViewById(R.id.id_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.id_pay_way_tv);
            holder.remarkText = (TextView) convertView.findViewById(R.id.id_pay_remark);
            convertView.setTag(holder);
        } else {
            holder = (PayChannelViewHolder) convertView.getTag();
        }

        ImageLoader.loadUrl(context, payChannel.getPayWayImg(), holder.icon);
        holder.nameText.setText(payChannel.getPayWayName());
        // The checked state is set on every bind so a recycled row does not keep another row's
        // check.
        holder.checkBox.setChecked(selectedChannel == payChannel);

        String remark = payChannel.getPayWayDesc();
        if (PaymentMethod.Balance.getCode().equals(payChannel.getPayChannel())) {
            // Example: after setBalance(200), a channel balance of 150 adds the insufficient
            // suffix. A balance of 300 shows the formatted available balance, plus the fee
            // percentage inside the same parentheses when the rate is above 0.
            if (balance > payChannel.getPayWayBalance()) {
                remark += "(余额不足)";
            } else {
                remark += "(可用余额： " + MoneyUtils.formatMoney(payChannel.getPayWayBalance());
                if (payChannel.getPayWayRate() > 0.0) {
                    remark += "  手续费:" + MoneyUtils.formatMoney(payChannel.getPayWayRate()) + "%";
                }
                remark += ")";
            }
        } else {
            if (payChannel.getPayWayRate() > 0.0) {
                remark += "(手续费:" + MoneyUtils.formatMoney(payChannel.getPayWayRate()) + "%)";
            }
        }

        holder.remarkText.setText(remark);

        // A new listener is attached on each bind so it captures this row's channel and position,
        // not those from an earlier use of the view.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same test as the remark: taps on an insufficient balance row change neither the
                // selection nor the listener.
                if (PaymentMethod.Balance.getCode().equals(payChannel.getPayChannel()) && balance > payChannel.getPayWayBalance()) {
                    return;
                }
                selectedChannel = payChannels.get(position);
                // The redraw comes first so the checkboxes show the new selection before the
                // listener reacts.
                notifyDataSetChanged();

                if (listener != null) {
                    listener.onChannelSelected(selectedChannel);
                }
            }
        });

        return convertView;
    }

    class PayChannelViewHolder {
        CheckBox checkBox;
        ImageView icon;
        TextView nameText;
        TextView remarkText;
    }

    public interface PayChannelSelectListener {
        void onChannelSelected(PayChannelBean payChannel);
    }
}
