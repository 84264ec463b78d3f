/*
 * Callbacks for one ZSwipeItem's swipe: start, movement with float velocities, settling with int
 * velocities, end, and opening or closing.
 */
package com.ixdetra.zlt.view.ZSwipe;

import com.ixdetra.zlt.view.refreshlayout.ZSwipeItem;

public interface SwipeListener {
    void onSwipeStart(ZSwipeItem item);

    void onSwipeMoved(ZSwipeItem item, float xvel, float yvel);

    void onSwipeSettled(ZSwipeItem item, int xvel, int yvel);

    void onSwipeEnd(ZSwipeItem item);

    void onItemOpened(ZSwipeItem item);

    void onItemClosed(ZSwipeItem item);
}
