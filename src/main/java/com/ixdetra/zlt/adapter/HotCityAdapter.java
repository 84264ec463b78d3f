/*
 * Backs a hot-city list: each row shows the city's name and loads its image from the bean's URL
 * through ImageLoader. setCities replaces the list and redraws, and getView reuses inflated rows
 * through a view holder stored in the tag.
 */
package com.ixdetra.zlt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.bean.FindProductsBean;
import com.ixdetra.zlt.utils.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * hot城市列表
 */
public class HotCityAdapter extends BaseAdapter {
    private Context context;
    private List<FindProductsBean> cities = new ArrayList<FindProductsBean>();
    /**
     * Overwritten in each getView with the content of the city rendered most recently.
     */
    private String description; // 城市描述

    public HotCityAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setCities(List<FindProductsBean> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (cities != null) ? cities.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns the Integer 0 rather than a bean, so callers that cast the
        // result need to check for that.
        return (cities != null) ? cities.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // There is no null check here; the list view requests only positions below getCount, which
        // is 0 for a null list.
        FindProductsBean bean = cities.get(position);

        HotCityHolder holder = null;
        // Child views are looked up once per inflated view and cached in the tag for recycled
        // views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_findproducts_hotcity, null);
            holder = new HotCityHolder();
            holder.name = (TextView) convertView.findViewById(R.id.id_city_name);
            holder.englishName = (TextView) convertView.findViewById(R.id.id_city_english_name);
            holder.icon = (ImageView) convertView.findViewById(R.id.id_city_icon);
            convertView.setTag(holder);
        } else
            holder = (HotCityHolder) convertView.getTag();

        holder.name.setText(bean.getName());
        description = bean.getContent();
        ImageLoader.loadUrl(context, bean.getImg(), holder.icon);

        return convertView;
    }

    /**
     * Holds a row's child views so they are looked up once per inflated view.
     */
    class HotCityHolder {
        TextView name;
        TextView englishName;
        ImageView icon;
    }
}
