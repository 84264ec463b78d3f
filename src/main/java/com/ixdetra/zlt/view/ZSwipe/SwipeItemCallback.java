package com.ixdetra.zlt.view.ZSwipe;

/**
 * Receives the item that was swiped.
 */
public interface SwipeItemCallback {
    void onSwipe(ZSwipeItem targetItem);
}
