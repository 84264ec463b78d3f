/*
 * Wraps a list view it creates itself in a pull-to-refresh layout and routes both gestures through
 * one RefreshListener: pulling down calls refresh, and the list's load-next callback calls
 * loadNext. Callers drive the list footer with setLoadingState and pass adapters, selections and
 * click listeners through to the inner list. Horizontal drags beyond the touch slop are left to
 * the children instead of being taken as a refresh pull.
 */
package com.ixdetra.zlt.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.view.autoloadlistview.AutoLoadListView;
import com.ixdetra.zlt.view.autoloadlistview.LoadingFooter;

public class SystemRefreshLayout extends SwipeRefreshLayout {

    /**
     * Created in initView and the only child added here; every list-related method forwards to it.
     */
    private AutoLoadListView            mListView;
    private int                         touchSlop;
    private float                       downX;
    /**
     * May stay null; both callbacks check it before calling, so gestures before
     * setRefreshLayoutListener are ignored.
     */
    private RefreshListener             refreshListener;

    public SystemRefreshLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public SystemRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private Context context;
    /**
     * The divider starts as none. Styled attributes at index 0 (height) and index 1 (colour)
     * override it only when non-zero, so a zero colour or height in XML keeps the default.
     */
    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mListView = new AutoLoadListView(context);
        mListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mListView.setDividerHeight(1);
        mListView.setDivider(null);
        mListView.setCacheColorHint(0);
        mListView.setSelector(R.color.transparent);
        float dividerHeight = 0;
        int dividerColor = 0;
        if(attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                    R.styleable.SystemRefreshLayout);

            if (typedArray != null) {
                dividerHeight = typedArray.getDimension(0, 0);
                dividerColor = typedArray.getColor(1, 0);
                typedArray.recycle();
            }
            // The height is applied after the colour drawable, so the explicit value is the last
            // one set on the list.
            if(dividerColor != 0) {
                mListView.setDivider(new ColorDrawable(dividerColor));
            }
            if(dividerHeight != 0){
                mListView.setDividerHeight((int) dividerHeight);
            }
        }

        addView(mListView);

        setColorSchemeColors(getResources().getColor(R.color.green_bg));

        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(refreshListener != null) {
                    refreshListener.refresh();
                }
            }
        });

        mListView.setOnLoadNextListener(new com.ixdetra.zlt.view.autoloadlistview.AutoLoadListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                if(refreshListener != null) {
                    refreshListener.loadNext();
                }
            }
        });
    }

    /**
     * Registered through setUserScrollListener on the inner list, not on this layout.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener l){
        mListView.setUserScrollListener(l);
    }

    public int getFirstVisiblePosition(){
        return this.mListView.getFirstVisiblePosition();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Remembers the x of each press. On a move that has drifted more than touchSlop
        // horizontally, the layout declines to intercept, leaving the gesture to the list. With a
        // slop of 24 px, a press at x 100 moved to 130 is not intercepted, while one moved to 110
        // goes to SwipeRefreshLayout as usual.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                MotionEvent downEvent = MotionEvent.obtain(event);
                downX = downEvent.getX();
                downEvent.recycle();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                if(Math.abs(x-downX) > touchSlop){
                    return false;
                }
                break;
        }

        return super.onInterceptTouchEvent(event);
    }

    public void setAdapter(ListAdapter adapter){
        mListView.setAdapter(adapter);
    }

    /**
     * Loading and TheEnd map to the matching footer states; Idle, and null as well, fall through
     * to Idle.
     */
    public void setLoadingState(LoadState loadState){
        if(loadState == LoadState.Loading){
            mListView.setState(LoadingFooter.State.Loading);
        }else if(loadState == LoadState.TheEnd){
            mListView.setState(LoadingFooter.State.TheEnd);
        }else{
            mListView.setState(LoadingFooter.State.Idle);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l){
        mListView.setOnItemClickListener(l);
    }

    public void setRefreshLayoutListener(RefreshListener listener){
        this.refreshListener = listener;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
    }

    public void setSelection(int position){
        mListView.setSelection(position);
    }

    public enum LoadState{
        Idle,
        TheEnd,
        Loading
    }

    /**
     * refresh is called on a pull-down; loadNext is called when the inner list fires its load-next
     * callback.
     */
    public interface RefreshListener{

        void refresh();

        void loadNext();
    }
}
