/*
 * Shows system messages with a per-type icon, the publish time, the title, the description and an
 * unread dot. Tapping an unread message first calls markAsRead, which sends a request through
 * ApiRequests.fetchByCodeY. Only on success does it post MESSAGE_COUNT on EventBus, mark the bean
 * read and redraw. The MessageClickListener is called straight after the request is sent, without
 * waiting for the reply. Only the top row shows the seat area view.
 */
package com.ixdetra.zlt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.SystemMessageBean;
import com.ixdetra.zlt.enums.ContentJumpType;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.image.ImageLoader;
import com.ixdetra.zlt.view.flowtextview.FlowTextView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 消息适配器
 */
public class SystemMessageAdapter extends BaseAdapter {

    /**
     * Used for inflation, resources, ImageLoader and the read request, so it must outlive any
     * request still in flight.
     */
    private Context context;

    private List<SystemMessageBean> messages;

    private int[] iconResIds = new int[]{R.drawable.icon_system_message_01,
            R.drawable.icon_system_message_02, R.drawable.icon_system_message_03};

    /**
     * Optional. While it is null, a tap only sends the read request.
     */
    private MessageClickListener listener;

    public SystemMessageAdapter(Context context) {

        this.context = context;
    }

    /**
     * The failure callback is empty, so a failed request leaves the bean unread and the dot
     * visible until a later tap sends the request again.
     */
    private void markAsRead(final SystemMessageBean bean) {

        // 设置已读
        ApiRequests.fetchByCodeY(context, bean.getIid(), new HttpCallback() {
            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onSuccess(int code, String msg) {

                // 刷新未读消息数量
                EventBus.getDefault().post(EventType.MESSAGE_COUNT);

                // The bean is the same object held in the messages list, so flipping it and
                // redrawing hides that row's red dot.
                bean.setRead(true);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Order types get icon 01, funds gets 03, and the other listed types get 04. If no listed type
     * matches, the image is cleared.
     */
    private void loadIcon(SystemMessageBean bean, ImageView imageView) {
        // Each ContentJumpType code is compared in turn and the first match picks the icon. For
        // example, a classX equal to FUNDS_TYPE's code loads icon 03.
        if (bean.getClassX() == ContentJumpType.KEYWORD_TYPE.getCode()) {
            ImageLoader.loadResource(context, R.drawable.icon_system_message_04, imageView);
        } else if (bean.getClassX() == ContentJumpType.GROUP_TYPE.getCode()) {
            ImageLoader.loadResource(context, R.drawable.icon_system_message_04, imageView);
        } else if (bean.getClassX() == ContentJumpType.PRODUCT_DETAIL_TYPE.getCode()) {
            ImageLoader.loadResource(context, R.drawable.icon_system_message_04, imageView);
        } else if (bean.getClassX() == ContentJumpType.WEB_TYPE.getCode()) {
            ImageLoader.loadResource(context, R.drawable.icon_system_message_04, imageView);
        } else if (bean.getClassX() == ContentJumpType.NOTICE_TYPE.getCode()) {
            ImageLoader.loadResource(context, R.drawable.icon_system_message_04, imageView);
        } else if (bean.getClassX() == ContentJumpType.CUSTOMER_ORDER_TYPE.getCode()) { // 加载订单icon
            ImageLoader.loadResource(context, R.drawable.icon_system_message_01, imageView);
        } else if (bean.getClassX() == ContentJumpType.ORDER_TYPE.getCode()) {  // 加载订单icon
            ImageLoader.loadResource(context, R.drawable.icon_system_message_01, imageView);
        } else if (bean.getClassX() == ContentJumpType.USER_INFO_TYPE.getCode()) {
            ImageLoader.loadResource(context, R.drawable.icon_system_message_04, imageView);
        } else if (bean.getClassX() == ContentJumpType.MSG_TYPE.getCode()) {
            ImageLoader.loadResource(context, R.drawable.icon_system_message_04, imageView);
        } else if (bean.getClassX() == ContentJumpType.FUNDS_TYPE.getCode()) { // 加载资金icon
            ImageLoader.loadResource(context, R.drawable.icon_system_message_03, imageView);
        } else {
            // Clearing the image matters because a recycled ImageView would otherwise keep the
            // previous row's icon.
            imageView.setImageDrawable(null);
        }
    }

    public void setListener(MessageClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list reference and redraws. A null list makes getCount return zero.
     */
    public void setMessages(List<SystemMessageBean> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final SystemMessageBean bean = messages.get(position);

        MessageHolder holder;
        final View v;
        // Reuse is decided on a null check alone. The cast assumes every recycled view was
        // inflated by this adapter.
        if (convertView == null) {

            // 缓存控件
            v = LayoutInflater.from(context).inflate(R.layout.item_system_message, null);
            holder = new MessageHolder(v);
            v.setTag(holder);

        } else {

            v = convertView;
            holder = (MessageHolder) v.getTag();
        }

        // The publish date is reformatted to the yyyy-MM-dd HH:mm pattern through
        // com.ab.util.DateUtils.
        holder.timeView.setText(com.ab.util.DateUtils.reformatDate(bean.getPublishDate(), "yyyy-MM-dd HH:mm"));
        holder.messageTypeView.setText(bean.getTitle());
        holder.descView.setText(bean.getDescription());

        // The description's style is set again on every bind: the font_24px size, gray text, at
        // most four lines and 8 of extra line spacing.
        holder.descView.setTextSize(context.getResources().getDimension(R.dimen.font_24px));
        holder.descView.setTextColor(context.getResources().getColor(R.color.text_gray));
        holder.descView.setMaxLines(4);
        holder.descView.setSpacingAdd(8f);
        loadIcon(bean, holder.iconView);

        // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows line up the
        // same.
        if (!bean.isRead()) {

            holder.redPointView.setVisibility(View.VISIBLE);
        } else {

            holder.redPointView.setVisibility(View.INVISIBLE);
        }

        // Only position 0 shows seatArea. The else branch hides it again on recycled rows.
        if (position == 0) {

            holder.seatArea.setVisibility(View.VISIBLE);
        } else {

            holder.seatArea.setVisibility(View.GONE);
        }

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isRead is checked at tap time. Until the server call succeeds the bean stays
                // unread, so every tap before then sends another request.
                if (!bean.isRead()) {

                    // 设置已读
                    markAsRead(bean);
                }

                if (listener != null) {
                    listener.onMessageClicked(bean);
                }
            }
        });

        return v;
    }

    /**
     * 点击消息后的回调接口
     */
    public interface MessageClickListener {

        /**
         * Receives the tapped message whether or not it was unread.
         */
        public void onMessageClicked(SystemMessageBean message);
    }

    /**
     * 控件缓存类
     */
    static class MessageHolder {

        protected View seatArea;
        protected ImageView iconView;
        protected ImageView redPointView;
        protected TextView messageTypeView;
        protected TextView timeView;
        protected FlowTextView descView;

        /**
         * Binds its six views once, when a row is inflated, so later binds skip findViewById.
         */
        MessageHolder(View view) {

            bindViews(view);
        }

        private void bindViews(View root) {

            seatArea = root.findViewById(R.id.id_seat_area);
            iconView = (ImageView) root.findViewById(R.id.id_message_icon);
            redPointView = (ImageView) root.findViewById(R.id.id_red_point);
            messageTypeView = (TextView) root.findViewById(R.id.id_message_type);
            timeView = (TextView) root.findViewById(R.id.id_time);
            descView = (FlowTextView) root.findViewById(R.id.tv_desc);
        }
    }
}
