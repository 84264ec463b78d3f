/*
 * Shows a list whose first row is a header view supplied by the caller, followed by one row per
 * tourist. Because of the header, every tourist sits at position minus one. Each tourist row shows
 * a name with an adult or child mark and a phone number or ID card. Its delete icon asks for
 * confirmation and then sends a delete request by id, and its edit icon opens
 * `EditTouristActivity` for a result. A successful delete only posts an `EventType.TOURIST` event
 * on the default `EventBus`, so this adapter does not remove the row itself.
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
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.TouristInfoBean;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.ui.activity.EditTouristActivity;
import com.ixdetra.zlt.ui.activity.FillInTouristInfoActivity;
import com.ixdetra.zlt.utils.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 添加游客列表适配器
 *
 */
public class TouristListAdapter extends BaseAdapter {

    private Context context;//上下文对象
    /**
     * Holds the most recent confirmation dialog so that either of its buttons can dismiss it.
     */
    private com.ab.fragment.CustomDialogFragment dialog; // 弹出框
    private FillInTouristInfoActivity activity;//当前Activity
    /**
     * Set only through `setTourists` and passed to the edit screen. It is null until that method
     * is called.
     */
    private String orderCode;//订单号
    /**
     * Returned as-is for position 0 instead of being inflated, so the same header instance is
     * reused every time.
     */
    private View topView;//顶部布局

    public TouristListAdapter(Context context, View topView, FillInTouristInfoActivity activity) {
        this.context = context;
        this.activity = activity;
        this.topView = topView;
    }

    private List<TouristInfoBean> tourists;//游客列表

    @Override
    public int getCount() {
        // The extra one is for the header, so a null or empty tourist list still shows the header
        // alone. For example, three tourists give four rows.
        return tourists != null ? tourists.size() + 1 : 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the header and has no bean. Other positions shift down by one, so position
        // 1 returns the first tourist.
        return position == 0 ? null : tourists.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (position == 0) {//顶部布局
            // Marking the header with a keyed tag lets a tourist row recognise a recycled header
            // and inflate a fresh view instead of casting the header's tag to `ViewHolder`.
            topView.setTag(R.id.fillin_tourist_top_view_tag, "top");
            convertView = topView;
            //游客信息布局
        } else {
            final TouristInfoBean tourist = tourists.get(position - 1);
            ViewHolder holder = null;
            if (convertView == null || "top".equals(convertView.getTag(R.id.fillin_tourist_top_view_tag))) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_tourist, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //游客手机号
            if (TextUtils.isEmpty(tourist.getMobilePhone())) {
                holder.phoneTv.setText(tourist.getCardTypeName() + "：" + tourist.getCardNo());
            } else {
                holder.phoneTv.setText("手机号：" + tourist.getMobilePhone());
            }


            //游客姓名
            if (tourist.isAdult() == null) {
                holder.nameTv.setText(tourist.getName());
            } else if (tourist.isAdult()) {
                holder.nameTv.setText(tourist.getName() + "(成人)");
            } else {
                holder.nameTv.setText(tourist.getName() + "(儿童)");
            }

            //删除游客
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 弹出提示框
                    dialog = DialogUtils.showMessageDialog(activity, "提示",
                            "确认删除该游客信息吗？", "取消",
                            new DialogUtils.LeftClickListener() {
                                @Override
                                public void onClick3(View view) {
                                    if (dialog != null) {
                                        dialog.dismissAllowingStateLoss();
                                    }
                                }
                            }, "确认", new DialogUtils.CenterClickListener() {
                                @Override
                                public void onClick2(View view) {
                                    // 删除游客
                                    deleteTourist(tourist.getIid());
                                    if (dialog != null) {
                                        dialog.dismissAllowingStateLoss();
                                    }
                                }
                            }, null, null);
                }
            });

            //编辑游客
            holder.editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, EditTouristActivity.class);
                    intent.putExtra("TouristInfoBean", tourist);
                    intent.putExtra("OrderCode", orderCode);
                    // Request code 102 identifies this edit in the activity's result handling. The
                    // bean itself is sent as an extra along with the order code.
                    activity.startActivityForResult(intent, 102);
                }
            });
        }
        return convertView;
    }

    static class ViewHolder {
        TextView nameTv;
        TextView phoneTv;
        ImageView editIcon;
        ImageView deleteIcon;

        ViewHolder(View view) {
            nameTv = (TextView) view.findViewById(R.id.id_tourist_name);
            phoneTv = (TextView) view.findViewById(R.id.id_tourist_phone);
            editIcon = (ImageView) view.findViewById(R.id.id_edt_toursit_info);
            deleteIcon = (ImageView) view.findViewById(R.id.id_delete_tourist);
        }
    }

    /**
     * 设置游客列表
     *
     * @param tourists 游客列表
     */
    public void setTourists(List<TouristInfoBean> tourists, String orderCode) {
        this.tourists = tourists;
        this.orderCode = orderCode;
        notifyDataSetChanged();
    }

    /**
     * Sends a request for the given tourist id through `ApiRequests.fetchById`. On success it
     * posts `EventType.TOURIST` on the default `EventBus`. A failure is ignored and nothing is
     * shown to the user.
     */
    private void deleteTourist(int touristId) {
        ApiRequests.fetchById(context, touristId, new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, String content) {
                EventBus.getDefault().post(EventType.TOURIST);
            }

            @Override
            public void onFailure(int statusCode, String content) {
            }
        });
    }
}
