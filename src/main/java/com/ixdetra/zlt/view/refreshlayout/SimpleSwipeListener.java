/*
 * Implements every SwipeStateListener callback as an empty method, so a subclass overrides only
 * the swipe events it cares about. Events it does not override do nothing.
 */
package com.ixdetra.zlt.view.refreshlayout;

public class SimpleSwipeListener implements SwipeStateListener {
    @Override
    public void onSwipeStart(ZSwipeItem wiItem) {

    }

    @Override
    public void onSwipeMoved(ZSwipeItem wiItem, float xvel, float yvel) {

    }

    @Override
    public void onSwipeOffset(ZSwipeItem wiItem, int xoffset, int yoffset) {

    }

    @Override
    public void onSwipeOpen(ZSwipeItem wiItem) {

    }

    @Override
    public void onSwipeClose(ZSwipeItem wiItem) {

    }

    @Override
    public void onSwipeEnd(ZSwipeItem wiItem) {

    }


}
