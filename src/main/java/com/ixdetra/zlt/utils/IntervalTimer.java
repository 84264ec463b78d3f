package com.ixdetra.zlt.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Countdown that can be paused and started again from the time it had left.
 */
public abstract class IntervalTimer {

    private final long countDownInterval;
    private long millisLeft;
    private long stopTime;
    private boolean running;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            millisLeft = stopTime - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                running = false;
                millisLeft = 0;
                onFinish();
                return;
            }
            onTick(millisLeft);
            handler.postDelayed(this, Math.min(countDownInterval, millisLeft));
        }
    };

    public IntervalTimer(long millisInFuture, long countDownInterval) {
        this.millisLeft = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /**
     * Starts, or goes on after pause(), with a tick at once.
     */
    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        stopTime = SystemClock.elapsedRealtime() + millisLeft;
        handler.post(tick);
    }

    /**
     * Stops the ticks and keeps the time left; onFinish is not called.
     */
    public synchronized void pause() {
        if (!running) {
            return;
        }
        running = false;
        handler.removeCallbacks(tick);
        millisLeft = Math.max(0, stopTime - SystemClock.elapsedRealtime());
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
