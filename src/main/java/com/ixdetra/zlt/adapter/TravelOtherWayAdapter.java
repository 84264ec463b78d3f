/*
 * Lists product destinations by name and highlights one selected position in orange, with the rest
 * in deep gray. setCities and setSelectedPosition both trigger a redraw. The selection is stored
 * only as an index, so after setCities the same index stays highlighted even if the list changed.
 */
package com.ixdetra.zlt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.bean.FindProductsBean;

import java.util.ArrayList;
import java.util.List;

public class TravelOtherWayAdapter extends BaseAdapter {

    private Context context;
    /**
     * The empty default is replaced by setCities. A null list makes getCount return zero.
     */
    private List<FindProductsBean> cities = new ArrayList<>();
    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition runs. An index
     * outside the list, such as -1, highlights no row.
     */
    private int selectedPosition;

    public TravelOtherWayAdapter(Context context) {
        this.context = context;

    }

    /**
     * Indexes the list directly, so an out-of-range position throws.
     */
    public FindProductsBean getCity(int position) {
        return cities.get(position);

    }

    public void setCities(List<FindProductsBean> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities != null ? cities.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getCity(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FindProductsBean city = cities.get(position);
        CityHolder holder;
        if (null == convertView) {
            holder = new CityHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_citylist, null);

            holder.nameView = (TextView) convertView.findViewById(R.id.id_city_name);

            convertView.setTag(holder);
        } else {
            holder = (CityHolder) convertView.getTag();
        }

        // trim removes surrounding whitespace from the name and requires getName to be non-null.
        holder.nameView.setText(city.getName().trim());
        // Both branches set a color, so a recycled row loses the highlight once it no longer
        // matches selectedPosition.
        if (selectedPosition == position) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.text_orange));
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.text_deep_gray));
        }

        return convertView;
    }

    class CityHolder {
        TextView nameView;
    }
}
