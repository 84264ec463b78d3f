package com.ixdetra.zlt.view;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A dropdown PopupWindow that fills the screen below its anchor (filter and sort panels). From
 * Android 7 a MATCH_PARENT dropdown covers the whole screen, anchor included, so the height is set
 * to the space under the anchor before it shows.
 */
public class FullScreenPopupWindow extends PopupWindow {

    public FullScreenPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visible = new Rect();
            anchor.getGlobalVisibleRect(visible);
            int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
            setHeight(screenHeight - visible.bottom - yoff);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
