package com.ixdetra.zlt.utils.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Keeps the preview sharp while it runs: focuses the camera, then again every two seconds after
 * each focus ends. pause() and stop() end the cycle.
 */
class PreviewWorker implements Camera.AutoFocusCallback {

    private static final String TAG = PreviewWorker.class.getSimpleName();
    private static final long FOCUS_INTERVAL_MS = 2000L;

    private final Camera camera;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running = true;

    private final Runnable focus = new Runnable() {
        @Override
        public void run() {
            focus();
        }
    };

    PreviewWorker(Camera camera) {
        this.camera = camera;
        focus();
    }

    private synchronized void focus() {
        if (!running) {
            return;
        }
        try {
            camera.autoFocus(this);
        } catch (RuntimeException e) {
            // The camera has no auto focus or is no longer previewing.
            Log.w(TAG, "auto focus failed", e);
            running = false;
        }
    }

    @Override
    public synchronized void onAutoFocus(boolean success, Camera camera) {
        if (running) {
            handler.postDelayed(focus, FOCUS_INTERVAL_MS);
        }
    }

    /**
     * Ends the focus cycle; the focus the camera has stays.
     */
    synchronized void pause() {
        running = false;
        handler.removeCallbacks(focus);
    }

    /**
     * Ends the focus cycle and cancels a focus in progress.
     */
    synchronized void stop() {
        pause();
        try {
            camera.cancelAutoFocus();
        } catch (RuntimeException e) {
            Log.w(TAG, "cancel auto focus failed", e);
        }
    }
}
