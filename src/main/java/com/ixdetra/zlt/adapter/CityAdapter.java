/*
 * Lists city names for picking one, coloring the picked row orange and the rest deep gray. The
 * highlight follows selectedIndex, a row position set from outside through setSelectedIndex, which
 * redraws the list. The adapter itself handles no clicks.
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

public class CityAdapter extends BaseAdapter {

    private Context context;
    private List<FindProductsBean> cities = new ArrayList<FindProductsBean>();
    /**
     * Position of the highlighted row. The default of -1 matches no position, so no row is
     * highlighted until one is set.
     */
    private int selectedIndex = -1;

    public CityAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置选中城市
     *
     * @param selectedIndex
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        this.notifyDataSetChanged();
    }

    public void setCities(List<FindProductsBean> cities) {
        // Accepts null, in which case getCount returns 0 and no rows are drawn.
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities != null ? cities.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FindProductsBean bean = cities.get(position);
        CityHolder holder;
        if (convertView == null) {
            holder = new CityHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_citylist, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.id_city_name);
            convertView.setTag(holder);
        } else {
            holder = (CityHolder) convertView.getTag();
        }
        // Names are trimmed before display, so a name with surrounding spaces still lines up.
        holder.nameView.setText(bean.getName().trim());

        //选中城市变色
        if (selectedIndex == position) {
            // The color is set in both branches because a recycled row may keep the orange from
            // its previous position. Example: with selectedIndex 2, only row 2 turns orange.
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
