/*
 * Lists the two swipe modes, LayDown and PullOut.
 */
package com.ixdetra.zlt.view.ZSwipe;

public enum SwipeMode {
    LayDown,
    PullOut,
}
