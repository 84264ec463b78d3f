/*
 * Lists two selection modes, Single and Multiple, with no behavior attached.
 */
package com.ixdetra.zlt.view.refreshlayout;

public enum SelectionMode {

    Single,

    Multiple
}
