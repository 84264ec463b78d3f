/*
 * Lists the travelers on an order. The list comes from the constructor or setTourists, and
 * setEditable switches between view mode and edit mode with a redraw. In edit mode each name gets
 * an adult or child tag and an edit icon appears. Tapping the icon starts EditTouristActivity for
 * result through the ViewTouristActivity passed in, so the result returns to that activity. Rows
 * flagged as changed show a marker in both modes.
 */
package com.ixdetra.zlt.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.activity.order.ViewTouristActivity;
import com.ixdetra.zlt.bean.TouristInfoBean;
import com.ixdetra.zlt.ui.activity.EditTouristActivity;

import java.util.ArrayList;
import java.util.List;

public class TouristAdapter extends BaseAdapter {

    private Context context;

    /**
     * The empty default is replaced by the constructor argument. Only getCount tolerates null;
     * getItem and getView index the list directly.
     */
    private List<TouristInfoBean> tourists = new ArrayList<>();

    /**
     * Starts false, so rows open in view mode: no edit icon and no adult or child tag.
     */
    private boolean editable = false;

    /**
     * Needed because startActivityForResult is called on an Activity, which the plain context
     * field does not guarantee.
     */
    private ViewTouristActivity activity;

    private String orderId;

    public TouristAdapter(Context context, List<TouristInfoBean> tourists, ViewTouristActivity activity,
            String orderId) {
        this.context = context;
        this.tourists = tourists;
        this.activity = activity;
        this.orderId = orderId;
    }

    public void setTourists(List<TouristInfoBean> tourists) {
        this.tourists = tourists;
        notifyDataSetChanged();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tourists != null ? tourists.size() : 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final TouristInfoBean touristInfo = tourists.get(position);
        TouristHolder holder;
        // Rows are reused on a null check alone, and the cast assumes every recycled view came
        // from this adapter.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tourist_3, null);
            holder = new TouristHolder();
            holder.changedView = (TextView) convertView.findViewById(R.id.tv_changed);
            holder.phoneView = (TextView) convertView.findViewById(R.id.id_tourist_phone);
            holder.nameView = (TextView) convertView.findViewById(R.id.id_tourist_name);
            holder.cardNoView = (TextView) convertView.findViewById(R.id.id_tourist_card_no);
            holder.editView = (ImageView) convertView.findViewById(R.id.id_edt_toursit_info);

            convertView.setTag(holder);

        } else {
            holder = (TouristHolder) convertView.getTag();
        }

        // The phone line shows only for a non-empty number, with the 手机号: prefix. Hiding it
        // otherwise keeps a recycled row from showing the previous traveler's number.
        if (!TextUtils.isEmpty(touristInfo.getMobilePhone())) {
            holder.phoneView.setVisibility(View.VISIBLE);
            holder.phoneView.setText("手机号:" + touristInfo.getMobilePhone());
        } else {
            holder.phoneView.setVisibility(View.GONE);
        }
        // The card type name and number are joined by a colon, so type name T and number N show as
        // "T:N".
        holder.cardNoView.setText((touristInfo.getCardTypeName() + ":" + touristInfo.getCardNo()));

        // isAdult yields a Boolean object. Comparing through Boolean.TRUE.equals and
        // Boolean.FALSE.equals keeps a null flag from throwing. A null flag, or view mode, shows
        // the bare name.
        if (Boolean.TRUE.equals(touristInfo.isAdult()) && editable) {
            holder.nameView.setText((touristInfo.getName() + "(成人)"));
        } else if (Boolean.FALSE.equals(touristInfo.isAdult()) && editable) {
            holder.nameView.setText((touristInfo.getName() + "(儿童)"));
        } else {
            holder.nameView.setText((touristInfo.getName()));
        }

        // Setting visibility in both branches resets recycled rows when editable changes.
        if (editable) {
            holder.editView.setVisibility(View.VISIBLE);
        } else {
            holder.editView.setVisibility(View.GONE);
        }

        // The changed marker follows each traveler's own flag, in view mode and edit mode alike.
        if (touristInfo.isChanged()) {
            holder.changedView.setVisibility(View.VISIBLE);
        } else {
            holder.changedView.setVisibility(View.GONE);
        }
        // 编辑旅客信息
        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, EditTouristActivity.class);
                intent.putExtra("TouristInfoBean", touristInfo);
                intent.putExtra("IsOrderChange", true);
                // The result comes back to the ViewTouristActivity's onActivityResult with request
                // code 102. The extras carry the traveler being edited and mark the edit as an
                // order change.
                activity.startActivityForResult(intent, 102);
            }
        });
        return convertView;
    }

    class TouristHolder {

        TextView nameView;
        TextView phoneView;
        TextView cardNoView;
        TextView changedView;
        ImageView editView;
    }
}
