/*
 * Names the four edges a swipe gesture can move toward.
 */
package com.ixdetra.zlt.view.ZSwipe;

/**
 * 滑动方向
 */
public enum SwipeDirection {
    Left,

    Right,

    Top,

    Bottom
}
