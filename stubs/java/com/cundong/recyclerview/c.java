// Replacement for the RecyclerView library's footer state helper (not served): puts a LoadingFooter
// under a list wrapped by the footer adapter and sets or reads its state.
package com.cundong.recyclerview;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class c {

    /** Sets the footer's state, adding the footer first when the list has none; retry is used only on an error. */
    public static void a(Activity activity, RecyclerView recyclerView, LoadingFooter.a state, View.OnClickListener retry) {
        if (activity == null || activity.isFinishing() || !(recyclerView.getAdapter() instanceof a)) {
            return;
        }
        a adapter = (a) recyclerView.getAdapter();
        LoadingFooter footer = adapter.getFooterView() instanceof LoadingFooter ? (LoadingFooter) adapter.getFooterView() : null;
        if (footer == null) {
            footer = new LoadingFooter(activity);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            adapter.addFooterView(footer);
        }
        footer.setState(state);
        if (state == LoadingFooter.a.NetWorkError && retry != null) {
            footer.setOnClickListener(retry);
        } else {
            footer.setOnClickListener(null);
            footer.setClickable(false);
        }
    }

    /** Sets the state of the list's footer, if it has one. */
    public static void a(RecyclerView recyclerView, LoadingFooter.a state) {
        LoadingFooter footer = footer(recyclerView);
        if (footer != null) {
            footer.setState(state);
        }
    }

    /** The list's footer state; Normal when it has no footer. */
    public static LoadingFooter.a a(RecyclerView recyclerView) {
        LoadingFooter footer = footer(recyclerView);
        return footer != null ? footer.getState() : LoadingFooter.a.Normal;
    }

    private static LoadingFooter footer(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof a && ((a) adapter).getFooterView() instanceof LoadingFooter) {
            return (LoadingFooter) ((a) adapter).getFooterView();
        }
        return null;
    }
}
