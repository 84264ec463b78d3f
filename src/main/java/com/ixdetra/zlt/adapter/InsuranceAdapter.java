/*
 * Shows a single-choice list of insurance options for a given number of copies, each row with the
 * name, the unit price times the quantity, and a subtotal. One row, tracked by selectedPosition,
 * is checked at a time, and tapping a row moves the selection and redraws the list. Each time the
 * checked row is bound, its Insurance is passed to the listener. The listener also receives an
 * option's description and notice when that option's explanation area is tapped.
 */
package com.ixdetra.zlt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.model.Insurance;
import com.ixdetra.zlt.utils.MoneyUtils;

import java.util.List;

public class InsuranceAdapter extends BaseAdapter {

    private Context context;
    //私有变量,保存所有险种信息
    private List<Insurance> insurances;
    //份数
    private int quantity = 0;
    //选中item的下标，默认第一项
    private int selectedPosition = 0;
    //保险列表View交互
    private InsuranceListener listener;

    public interface InsuranceListener {
        //当有选中险种时
        void onInsuranceSelected(Insurance insurance);

        //当点击保险说明时，调用此Listener
        void onInsuranceExplain(String desc, String notice);
    }

    public InsuranceAdapter(Context context, InsuranceListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 赋值方法
     */
    public void setInsurances(List<Insurance> insurances, int quantity) {
        // The selection index keeps the old position for the new list. If that position is past
        // the end, it returns to the first row so that a row is checked and reported.
        this.insurances = insurances;
        this.quantity = quantity;
        if (insurances == null || selectedPosition >= insurances.size()) {
            selectedPosition = 0;
        }

        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // Before setInsurances is first called the list is null, so the view shows no rows.
        return insurances == null ? 0 : insurances.size();
    }

    @Override
    public Object getItem(int position) {
        return insurances.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final InsuranceViewHolder holder;
        final Insurance insurance = insurances.get(position);
        if (null == convertView) {
            holder = new InsuranceViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_insurance, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.id_insurance_checkbox);
            holder.price = (TextView) convertView.findViewById(R.id.id_univalent);
            holder.subtotal = (TextView) convertView.findViewById(R.id.id_subtotal);
            holder.explain = (LinearLayout) convertView.findViewById(R.id.id_explain);
            holder.name = (TextView) convertView.findViewById(R.id.id_insurance_name);

            convertView.setTag(holder);
        } else {
            holder = (InsuranceViewHolder) convertView.getTag();
        }

        holder.name.setText(insurance.getName());
        // The subtotal multiplies the unit price by the copy count: a price of 20 with quantity 3
        // passes 60 to formatPrice, and quantity 0 gives formatPrice(0).
        holder.price.setText("￥" + insurance.getPrice() + "/份×" + quantity);
        holder.subtotal.setText("小计：" + MoneyUtils.formatPrice(insurance.getPrice() * quantity));

        //如果item为选中项，勾选并通知监听器
        if (position == selectedPosition) {
            holder.checkBox.setChecked(true);
            if (listener != null) {
                listener.onInsuranceSelected(insurance);
            }
        } else {
            // The box is unchecked explicitly because a reused row may still be checked from its
            // earlier position.
            holder.checkBox.setChecked(false);
        }

        // A fresh listener is set on each bind so its captured position matches the row's current
        // data. Redrawing all rows then checks the new row and unchecks the old one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });

        //点击说明
        holder.explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onInsuranceExplain(insurance.getDesc(), insurance.getNotice());
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the views of one row, looked up once and stored as the row view's tag.
     */
    class InsuranceViewHolder {
        CheckBox checkBox;
        TextView price;
        TextView subtotal;
        LinearLayout explain;
        TextView name;
    }
}
