/*
 * Lists a bill's extra fee items, each as a name plus either a fixed amount or a percentage
 * formula. Rows are recycled through OtherFeeViewHolder, and getFeeAt serves both getItem and
 * getView.
 */
package com.ixdetra.zlt.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.bean.BillDetailBean;
import com.ixdetra.zlt.utils.MoneyUtils;

import java.util.List;

/**
 * 其他费用
 */

public class OtherFeeAdapter3 extends BaseAdapter {

    private List<BillDetailBean.OtherFeeListBean> feeList;

    public OtherFeeAdapter3(List<BillDetailBean.OtherFeeListBean> feeList) {
        this.feeList = feeList;
    }

    public BillDetailBean.OtherFeeListBean getFeeAt(int position) {
        return feeList.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getFeeAt is only reached for positions below this count.
        return feeList == null ? 0 : feeList.size();
    }

    @Override
    public Object getItem(int position) {
        return getFeeAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        OtherFeeViewHolder holder;
        // The instanceof check rejects both untagged views and views tagged with another type, and
        // a new row is inflated in either case.
        if (convertView != null && convertView.getTag() instanceof  OtherFeeViewHolder) {
            view = convertView;
            holder = (OtherFeeViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preview_bill_fee, null);
            holder = new OtherFeeViewHolder(view);
            view.setTag(holder);
        }

        BillDetailBean.OtherFeeListBean po = getFeeAt(position);
        holder.nameView.setText(po.getFeeItemName());
        // Type 0 shows a formatted fixed price. Any other type shows the value as a percentage
        // applied to the product group fee plus insurance, written out as that formula.
        if (po.getFeeItemType() == 0) {
            // 固定价格
            holder.valueView.setText(MoneyUtils.formatPrice(po.getFeeItemValue()));
        } else {
            // 比例价格
            holder.valueView.setText("(产品团费+保险费用)x"+ MoneyUtils.formatMoney(po.getFeeItemValue()) + "%");
        }

        return view;
    }

    static class OtherFeeViewHolder {
        protected TextView nameView;
        protected TextView valueView;

        OtherFeeViewHolder(View view) {
            bindViews(view);
        }

        private void bindViews(View view) {
            nameView = (TextView) view.findViewById(R.id.tv_other_fee_name);
            valueView = (TextView) view.findViewById(R.id.tv_other_fee_desc);
        }
    }
}
