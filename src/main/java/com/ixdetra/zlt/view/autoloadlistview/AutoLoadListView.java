package com.ixdetra.zlt.view.autoloadlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * When this listview slide to bottom will invoke
 * the callback method {@link com.ixdetra.zlt.view.autoloadlistview.AutoLoadListView.OnLoadNextListener#onLoadNext()}.<br/>
 * NOTE: The callback method will NOT be invoked by default, which means you must call the
 * {@link #setOnLoadNextListener(com.ixdetra.zlt.view.autoloadlistview.AutoLoadListView.OnLoadNextListener)}
 * to make the callback be invoked. And you can config it's state by call the
 * {@link #setState(LoadingFooter.State)}.
 */
public class AutoLoadListView extends ListView implements AbsListView.OnScrollListener {
    private OnLoadNextListener loadNextListener;
    private OnScrollListener userScrollListener;
    private LoadingFooter footer;
    private boolean loadingEnabled = true;

    public AutoLoadListView(Context context) {
        super(context);
        initView();
    }

    public AutoLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        footer = new LoadingFooter(getContext());
        // The footer is added in every constructor, so getFooterViewsCount() is at least 1.
        addFooterView(footer.getFooterView());
        // The list listens to its own scrolling. Extra listeners must go through
        // setUserScrollListener, because another setOnScrollListener call would replace this one.
        setOnScrollListener(this);
    }

    public void setUserScrollListener(OnScrollListener userScrollListener) {
        this.userScrollListener = userScrollListener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
            totalItemCount) {
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        boolean inCondCheck = (footer.getState() != LoadingFooter.State.Loading
                && footer.getState() != LoadingFooter.State.TheEnd);
        // A load fires when the last item is visible, the list is not empty, it holds more than
        // headers and footers, a listener is set and loading is enabled. Example: with 0 headers
        // and 1 footer, a totalItemCount of 1 never loads.
        if (inCondCheck && firstVisibleItem + visibleItemCount >= totalItemCount &&
                totalItemCount != 0 && totalItemCount != getHeaderViewsCount()
                + getFooterViewsCount() && loadNextListener != null && loadingEnabled) {
            // Loading is set before the callback, so further onScroll calls skip loading. The
            // caller must later set Idle or TheEnd through setState.
            footer.setState(LoadingFooter.State.Loading);
            loadNextListener.onLoadNext();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public void setEnableLoading(boolean enable) {
        loadingEnabled = enable;
    }

    public void setOnLoadNextListener(OnLoadNextListener loadNextListener) {
        this.loadNextListener = loadNextListener;
    }

    public void setState(LoadingFooter.State state) {
        footer.setState(state);
    }

    /**
     * Interface definition for a callback to be invoked while this listview scrolls to the bottom.
     */
    public interface OnLoadNextListener {

        /**
         * Called when the list has scrolled to the bottom and the next page should be loaded.
         */
        void onLoadNext();

    }

}
