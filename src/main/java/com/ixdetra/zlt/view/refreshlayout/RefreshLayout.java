/*
 * Wraps an AutoLoadListView that it creates itself in a wave-style pull-to-refresh layout, so one
 * widget gives both pull refresh and next-page loading at the list end. The two modes lock each
 * other out: a pull refresh turns off footer loading, and a next-page load turns off the pull
 * gesture through setEnabled(false). The caller must end each one: setRefreshing(false) turns
 * loading back on, and setLoadingState with Idle or TheEnd turns pulling back on. Both events go
 * to the single RefreshListener set through setRefreshLayoutListener.
 */
package com.ixdetra.zlt.view.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.view.autoloadlistview.AutoLoadListView;
import com.ixdetra.zlt.view.autoloadlistview.LoadingFooter;
import com.ixdetra.zlt.view.listrefreshview.WaveSwipeRefreshLayout;

/**
 * <p/>
 * 列表刷新控件，封装了下拉刷新和列表自动加载下一页
 */
public class RefreshLayout extends WaveSwipeRefreshLayout {

    //刷新状态
    private boolean refreshing = false;

    //加载更多状态
    private boolean loadingMore = false;

    private Context context;

    private AutoLoadListView listView;

    /**
     * May be null; the gestures then only change the lock state and call no one.
     */
    private RefreshListener refreshListener;

    public RefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors run this, so the list always exists before any public method uses it.
     */
    private void init(Context context) {
        this.context = context;

        //创建List View
        listView = new AutoLoadListView(context);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setDividerHeight(1);
        listView.setDivider(null);
        // A cache color hint of 0 is transparent, so the list draws no solid color behind its
        // items while scrolling.
        listView.setCacheColorHint(0);
        addView(listView);
        setTargetView(listView);

        //设置刷新波动颜色
        setColorSchemeColors(getResources().getColor(R.color.green_bg));
        //设置负载下拉颜色
        setWaveColor(getResources().getColor(R.color.gray_bg));
        //设置最大下拉高度
        setMaxDropHeight(0);
        // Footer loading stays off from the pull until the caller calls setRefreshing(false), so
        // no next-page load can overlap a refresh.
        setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                listView.setEnableLoading(false);
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });

        //监听懒加载
        listView.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                // Pulling stays off until the caller reports Idle or TheEnd through
                // setLoadingState.
                loadingMore = true;
                setEnabled(false);
                if (refreshListener != null) {
                    refreshListener.onLoadNext();
                }
            }
        });
    }

    //获取第一项显示位置
    public int getFirstVisiblePosition() {
        return listView.getFirstVisiblePosition();
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    //设置加载状态
    public void setLoadingState(LoadState loadState) {
        // Any other value, Idle or even null, falls to the last branch, which resets the footer to
        // idle and turns pulling back on.
        if (loadState == LoadState.Loading) {
            loadingMore = true;
            //禁用刷新View
            setEnabled(false);
            listView.setState(LoadingFooter.State.Loading);
        } else if (loadState == LoadState.TheEnd) {
            loadingMore = false;
            setEnabled(true);
            listView.setState(LoadingFooter.State.TheEnd);
        } else {
            loadingMore = false;
            setEnabled(true);
            listView.setState(LoadingFooter.State.Idle);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
    }

    public void setRefreshLayoutListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    //设置刷新状态
    @Override
    public void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            this.refreshing = false;
            listView.setEnableLoading(true);
        } else {
            this.refreshing = true;
            listView.setEnableLoading(false);
        }
        super.setRefreshing(refreshing);
    }

    //设置选中的Item
    public void setSelection(int selection) {
        listView.setSelection(selection);
    }

    //添加loading状态
    public enum LoadState {
        Idle, TheEnd, Loading
    }

    /**
     * Implemented by the screen that owns the list; onRefresh follows a pull and onLoadNext
     * follows the list reaching its footer.
     */
    public interface RefreshListener {
        void onRefresh();

        void onLoadNext();
    }
}
