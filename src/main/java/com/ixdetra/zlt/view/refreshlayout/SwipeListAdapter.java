package com.ixdetra.zlt.view.refreshlayout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashSet;
import java.util.Set;

/**
 * A list adapter whose rows hold a ZSwipeItem. It creates a row once (createItemView) and binds
 * it on every call (bindItemView). One row is open at a time: a row that starts opening closes
 * the others, and a row that is bound again comes back closed.
 */
public abstract class SwipeListAdapter extends BaseAdapter {

    private final Set<ZSwipeItem> openItems = new HashSet<ZSwipeItem>();

    /**
     * The id of the row's ZSwipeItem.
     */
    public abstract int getSwipeViewId(int position);

    public abstract View createItemView(int position, ViewGroup parent);

    public abstract void bindItemView(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createItemView(position, parent);
            ZSwipeItem swipeItem = (ZSwipeItem) convertView.findViewById(getSwipeViewId(position));
            if (swipeItem != null) {
                swipeItem.addSwipeStateListener(new SimpleSwipeListener() {
                    @Override
                    public void onSwipeStart(ZSwipeItem item) {
                        for (ZSwipeItem other : new HashSet<ZSwipeItem>(openItems)) {
                            if (other != item) {
                                other.close(true);
                            }
                        }
                    }

                    @Override
                    public void onSwipeOpen(ZSwipeItem item) {
                        openItems.add(item);
                    }

                    @Override
                    public void onSwipeClose(ZSwipeItem item) {
                        openItems.remove(item);
                    }
                });
            }
        } else {
            ZSwipeItem swipeItem = (ZSwipeItem) convertView.findViewById(getSwipeViewId(position));
            if (swipeItem != null && swipeItem.isOpen()) {
                swipeItem.close(false);
            }
        }
        bindItemView(position, convertView);
        return convertView;
    }
}
