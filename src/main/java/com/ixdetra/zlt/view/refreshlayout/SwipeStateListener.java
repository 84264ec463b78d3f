/*
 * Declares six swipe callbacks that each receive the ZSwipeItem involved. onSwipeMoved also gets
 * float x and y velocities, and onSwipeOffset gets integer x and y offsets.
 */
package com.ixdetra.zlt.view.refreshlayout;

public interface SwipeStateListener {

    void onSwipeStart(ZSwipeItem wiItem);

    void onSwipeMoved(ZSwipeItem wiItem, float xvel, float yvel);

    void onSwipeOffset(ZSwipeItem wiItem, int xoffset, int yoffset);

    void onSwipeOpen(ZSwipeItem wiItem);

    void onSwipeClose(ZSwipeItem wiItem);

    void onSwipeEnd(ZSwipeItem wiItem);

}
