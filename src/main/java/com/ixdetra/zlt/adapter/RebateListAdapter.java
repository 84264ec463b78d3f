/*
 * Lists commission orders with the pay time, product, contact, trade amount, profit and seller.
 * The `type` given to the constructor picks which start-date line is shown. Each row's operation
 * type ("pay" or "refund") and status pick which one of two type buttons and which one of four
 * status buttons to show. Tapping a row opens `RebateDetailActivity` with the order id and the
 * same `type`, so the detail screen knows which kind of list it came from.
 */
package com.ixdetra.zlt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.config.AppConfig;
import com.ixdetra.zlt.model.RebateListModel;
import com.ixdetra.zlt.ui.activity.Consignee.RebateDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class RebateListAdapter extends BaseAdapter {
    private List<RebateListModel> rebateList = new ArrayList<RebateListModel>();
    private Context context;

    /**
     * Compared with `AppConfig.requestCode2` and `AppConfig.requestCode3` to pick the date line,
     * and also forwarded to the detail screen.
     */
    private int type;

    public RebateListAdapter(List<RebateListModel> rebateList, Context context, int type) {
        this.rebateList = rebateList;
        this.context = context;
        this.type = type;
    }

    @Override
    public int getCount() {
        return rebateList.size();
    }

    @Override
    public Object getItem(int position) {
        return rebateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final RebateListModel rebate = rebateList.get(position);
        ViewHolder holder = null;
        // Only one row layout is inflated, so a recycled view always carries a `ViewHolder` tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rebate_order, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //订单日期
        holder.timeTv.setText(com.ab.util.DateUtils.formatSmartFromString(rebate.getPayTime(), "yyyy-MM-dd HH:mm"));

        //订单名称
        holder.titleTv.setText(rebate.getProductName());

        // 游客信息
        holder.userInfoTv.setText(String.format("%s(%s)", rebate.getContractUser(), rebate.getContractMobile()));

        //起始时间
        if (type == AppConfig.requestCode2) {
            holder.startTimeTv.setText(String.format("%s日起承保", com.ab.util.DateUtils.formatSmartFromString(rebate.getEffDate(), "yyyy-MM-dd")));
        } else if (type == AppConfig.requestCode3) {
            holder.startTimeTv.setText(String.format("%s日出发", com.ab.util.DateUtils.formatSmartFromString(rebate.getTakeoffDate(), "yyyy-MM-dd")));
        }

        //交易金额
        holder.amountTv.setText(String.format("交易金额:￥%.2f", rebate.getMoney()));

        //佣金
        holder.commissionTv.setText(String.format("佣金:￥%.2f", rebate.getProfit()));

        //销售来源
        holder.saleUserTv.setText(String.format("%s代售", rebate.getAdvisorName()));

        // All six buttons are hidden before the branches below run. Each branch then only turns on
        // what applies, and a recycled row cannot keep buttons from its previous order.
        holder.payButton.setVisibility(View.GONE);
        holder.refundButton.setVisibility(View.GONE);
        holder.unbackPaidButton.setVisibility(View.GONE);
        holder.backedButton.setVisibility(View.GONE);
        holder.unreturnButton.setVisibility(View.GONE);
        holder.returnedButton.setVisibility(View.GONE);

        //opType     pay      refund
        if ("pay".equals(rebate.getOpType())) {
            holder.payButton.setVisibility(View.VISIBLE);

            // Status 100 shows the "unback" badge and 101 shows the "backed" badge, each labelled
            // with the status description. Any other status shows only the pay button.
            if (rebate.getStatus() == 100) {
                holder.unbackPaidButton.setText(rebate.getStatusDescription());
                holder.unbackPaidButton.setVisibility(View.VISIBLE);
            } else if (rebate.getStatus() == 101) {
                holder.backedButton.setText(rebate.getStatusDescription());
                holder.backedButton.setVisibility(View.VISIBLE);
            }
        } else if ("refund".equals(rebate.getOpType())) {
            holder.refundButton.setVisibility(View.VISIBLE);
            // The same mapping applies to refunds. For example, a "refund" with status 101 shows
            // the refund button and the returned badge.
            if (rebate.getStatus() == 100) {
                holder.unreturnButton.setText(rebate.getStatusDescription());
                holder.unreturnButton.setVisibility(View.VISIBLE);
            } else if (rebate.getStatus() == 101) {
                holder.returnedButton.setText(rebate.getStatusDescription());
                holder.returnedButton.setVisibility(View.VISIBLE);
            }
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's own `context` starts the detail screen. The order id and the list
                // type go in as the "OrderId" and "type" extras.
                Intent intent = new Intent(context, RebateDetailActivity.class);
                intent.putExtra("OrderId",rebate.getId());
                intent.putExtra("type",type);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        protected TextView timeTv;
        protected Button payButton;
        protected Button refundButton;
        protected Button unbackPaidButton;
        protected Button backedButton;
        protected Button unreturnButton;
        protected Button returnedButton;
        protected TextView titleTv;
        protected TextView userInfoTv;
        protected TextView startTimeTv;
        protected TextView amountTv;
        protected TextView commissionTv;
        protected TextView saleUserTv;
        protected LinearLayout itemLayout;


        ViewHolder(View view) {
            timeTv = (TextView) view.findViewById(R.id.tv_time);
            payButton = (Button) view.findViewById(R.id.btn_order);
            refundButton = (Button) view.findViewById(R.id.btn_refund);
            unbackPaidButton = (Button) view.findViewById(R.id.btn_commission_unback);
            backedButton = (Button) view.findViewById(R.id.btn_commission_backed);
            unreturnButton = (Button) view.findViewById(R.id.btn_commission_unreturn);
            returnedButton = (Button) view.findViewById(R.id.btn_commission_returned);
            titleTv = (TextView) view.findViewById(R.id.tv_title);
            userInfoTv = (TextView) view.findViewById(R.id.tv_user_info);
            startTimeTv = (TextView) view.findViewById(R.id.tv_start_time);
            amountTv = (TextView) view.findViewById(R.id.tv_transaction_amount);
            commissionTv = (TextView) view.findViewById(R.id.tv_commission);
            saleUserTv = (TextView) view.findViewById(R.id.tv_sale_user);
            itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
        }
    }
}
