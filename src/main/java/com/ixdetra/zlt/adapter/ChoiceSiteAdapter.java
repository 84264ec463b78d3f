/*
 * Shows sites as a grid or list of buttons in which exactly one position is highlighted at a time.
 * `selectedPosition` starts at 0, so the first site is highlighted before any click.
 * `selectedSite` is set either when the highlighted row is bound in `getView` or when a button is
 * clicked. Because of that, `getSelectedSite` returns null until one of those has happened.
 */
package com.ixdetra.zlt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.bean.ChoiceSiteBean;

import java.util.List;

public class ChoiceSiteAdapter extends BaseAdapter {
    private Context context;
    private List<ChoiceSiteBean> sites;

    public ChoiceSiteBean getSelectedSite() {
        return selectedSite;
    }

    private ChoiceSiteBean selectedSite;
    private int selectedPosition = 0;

    public ChoiceSiteAdapter(Context context, List<ChoiceSiteBean> sites) {
        this.context = context;
        this.sites = sites;
    }

    @Override
    public int getCount() {
        return sites == null ? 0 : sites.size();
    }

    @Override
    public Object getItem(int position) {
        return sites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ChoiceSiteBean site = sites.get(position);

        // The holder is only created when a new view is inflated. Recycled views are assumed to
        // carry a `ViewHolder` tag from an earlier call.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choice_site, null);
            holder = new ViewHolder();

            holder.cityTv = (TextView) convertView.findViewById(R.id.id_city_tv);
            holder.strokeView = convertView.findViewById(R.id.id_green_stroke_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The position is stored on the button at every bind, so a recycled button reports the row
        // it currently shows when clicked.
        holder.cityTv.setTag(position);

        if (position == selectedPosition) {
            holder.cityTv.setBackgroundResource(R.drawable.choice_site_green_btn);
            holder.strokeView.setVisibility(View.VISIBLE);
            selectedSite = site;
        } else {
            holder.cityTv.setBackgroundResource(R.drawable.choice_site_btn_bg);
            holder.strokeView.setVisibility(View.GONE);
        }

        // A click moves the highlight to this position and records the site.
        // `notifyDataSetChanged` then re-binds every row, which turns off the old highlight and
        // shows the new one.
        holder.cityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int pos = (int) v.getTag();
                selectedPosition = pos;
                selectedSite = site;
                notifyDataSetChanged();

            }
        });

        holder.cityTv.setText(site.getTitle());

        return convertView;
    }

    class ViewHolder {
        TextView cityTv;
        View strokeView;
    }
}
