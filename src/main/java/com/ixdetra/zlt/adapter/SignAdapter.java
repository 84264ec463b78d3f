/*
 * Lists contracts and lets unsigned ones be signed. setSignBeans supplies the data and redraws.
 * getView formats the apply date, names the contract type through AppEdition, and shows a validity
 * range for signed contracts or a month count for any other status. Unsigned contracts are
 * highlighted in orange and show a sign button. Taps go to the optional SignClickListener: the
 * sign button reports onSignClicked and the row reports onItemClicked.
 */
package com.ixdetra.zlt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.bean.SignBean;
import com.ixdetra.zlt.enums.AppEdition;
import com.ixdetra.zlt.enums.ContractStatus;

import java.util.List;

public class SignAdapter extends BaseAdapter {

    /**
     * Used only to look up the status colors. Inflation uses the parent's context.
     */
    private Context context;

    private List<SignBean> signBeans;

    /**
     * Optional. While it is null, taps on rows and on the sign button do nothing.
     */
    private SignClickListener listener;

    public SignAdapter(Context context) {
        this.context = context;
    }

    /**
     * Indexes the list directly, so it throws before setSignBeans has run or for an out-of-range
     * position.
     */
    public SignBean getSignBean(int position) {
        return signBeans.get(position);
    }

    public void setListener(SignClickListener listener) {
        this.listener = listener;
    }

    public void setSignBeans(List<SignBean> signBeans) {
        this.signBeans = signBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return signBeans == null ? 0 : signBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return getSignBean(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup parent) {

        SignHolder holder;

        // Reuses a row only when its tag is a SignHolder, which keeps the cast in the else branch
        // from meeting another holder type.
        if (v == null || !(v.getTag() instanceof SignHolder)) {

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign, null);
            holder = new SignHolder(v);
            v.setTag(holder);

        } else {

            holder = (SignHolder) v.getTag();
        }

        final SignBean signBean = getSignBean(i);

        holder.applyTimeView.setText(com.ab.util.DateUtils.reformatDate(signBean.getApplyDate(), "yyyy-MM-dd"));
        // The numeric contract type is mapped through AppEdition.fromCode, and its toString is the
        // text shown.
        holder.typeView.setText(AppEdition.fromCode(signBean.getContractType()).toString());
        // A SIGNED contract shows its range as "yyyy-MM-dd~yyyy-MM-dd". Any other status shows the
        // month count with the 个月 suffix, so 12 becomes "12个月".
        if (ContractStatus.SIGNED.getCode() == signBean.getContractStatus()) {

            holder.validDateView.setText(com.ab.util.DateUtils.reformatDate(signBean.getBeginDate(),
                    "yyyy-MM-dd") + "~" + com.ab.util.DateUtils.reformatDate(signBean.getEndDate(),
                    "yyyy-MM-dd"));

        } else {

            holder.validDateView.setText(signBean.getContractMonth() + "个月");
        }
        holder.statusView.setText(signBean.getContractStatusDesc());

        // Only UNSIGN shows the sign button and orange text. Every other status hides the button
        // and uses shallow black. Both branches set all three views, so a recycled row never keeps
        // another contract's state.
        if (signBean.getContractStatus() == ContractStatus.UNSIGN.getCode()) {

            holder.signView.setVisibility(View.VISIBLE);
            holder.statusTitleView.setTextColor(context.getResources()
                    .getColor(R.color.text_orange));
            holder.statusView.setTextColor(context.getResources().getColor(R.color.text_orange));

        } else {

            holder.signView.setVisibility(View.GONE);
            holder.statusTitleView.setTextColor(context.getResources()
                    .getColor(R.color.text_shallow_black));
            holder.statusView.setTextColor(context.getResources()
                    .getColor(R.color.text_shallow_black));
        }

        // Both listeners are set again on each bind and capture this row's signBean, so a recycled
        // row reports the contract it now shows.
        holder.signView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 提交签约
                if (listener != null) {
                    listener.onSignClicked(signBean);
                }
            }
        });

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 合同详情
                if (listener != null) {
                    listener.onItemClicked(signBean);
                }
            }
        });

        return v;
    }

    /**
     * Static holder that binds its six views from the row root once, at inflation.
     */
    static class SignHolder {

        protected TextView applyTimeView;
        protected TextView typeView;
        protected TextView validDateView;
        protected TextView statusTitleView;
        protected TextView statusView;
        protected TextView signView;

        SignHolder(View v) {

            bindViews(v);
        }

        private void bindViews(View root) {

            applyTimeView = (TextView) root.findViewById(R.id.tv_apply_time);
            typeView = (TextView) root.findViewById(R.id.tv_type);
            validDateView = (TextView) root.findViewById(R.id.tv_valid_date);
            statusTitleView = (TextView) root.findViewById(R.id.tv_status_title);
            statusView = (TextView) root.findViewById(R.id.tv_status);
            signView = (TextView) root.findViewById(R.id.tv_sign);
        }
    }

    /**
     * Both callbacks receive the SignBean of the tapped row. They are called only while a listener
     * is set.
     */
    public interface SignClickListener {

        /**
         * 点击合同项
         *
         * @param signBean 合同
         */
        public void onItemClicked(SignBean signBean);

        /**
         * 点击签约按钮
         *
         * @param signBean 合同
         */
        public void onSignClicked(SignBean signBean);
    }
}
