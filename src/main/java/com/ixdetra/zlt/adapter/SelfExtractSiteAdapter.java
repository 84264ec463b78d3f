/*
 * Lists self pickup sites with the name, the address and a contact phone line, and recycles rows
 * through SiteViewHolder. getSiteAt serves both getItem and getView.
 */
package com.ixdetra.zlt.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.bean.SelfExtractSiteBean;

import java.util.List;

/**
 * 自提点适配器
 */

public class SelfExtractSiteAdapter extends BaseAdapter {
    Activity activity;
    LayoutInflater inflater = null;
    List<SelfExtractSiteBean> siteList;

    public SelfExtractSiteAdapter(Activity activity, List<SelfExtractSiteBean> siteList) {
        this.activity = activity;
        this.siteList = siteList;
        inflater = LayoutInflater.from(activity);
    }

    public SelfExtractSiteBean getSiteAt(int position) {
        // Returns null for a null or empty list; a position past the end still throws.
        return siteList == null || siteList.size() == 0 ? null : siteList.get(position);
    }

    @Override
    public int getCount() {
        return siteList == null ? 0 : siteList.size();
    }

    @Override
    public Object getItem(int position) {
        return getSiteAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        SiteViewHolder holder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_pcontract_self_extract_choose, null);
            holder = new SiteViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (SiteViewHolder) view.getTag();
        }
        // getView is only reached for positions below getCount, so site is not null here.
        SelfExtractSiteBean site = getSiteAt(position);
        holder.titleView.setText(site.getName());
        holder.addressView.setText(site.getAddress());
        // The phone gets a contact-phone label prefix; a null phone becomes the text "null"
        // through string concatenation.
        holder.phoneView.setText("联系电话：" + site.getPhone());
        return view;
    }


    static class SiteViewHolder {
        protected TextView titleView;
        protected TextView addressView;
        protected TextView phoneView;

        /**
         * Finds the three text views once, when the row is inflated.
         */
        SiteViewHolder(View view) {
            bindViews(view);
        }

        private void bindViews(View view) {
            titleView = (TextView) view.findViewById(R.id.tv_title);
            addressView = (TextView) view.findViewById(R.id.tv_address);
            phoneView = (TextView) view.findViewById(R.id.tv_phone);
        }
    }
}
