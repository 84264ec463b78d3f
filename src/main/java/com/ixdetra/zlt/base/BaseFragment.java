/*
 * Base fragment that registers with EventBus and records page creation in onCreate, unregisters in
 * onDestroy, and records each resume. It turns setUserVisibleHint and the resumed state into
 * onVisible and onInvisible hooks. A visible hint that arrives before the fragment is resumed is
 * held and delivered on the next onResume.
 */
package com.ixdetra.zlt.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ab.asynchttp.ClientManager;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.utils.TrackingUtils;

import de.greenrobot.event.EventBus;

/**
 * 基类 Fragment
 */

public class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Set when the fragment is made visible while not resumed, and cleared when it is delivered or
     * the fragment is hidden again.
     */
    private boolean pendingOnVisible = false;

    public void onVisible() {
    }

    public void onInvisible() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        TrackingUtils.trackPageCreate(getClass().getSimpleName());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        ClientManager.getInstance().unregister(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Empty handler that gives every subclass the onEvent method that EventBus registration in
     * onCreate relies on.
     */
    public void onEvent(EventType event) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackingUtils.trackPageResume(getClass().getSimpleName());
        // Delivers a visible hint that came before resume, once only.
        if (pendingOnVisible) {
            pendingOnVisible = false;
            onVisible();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isResumed()) {
                onVisible();
            } else {
                pendingOnVisible = true;
            }
        } else {
            // Hiding before resume cancels a pending onVisible, and onInvisible only fires while
            // the fragment is resumed.
            pendingOnVisible = false;
            if (isResumed()) {
                onInvisible();
            }
        }
    }
}
