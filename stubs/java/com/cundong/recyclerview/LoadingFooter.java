// Replacement for the RecyclerView library's loading footer (not served): shows loading, end of list
// or a tap-to-retry error under the list; Normal hides it.
package com.cundong.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Builds its row in code: a small spinner and grey text, centred with 12dp padding. setState hides
 * the whole row for Normal and shows the spinner only while Loading.
 */
public class LoadingFooter extends RelativeLayout {

    public enum a {
        Normal, TheEnd, Loading, NetWorkError
    }

    private final LinearLayout row;
    private final ProgressBar progress;
    private final TextView text;
    private a state = a.Normal;

    public LoadingFooter(Context context) {
        super(context);
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.setPadding(pad, pad, pad, pad);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        row.addView(progress);
        text = new TextView(context);
        text.setTextColor(Color.GRAY);
        text.setPadding(pad, 0, 0, 0);
        row.addView(text);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(row, lp);
        setState(a.Normal);
    }

    public a getState() {
        return state;
    }

    public void setState(a state) {
        this.state = state;
        row.setVisibility(state == a.Normal ? GONE : VISIBLE);
        progress.setVisibility(state == a.Loading ? VISIBLE : GONE);
        if (state == a.Loading) {
            text.setText("正在加载...");
        } else if (state == a.TheEnd) {
            text.setText("已经到底了");
        } else if (state == a.NetWorkError) {
            text.setText("网络不给力，点击重试");
        } else {
            text.setText("");
        }
    }
}
