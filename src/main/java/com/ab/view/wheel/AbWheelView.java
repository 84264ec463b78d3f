package com.ab.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A scroll wheel of numbers, filled by {@link DateWheels}.
 */
public class AbWheelView extends NumberPicker {

    public AbWheelView(Context context) {
        super(context);
    }

    public AbWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
