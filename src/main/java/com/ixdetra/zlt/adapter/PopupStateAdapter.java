/*
 * Shows an array of state strings in a popup list, one TextView per row, and recycles rows through
 * StateViewHolder.
 */
package com.ixdetra.zlt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdetra.zlt.R;

/**
 * 状态列表适配器
 */
public class PopupStateAdapter extends BaseAdapter {
    private String[] items;
    private Context context;

    public PopupStateAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null array counts as empty, so no position is requested from getItem or getView.
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String state = items[position];
        View view;
        StateViewHolder holder;
        if (convertView == null) {
            holder = new StateViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_popwindow_listview, null);
            holder.stateText = (TextView) view.findViewById(R.id.id_state_tv);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (StateViewHolder) view.getTag();
        }

        // The text is set on every bind because recycled rows keep the previous state.
        holder.stateText.setText(state);
        return view;
    }

    class StateViewHolder {
        TextView stateText;
    }
}
