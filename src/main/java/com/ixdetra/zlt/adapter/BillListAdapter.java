/*
 * Feeds a list view with unpaid bill rows. The list arrives through setBillList, which triggers a
 * redraw, and getCount reports zero until then. getView reuses a row only when its tag is a
 * BillHolder, then shows the supplier order code and the formatted bill money. It also wires the
 * row's go button to open the order detail screen flagged as a bill payment. OverdueListAdapter
 * reuses BillHolder with the same row layout.
 */
package com.ixdetra.zlt.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.bean.UnpaidInfoBean;
import com.ixdetra.zlt.ui.activity.OrderDetailActivity;
import com.ixdetra.zlt.utils.MoneyUtils;

import java.util.List;

public class BillListAdapter extends BaseAdapter {

    private List<UnpaidInfoBean.BillListBean> billList;

    /**
     * Indexes the list directly, so it throws if setBillList has not run yet or the position is
     * out of range.
     */
    public UnpaidInfoBean.BillListBean getBill(int position) {

        return billList.get(position);
    }

    public void setBillList(List<UnpaidInfoBean.BillListBean> billList) {
        this.billList = billList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return billList == null ? 0 : billList.size();
    }

    @Override
    public Object getItem(int i) {
        return getBill(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup parent) {

        BillHolder holder;

        // The instanceof check turns away recycled views tagged by another holder type, so the
        // cast in the else branch only meets BillHolder tags.
        if (v == null || !(v.getTag() instanceof BillHolder)) {

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unpaid_dialog, null);
            holder = new BillHolder(v);
            v.setTag(holder);

        } else {

            holder = (BillHolder) v.getTag();
        }

        // bill is final so the click listener captures this row's bill. The listener is replaced
        // on every bind, so a recycled row opens the order it now shows.
        final UnpaidInfoBean.BillListBean bill = getBill(i);

        holder.codeView.setText(bill.getSupplierOrderCode());
        holder.priceView.setText(MoneyUtils.format(bill.getBillMoney()));

        holder.goView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), OrderDetailActivity.class);
                intent.putExtra("OrderCode", bill.getOrderCode());
                // The IsBillPay extra is what sets this screen apart from the overdue list, which
                // starts the same activity without it.
                intent.putExtra("IsBillPay", true);
                v.getContext().startActivity(intent);
            }
        });

        return v;
    }

    /**
     * Package-private and static, so OverdueListAdapter can build and cast it for the shared
     * item_unpaid_dialog layout.
     */
    static class BillHolder {

        protected TextView codeView;
        protected TextView priceView;
        protected TextView goView;

        BillHolder(View v) {

            bindViews(v);
        }

        private void bindViews(View root) {

            codeView = (TextView) root.findViewById(R.id.tv_code);
            priceView = (TextView) root.findViewById(R.id.tv_price);
            goView = (TextView) root.findViewById(R.id.tv_go);
        }
    }
}
