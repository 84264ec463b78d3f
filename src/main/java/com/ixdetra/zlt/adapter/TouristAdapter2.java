/*
 * Shows the saved tourist list, with the name and an adult or child tag, the ID card, an optional
 * phone, and edit, delete and dial actions on each row. An initial-letter index maps each initial
 * to the position where its run starts, so getPositionForInitial can jump to it. Deleting goes
 * through a confirmation dialog and a request; on success the tourist is removed from the shared
 * list. The overridden notifyDataSetChanged then rebuilds the index before the list redraws.
 * Editing opens EditTouristActivity with the tourist as an extra.
 */
package com.ixdetra.zlt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.bean.TouristInfoBean;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.ui.activity.EditTouristActivity;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 常用游客信息适配器
 *
 */
public class TouristAdapter2 extends BaseAdapter {
    private Activity activity;
    private List<TouristInfoBean> touristList = new ArrayList<>();
    /**
     * Built in the constructor and rebuilt on every notifyDataSetChanged, so it matches the list
     * as long as each change is followed by that call.
     */
    private HashMap<String, Integer> initialIndex = null;

    public TouristAdapter2(Activity activity, List<TouristInfoBean> touristList) {
        this.activity = activity;
        this.touristList = touristList;

        // 按照首字母分组，建立一个位置索引，用于快速定位
        buildInitialIndex();
    }

    /**
     * Records the first position of each run of equal initials, which assumes the list is grouped
     * by initial: initials A, A, B, C, C give A to 0, B to 2, C to 3. If an initial appears again
     * in a later run, that later start overwrites the earlier one.
     */
    private void buildInitialIndex() {
        initialIndex = new HashMap<>();
        if (touristList != null) {
            for (int i = 0; i < touristList.size(); i++) {
                if (i == 0) {
                    initialIndex.put(touristList.get(i).getInitial(), i);
                } else {
                    String initial = touristList.get(i).getInitial();
                    // Comparing with the previous item, rather than checking the map, is what
                    // makes each entry the start of a run.
                    if (!initial.equals(touristList.get(i - 1).getInitial())) {
                        initialIndex.put(initial, i);
                    }
                }
            }
        }
    }

    /**
     * 确认是否删除该客户信息
     */
    private void confirmDelete(final TouristInfoBean tourist){
        DialogUtils.showMessageDialog(activity,
                "提示", "确认删除该客户信息吗？",
                "取消", new DialogUtils.LeftClickListener() {
                    @Override
                    public void onClick3(View v) {
                        DialogUtils.dismissDialog(activity);
                    }
                },
                "确认", new DialogUtils.CenterClickListener() {
                    @Override
                    public void onClick2(View v) {
                        DialogUtils.dismissDialog(activity);
                        // The guest id is sent as a string. The row is removed only after the
                        // request succeeds, so a failure leaves the list as it was and shows the
                        // failure result text.
                        String guestId = tourist.getGuestId() + "";
                        ApiRequests.fetchByListId(activity, guestId, new HttpCallback() {
                            @Override
                            public void onFailure(int reqType, String result) {
                                ToastUtil.showToast(result);
                            }

                            @Override
                            public void onSuccess(int reqType, String result) {
                                // The tourist is removed from the list passed to the constructor,
                                // so the caller's list shrinks too, and the notify call then
                                // rebuilds the initial index.
                                ToastUtil.showToast("删除成功");
                                // 自己移除这一项
                                touristList.remove(tourist);
                                // 通知数据更新
                                notifyDataSetChanged();
                            }
                        });
                    }
                }, null, null);
    }

    /**
     * Returns the first position for the given initial, or -1 when no tourist has that initial.
     */
    public int getPositionForInitial(String initial) {
        if (initialIndex == null) {
            buildInitialIndex();
        }
        if (initialIndex != null && initialIndex.get(initial) != null) {
            return initialIndex.get(initial);
        }
        return -1;
    }

    @Override
    public int getCount() {
        return touristList != null ? touristList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return touristList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        CustomerViewHolder holder;
        final TouristInfoBean tourist = touristList.get(position);
        if (convertView == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_my_customer_list, null);
            holder = new CustomerViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.id_customer_name);
            holder.idCardView = (TextView) view.findViewById(R.id.id_id_card);
            holder.phoneView = (TextView) view.findViewById(R.id.id_phone_number);
            holder.divider = view.findViewById(R.id.id_view);
            holder.editButton = (ImageView) view.findViewById(R.id.id_edit_customer);
            holder.deleteButton = (ImageView) view.findViewById(R.id.id_delete_customer);
            holder.phoneLayout = (LinearLayout) view.findViewById(R.id.phone_layout);
            // 设置Tag
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CustomerViewHolder) view.getTag();
        }

        // 是否隐藏头部
        if (position == 0) {
            // Only the first row shows the top divider; other rows hide it so a recycled first row
            // does not keep it.
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        // id_card
        holder.idCardView.setText(tourist.getCardTypeName()  + "：" + tourist.getCardNo());
        // phone
        if (com.ab.util.StringUtils.isEmpty(tourist.getMobilePhone())) {
            // An empty phone also clears the text, so a recycled row shows no stale number.
            holder.phoneView.setText("");
            holder.phoneLayout.setVisibility(View.GONE);
        } else {
            holder.phoneView.setText(tourist.getMobilePhone());
            holder.phoneLayout.setVisibility(View.VISIBLE);
        }

        // A null adult flag shows the bare name; true adds an adult suffix and false a child
        // suffix.
        if (tourist.isAdult() == null) {
            holder.nameView.setText(tourist.getName());
        } else if (tourist.isAdult()) {
            holder.nameView.setText(tourist.getName() + "(成人)");
        } else {
            holder.nameView.setText(tourist.getName() + "(儿童)");
        }


        // Listeners are replaced on every bind so each one captures this row's tourist rather than
        // the one a recycled view showed before.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete(tourist);
            }
        });

        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, EditTouristActivity.class);
                // The whole bean goes into the extra under the key "TouristInfoBean", so it must
                // be Serializable or Parcelable for putExtra to accept it.
                intent.putExtra("TouristInfoBean", tourist);
                activity.startActivity(intent);
            }
        });

        holder.phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(tourist.getMobilePhone())) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the emptiness
                    // check skips the intent when there is no number.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tourist.getMobilePhone()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            }
        });

        return view;
    }

    class CustomerViewHolder {
        TextView nameView;
        TextView idCardView;
        TextView phoneView;
        View divider;
        ImageView deleteButton;
        ImageView editButton;
        LinearLayout phoneLayout;
    }

    @Override
    public void notifyDataSetChanged() {
        // 数据发生变化，重新构建首字母分组的索引
        buildInitialIndex();
        // The index must be rebuilt before super notifies observers, so any redraw or lookup that
        // follows uses positions that match the new list.
        super.notifyDataSetChanged();
    }
}
