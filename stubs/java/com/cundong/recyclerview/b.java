// Replacement for the RecyclerView library's end-of-list scroll listener (not served): a() when the
// list stops at its last row, a(x, y) with the distance scrolled so far.
package com.cundong.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class b extends RecyclerView.OnScrollListener {
    private int totalX;
    private int totalY;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        totalX += dx;
        totalY += dy;
        a(totalX, totalY);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (newState == RecyclerView.SCROLL_STATE_IDLE && manager instanceof LinearLayoutManager
                && manager.getChildCount() > 0
                && ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
            a();
        }
    }

    /** The end of the list has been reached. */
    public void a() {
    }

    /** The list has been scrolled by x, y pixels in all. */
    public void a(int x, int y) {
    }
}
