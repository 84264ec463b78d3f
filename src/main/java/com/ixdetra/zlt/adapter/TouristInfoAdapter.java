/*
 * Lists tourists with name, phone and ID document, each with a checkbox that the user can toggle
 * by tapping the row. A map from each initial letter to a list position lets a caller jump to the
 * section for that letter. The map is rebuilt in the constructor and on every
 * notifyDataSetChanged, so it follows the current list. Row clicks change the bean's checked flag
 * in place and then trigger that rebuild and a redraw.
 */
package com.ixdetra.zlt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.bean.TouristInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TouristInfoAdapter extends BaseAdapter {


    private List<TouristInfoBean> touristList = new ArrayList<TouristInfoBean>();

    private Context context;


    /**
     * Maps an initial to the row where a run of that initial starts.
     */
    private HashMap<String, Integer> initialIndex = null;//把首字母——游客信息列表位置存入hashMap
    // 构造函数
    public TouristInfoAdapter(Context context, List<TouristInfoBean> touristList) {
        this.context = context;
        this.touristList = touristList;
        buildInitialIndex();
    }

    /**
     * A position is recorded at row 0 and at each row whose initial differs from the row before. A
     * later run of the same initial overwrites the earlier one: initials A, A, B, A give A→3 and
     * B→2. Each initial after the first is compared with equals, so it must not be null.
     */
    private void buildInitialIndex() {

        //把首字母——游客信息列表位置存入hashMap
        initialIndex = new HashMap<>();
        if (touristList != null) {
            for (int i = 0; i < touristList.size(); i++) {
                if (i == 0) {
                    initialIndex.put(touristList.get(i).getInitial(), i);
                } else {
                    String name = touristList.get(i).getInitial();
                    if (!name.equals(touristList.get(i - 1).getInitial())) {
                        initialIndex.put(name, i);
                    }
                }
            }
        }
    }

    public int getPositionForInitial(String initial) {

        if (initialIndex == null) {
            buildInitialIndex();
        }
        // Returns -1 when the initial has no entry.
        return initialIndex != null && initialIndex.get(initial) != null? initialIndex.get(initial) : -1;
    }

    @Override
    public int getCount() {
        return touristList == null? 0:touristList.size();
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


        final TouristInfoBean tourist = touristList.get(position);
        TouristHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_customers_list_find, null);
            viewHolder = new TouristHolder();
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.id_customers_name);
            viewHolder.phoneTv = (TextView) convertView.findViewById(R.id.id_phone_number);
            viewHolder.cardTv = (TextView) convertView.findViewById(R.id.id_card_number);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.id_customers_cb);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TouristHolder) convertView.getTag();
        }
        //游客名字
        if (touristList.get(position).isAdult() == null){
            // isAdult is a nullable Boolean: null shows the bare name, true appends (成人) and false
            // appends (儿童).
            viewHolder.nameTv.setText(touristList.get(position).getName());
        } else if (touristList.get(position).isAdult()){
            viewHolder.nameTv.setText(touristList.get(position).getName() + "(成人)");
        } else {
            viewHolder.nameTv.setText(touristList.get(position).getName() + "(儿童)");
        }

        //游客手机号
        if (TextUtils.isEmpty(touristList.get(position).getMobilePhone())) {
            // Clearing the text stops a reused row from keeping the previous tourist's phone
            // number.
            viewHolder.phoneTv.setText("");
        } else {
            viewHolder.phoneTv.setText("手机号：" + touristList.get(position).getMobilePhone());
        }
        //游客证件信息
        viewHolder.cardTv.setText(touristList.get(position).getCardTypeName() + "：" + touristList.get(position).getCardNo());

        // A tourist that already exists always shows as checked, whatever its checked flag.
        if (tourist.isExists() || tourist.isChecked()) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        // 设置选中事件
        final TouristHolder captured = viewHolder;
        // Set on the whole row and replaced on each bind. It toggles both the checkbox and the
        // bean's flag, except for tourists that already exist, which stay as they are.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tourist.isExists()) {
                    if (tourist.isChecked()) {
                        captured.checkBox.setChecked(false);
                        tourist.setChecked(false);
                    } else {
                        captured.checkBox.setChecked(true);
                        tourist.setChecked(true);
                    }
                }
                // Runs on every click, including on existing tourists, which rebuilds the index
                // and redraws the list.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // The index is rebuilt before the base call so that rows drawn during the refresh and
        // later lookups see the current list.
        buildInitialIndex();
        super.notifyDataSetChanged();
    }

    class TouristHolder {
        TextView nameTv;
        TextView phoneTv;
        CheckBox checkBox;
        TextView cardTv;
    }

}
