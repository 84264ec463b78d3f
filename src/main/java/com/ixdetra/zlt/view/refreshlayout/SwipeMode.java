/*
 * Lists two swipe modes, LayDown and PullOut, with no behavior defined here.
 */
package com.ixdetra.zlt.view.refreshlayout;

public enum SwipeMode {

    LayDown,

    PullOut
}
