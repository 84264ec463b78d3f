/*
 * Lists overdue installments in the same row layout as the unpaid bill list. setOverdueList
 * supplies the data and redraws, and getCount returns zero while no list is set. getView reuses
 * BillListAdapter.BillHolder, shows the supplier order code and the installment money, and makes
 * the go button open the order detail screen with only the order code.
 */
package com.ixdetra.zlt.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.bean.UnpaidInfoBean;
import com.ixdetra.zlt.ui.activity.OrderDetailActivity;
import com.ixdetra.zlt.utils.MoneyUtils;

import java.util.List;

public class OverdueListAdapter extends BaseAdapter {

    private List<UnpaidInfoBean.OverdueListBean> overdueList;

    /**
     * Indexes the list directly, so it throws before setOverdueList has run or for an out-of-range
     * position.
     */
    public UnpaidInfoBean.OverdueListBean getOverdue(int position) {

        return overdueList.get(position);
    }

    public void setOverdueList(List<UnpaidInfoBean.OverdueListBean> overdueList) {

        this.overdueList = overdueList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return overdueList == null ? 0 : overdueList.size();
    }

    @Override
    public Object getItem(int i) {
        return getOverdue(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup parent) {

        BillListAdapter.BillHolder holder;

        // Both adapters tag rows with BillHolder, so a row inflated by either one passes this
        // check and is reused.
        if (v == null || !(v.getTag() instanceof BillListAdapter.BillHolder)) {

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unpaid_dialog, null);
            holder = new BillListAdapter.BillHolder(v);
            v.setTag(holder);

        } else {

            holder = (BillListAdapter.BillHolder) v.getTag();
        }

        final UnpaidInfoBean.OverdueListBean overdue = getOverdue(i);

        holder.codeView.setText(overdue.getSupplierOrderCode());
        // Shows getStagesMoney, the installment amount, where the bill list shows the bill total.
        holder.priceView.setText(MoneyUtils.format(overdue.getStagesMoney()));

        holder.goView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No IsBillPay extra is added here, so the detail screen receives only the order
                // code.
                Intent intent = new Intent(v.getContext(), OrderDetailActivity.class);
                intent.putExtra("OrderCode", overdue.getOrderCode());
                v.getContext().startActivity(intent);
            }
        });

        return v;
    }
}
