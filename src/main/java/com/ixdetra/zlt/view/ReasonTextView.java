package com.ixdetra.zlt.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The product's recommend-reason text, collapsed to a few lines or expanded by the page through
 * setMaxLines. Collapsed text ends in an ellipsis, which the page reads to know whether there is
 * more to show.
 */
public class ReasonTextView extends TextView {

    public ReasonTextView(Context context) {
        super(context);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public ReasonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
