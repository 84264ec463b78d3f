/*
 * Backs a product list of FindProductsBean rows, each showing a name and an image, with one row
 * drawn as selected. setProducts swaps the data and setSelectedPosition moves the highlight, and
 * both trigger a redraw. getView styles the row whose position equals selectedPosition differently
 * from all others. findPositionByCode lets a caller turn a product code into the index that
 * setSelectedPosition expects.
 */
package com.ixdetra.zlt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.bean.FindProductsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的Adapter
 */
public class FindProductsAdapter extends BaseAdapter {
    private Context context;
    /**
     * childList and type are overwritten on every getView call, so they always hold the values of
     * the row rendered most recently.
     */
    private List<FindProductsBean> childList; // 子栏目
    private List<FindProductsBean> products = new ArrayList<FindProductsBean>();
    private int type;
    /**
     * Holds the position passed to the latest getView call, which depends on the order the list
     * view requests rows.
     */
    public int lastPosition;
    /**
     * Defaults to 0, so the first row is highlighted until a caller sets another position.
     */
    private int selectedPosition; // 选中的位置

    public FindProductsAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Linear scan that returns the index of the first bean whose code equals code, so duplicates
     * resolve to the earliest match. For codes ["A","B","B"] and "B" the result is 1. A null list,
     * a null code or no match gives -1, and an exception such as a null element is printed and
     * also gives -1.
     */
    public int findPositionByCode(String code) {
        try {
            if (products != null && code != null) {
                int count = products.size();
                for (int i = 0; i < count; i++) {
                    if (code.equals(products.get(i).getCode())) {
                        return i;
                    }
                }
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Passing -1 from findPositionByCode highlights no row, since no position equals -1.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * The list is kept by reference; null makes getCount return 0.
     */
    public void setProducts(List<FindProductsBean> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (products == null) ? 0 : products.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no null or bounds check; callers stay below getCount().
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FindProductsBean bean = products.get(position);
        childList = bean.getListChild();
        type = bean.getType();

        FindProductsHolder holder = null;
        // Inflates the layout and looks up its child views only for a fresh view, then caches them
        // in the tag so recycled views skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_findproducts_list1, null);
            holder = new FindProductsHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.id_icon);
            holder.tagView = convertView.findViewById(R.id.id_tag);
            holder.background = (RelativeLayout) convertView
                    .findViewById(R.id.id_bg_rl);
            holder.travelWay = (TextView) convertView
                    .findViewById(R.id.id_travelway);
            convertView.setTag(holder);
        } else
            holder = (FindProductsHolder) convertView.getTag();

        holder.travelWay.setText(bean.getName());

        // The placeholder is the icon's current drawable, which on a recycled view is the previous
        // row's image, so that image stays until the new one loads.
        Glide.with(context).load(bean.getImg()).fitCenter().dontAnimate()
                .placeholder(holder.icon.getDrawable()).into(holder.icon);

        // 根据选中的位置
        if (position == selectedPosition) {
            // Both branches set the tag, background and text color, because a recycled view still
            // carries the previous row's styling.
            holder.tagView.setVisibility(View.VISIBLE);
            holder.background
                    .setBackgroundResource(R.drawable.find_products_item_selected);
            holder.travelWay.setTextColor(context.getResources().getColor(
                    R.color.text_green));
        } else {
            holder.tagView.setVisibility(View.INVISIBLE);
            holder.background
                    .setBackgroundResource(R.drawable.find_products_item_normal);
            holder.travelWay.setTextColor(context.getResources().getColor(
                    R.color.text_black));
        }

        lastPosition = position;

        return convertView;
    }

    /**
     * Caches the row's child views so they are looked up once per inflated view.
     */
    class FindProductsHolder {
        ImageView icon;
        View tagView;
        TextView travelWay;
        RelativeLayout background;
    }

}
