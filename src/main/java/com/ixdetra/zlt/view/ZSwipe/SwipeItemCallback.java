/*
 * Single-method callback that is handed the ZSwipeItem a swipe acts on.
 */
package com.ixdetra.zlt.view.ZSwipe;

import com.ixdetra.zlt.view.refreshlayout.ZSwipeItem;

public interface SwipeItemCallback {
    void onSwipe(ZSwipeItem targetItem);
}
