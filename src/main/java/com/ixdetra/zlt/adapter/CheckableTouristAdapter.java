/*
 * Shows a list of tourists, each with a check box, and keeps a list of selected tourist ids in
 * step with the check marks. `setTourists` and `setSelectedIds` can be called in either order, and
 * each one re-marks the beans through `markChecked`. After that, each tick or untick in a row
 * updates both the bean's checked flag and the shared `selectedIds` list. That list is the same
 * object the caller passed in or reads through `getSelectedIds`, so the caller sees every change
 * directly.
 */
package com.ixdetra.zlt.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.bean.TouristInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 可选游客列表Adapter
 */
public class CheckableTouristAdapter extends BaseAdapter {

    /**
     * The caller's list is held by reference, and beans in it get their checked flag changed in
     * place.
     */
    private List<TouristInfoBean> tourists;
    /**
     * Can hold the same id more than once, because `markChecked` never removes ids and the check
     * listener only adds or removes one copy at a time.
     */
    private List<Integer> selectedIds;

    /**
     * Sets the checked flag on each bean whose id appears in `selectedIds`, using a nested loop
     * over tourists times ids. Beans whose id is absent keep whatever flag they already had. If
     * either list is null, it only refreshes the views.
     */
    private void markChecked(List<TouristInfoBean> tourists, List<Integer> selectedIds) {
        if (tourists != null && selectedIds != null) {
            for (TouristInfoBean tourist : tourists) {
                for (int sTouristId : selectedIds) {
                    if (tourist.getIid() == sTouristId) {
                        tourist.setChecked(true);
                    }
                }
            }
        }
        this.notifyDataSetChanged();
    }

    public List<Integer> getSelectedIds() {
        return selectedIds;
    }

    public void setTourists(List<TouristInfoBean> tourists) {
        this.tourists = tourists;
        markChecked(this.tourists, selectedIds);
    }

    /**
     * Returns the name of the first tourist, in list order, whose id is selected. For example, if
     * ids [7, 3] are selected and the list order is 3 then 7, it returns tourist 3's name. It
     * returns "" when nothing matches or either list is null.
     */
    public String getSelectedName() {
        if (tourists != null && selectedIds != null) {
            for (TouristInfoBean tourist : tourists) {
                if (selectedIds.contains(tourist.getIid())) {
                    return tourist.getName();
                }
            }
        }
        return "";
    }


    public void setSelectedIds(List<Integer> selectedIds) {
        this.selectedIds = selectedIds;
        markChecked(tourists, this.selectedIds);
    }

    @Override
    public int getCount() {
        return tourists == null ? 0 : tourists.size();
    }

    @Override
    public Object getItem(int position) {
        return tourists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled view whose tag is not a `ViewHolder` is inflated again rather than cast, so
        // the cast in the else branch cannot fail.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_refund_reduce_tourist, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Tapping anywhere on the row flips the check box, and that fires the check listener bound
        // below. The holder is read from the row's tag, so a recycled row always toggles its own
        // current box.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckableTouristAdapter.ViewHolder holder = (CheckableTouristAdapter.ViewHolder) v.getTag();
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
            }
        });
        final TouristInfoBean bean = tourists.get(position);


        //游客姓名
        holder.nameTv.setText(bean.getName());

        //是否选中（先移除复用视图上的旧监听，避免改动上一条数据）
        holder.checkBox.setOnCheckedChangeListener(null);
        if (bean.isChecked()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        //手机号码和证件号码
        if (!TextUtils.isEmpty(bean.getMobilePhone())) {
            holder.phoneTv.setText("手机号:" + bean.getMobilePhone());
            holder.phoneTv.setVisibility(View.VISIBLE);
        } else {
            holder.phoneTv.setVisibility(View.GONE);
        }
        holder.cardNoTv.setText(bean.getCardTypeName() + ":" + bean.getCardNo());


        // The listener reads the bean from this tag rather than from the captured position, so it
        // always updates whichever tourist the row shows now.
        holder.checkBox.setTag(bean);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TouristInfoBean tourist = (TouristInfoBean) buttonView.getTag();
                tourist.setChecked(isChecked);
                // Creates the list lazily when no ids were ever set. After that, `getSelectedIds`
                // returns this new list rather than null.
                if (selectedIds == null) {
                    selectedIds = new ArrayList<>();
                }
                if (isChecked) {
                    selectedIds.add(tourist.getIid());
                } else {
                    // Boxing the id makes this call `remove(Object)`, which drops the first equal
                    // id. A plain int would call `remove(int index)` and delete by position
                    // instead.
                    selectedIds.remove(new Integer(tourist.getIid()));
                }
            }
        });

        return convertView;
    }


    static class ViewHolder {
        protected TextView nameTv;
        protected TextView phoneTv;
        protected TextView cardNoTv;
        protected CheckBox checkBox;

        ViewHolder(View view) {
            nameTv = (TextView) view.findViewById(R.id.id_tourist_name);
            phoneTv = (TextView) view.findViewById(R.id.id_tourist_phone);
            cardNoTv = (TextView) view.findViewById(R.id.id_tourist_card_no);
            checkBox = (CheckBox) view.findViewById(R.id.cb_select_tourist);
        }
    }
}
