package com.ixdetra.zlt.utils;

import android.os.CountDownTimer;

/**
 * Runs one countdown at a time, e.g. the 60 s wait before a verification code may be sent again.
 */
public class CountDownHelper {

    private CountDownTimer timer;

    /**
     * Starts the countdown; a countdown this helper was still running is cancelled first.
     */
    public void start(final CountDown countDown) {
        stop();
        timer = new CountDownTimer(countDown.millisInFuture, countDown.interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                countDown.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                countDown.onFinish();
            }
        };
        timer.start();
    }

    /**
     * Cancels the running countdown; onFinish is not called.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * What a countdown shows: onTick each interval with the time left, onFinish at the end.
     */
    public static abstract class CountDown {

        private final long millisInFuture;
        private final long interval;

        public CountDown(long millisInFuture, long interval) {
            this.millisInFuture = millisInFuture;
            this.interval = interval;
        }

        public abstract void onTick(long millisUntilFinished);

        public abstract void onFinish();
    }
}
