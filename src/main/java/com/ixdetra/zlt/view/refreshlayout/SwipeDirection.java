/*
 * Names the four edges, left, right, top and bottom, a swipe can use.
 */
package com.ixdetra.zlt.view.refreshlayout;

public enum SwipeDirection {

    Left,

    Right,

    Top,

    Bottom
}
