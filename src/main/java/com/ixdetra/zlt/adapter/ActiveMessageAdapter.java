/*
 * Shows a list of activity notices, each row with title, description, publish date, head image and
 * an unread badge. setNotices supplies the list and refreshes the view, and getView binds one row
 * through a holder cached on the row's tag. Tapping an unread row first asks the server through
 * markAsRead. That request's success callback flips the notice to read, redraws the list and posts
 * MESSAGE_COUNT on the EventBus. The optional click listener is called at once, without waiting
 * for the reply.
 */
package com.ixdetra.zlt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ab.util.DateUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.NoticeBean;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.image.ImageLoader;
import com.ixdetra.zlt.view.ScaleImageView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ActiveMessageAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until setNotices is called; getCount then reports 0, so the list asks for no rows and
     * getView never reads a null list.
     */
    private List<NoticeBean> notices = null;
    private OnNoticeClickListener clickListener;

    public ActiveMessageAdapter(Context context) {
        this.context = context;
    }

    public interface OnNoticeClickListener {
        void onNoticeClick(NoticeBean notice);
    }

    /**
     * 将消息标记为已读
     */
    private void markAsRead(final NoticeBean notice) {
        // Sends the notice code to the server. Only a successful reply changes local state, so the
        // badge stays until the request succeeds.
        ApiRequests.fetchItemByCode(context, notice.getNoticeCode(), new HttpCallback() {
            @Override
            public void onFailure(int code, String info) {

            }

            @Override
            public void onSuccess(int code, String info) {
                // Marks the same bean held in the list as read and redraws so its badge
                // disappears. MESSAGE_COUNT then goes to any EventBus subscribers of that event
                // type.
                notice.setIsRead(true);
                notifyDataSetChanged();
                EventBus.getDefault().post(EventType.MESSAGE_COUNT);
            }
        });
    }

    public NoticeBean getNotice(int position) {
        return notices.get(position);
    }

    public void setClickListener(OnNoticeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setNotices(List<NoticeBean> notices) {
        this.notices = notices;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return notices != null ? notices.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getNotice(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NoticeBean notice = notices.get(position);
        ActiveMessageHolder holder;

        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // views are cached in a holder on the tag; otherwise the holder stored there is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_active_notice, null);
            holder = new ActiveMessageHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ActiveMessageHolder) convertView.getTag();
        }

        holder.titleView.setText(notice.getTitle());
        holder.describeView.setText(notice.getDescription());
        holder.timeView.setText(DateUtils.formatSmartFromString(notice.getPublishTime(), "yyyy-MM-dd"));
        ImageLoader.loadUrl(context, notice.getHeadImg(), holder.imageView);
        // The spacer and the badge are set in both branches, since a recycled row may still show
        // the read state of the notice it held before.
        if (notice.isIsRead()) {
            holder.unreadSpace.setVisibility(View.GONE);
            holder.unreadBadge.setVisibility(View.GONE);
        } else {
            holder.unreadSpace.setVisibility(View.VISIBLE);
            holder.unreadBadge.setVisibility(View.VISIBLE);
        }


        // Set on every bind so that a recycled row acts on the notice now at this position,
        // captured through the final local.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!notice.isIsRead()) {
                    //将消息标记为已读
                    markAsRead(notice);
                }
                // The listener runs right after the request is sent, so for an unread notice it
                // still sees isIsRead as false.
                if (clickListener != null) {
                    clickListener.onNoticeClick(notice);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views, looked up once by bindViews when the row is inflated, so
     * rebinding makes no findViewById calls.
     */
    static class ActiveMessageHolder {

        protected View unreadSpace;
        protected TextView titleView;
        protected TextView timeView;
        protected ScaleImageView imageView;
        protected TextView describeView;
        protected TextView unreadBadge;

        ActiveMessageHolder(View view) {
            bindViews(view);
        }

        private void bindViews(View view) {
            unreadSpace = view.findViewById(R.id.view_unread_space);
            titleView = (TextView) view.findViewById(R.id.id_title_tv);
            timeView = (TextView) view.findViewById(R.id.id_time_tv);
            imageView = (ScaleImageView) view.findViewById(R.id.id_imageview);
            describeView = (TextView) view.findViewById(R.id.id_describe_tv);
            unreadBadge = (TextView) view.findViewById(R.id.id_unread);
        }
    }

}
