/*
 * Shows a bill's extra fee items as rows of fee name and formatted amount. Which amount is shown
 * depends on each item's type. Rows are reused through a static holder kept in the view's tag, and
 * getItem passes through getFeeItem.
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

public class OtherFeeAdapter2 extends BaseAdapter {

    private List<BillDetailBean.OtherFeeListBean> feeItems;

    public OtherFeeAdapter2(List<BillDetailBean.OtherFeeListBean> feeItems) {
        this.feeItems = feeItems;
    }

    public BillDetailBean.OtherFeeListBean getFeeItem(int pos) {
        return feeItems.get(pos);
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getFeeItem reads the list directly, so it needs a non-null
        // list and a valid index.
        return feeItems == null ? 0 : feeItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getFeeItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        OtherFeeHolder holder;

        // A reused view is taken only if its tag is an OtherFeeHolder; any other view is replaced
        // by a fresh inflation.
        if (convertView != null && convertView.getTag() instanceof OtherFeeHolder) {
            holder = (OtherFeeHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preview_bill_fee, null);
            holder = new OtherFeeHolder(convertView);
            convertView.setTag(holder);
        }

        BillDetailBean.OtherFeeListBean otherFeeListBean = getFeeItem(position);

        holder.feeNameTv.setText(otherFeeListBean.getFeeItemName());

        // Type 0 shows getFeeItemValue and any other type shows getFeeItemMoney. Both go through
        // MoneyUtils.formatFee.
        if (otherFeeListBean.getFeeItemType()==0) {
            holder.feeDescTv.setText(MoneyUtils.formatFee(otherFeeListBean.getFeeItemValue()));
        }else{
            holder.feeDescTv.setText(MoneyUtils.formatFee(otherFeeListBean.getFeeItemMoney()));
        }

        return convertView;
    }

    /**
     * Looks up the two text views once, when the holder is built.
     */
    static class OtherFeeHolder {
        protected TextView feeNameTv;
        protected TextView feeDescTv;

        OtherFeeHolder(View view) {
            bindViews(view);
        }

        private void bindViews(View view) {
            feeNameTv = (TextView) view.findViewById(R.id.tv_other_fee_name);
            feeDescTv = (TextView) view.findViewById(R.id.tv_other_fee_desc);
        }
    }
}
