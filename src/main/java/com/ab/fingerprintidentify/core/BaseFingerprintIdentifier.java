/*
 * Tracks one fingerprint identification session for platform-specific subclasses and turns their
 * raw events into attempt counting and main-thread callbacks. A caller checks isAvailable, then
 * calls start, which resets the session state and calls the subclass's startIdentify. The subclass
 * reports each outcome through onSucceeded, onAttemptFailed or finishWithResult. These three share
 * the cancelled flag and attemptCount: a final outcome posts one callback, then calls cancel,
 * which sets cancelled and calls stopIdentify, so later events from the same session are dropped.
 * Vendor exceptions go to the ErrorCallback given at construction.
 */
package com.ab.fingerprintidentify.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class BaseFingerprintIdentifier {
    protected Context appContext;

    private boolean hardwareDetected = false;// 设备是否可用
    private boolean enrolled = false;
    private boolean started = false;
    private boolean cancelled = false;
    private Handler mainHandler;
    private IdentifyCallback callback;
    /**
     * Number of failed attempts in the current session; start resets it to zero, and any final
     * outcome sets it to maxAttempts.
     */
    private int attemptCount = 0;
    /**
     * Replaced on every start call; the default of 3 only applies until the first start.
     */
    private int maxAttempts = 3;
    private ErrorCallback errorListener;

    /**
     * When this returns true, onAttemptFailed calls startIdentify again after each failure that is
     * not the last one; subclasses returning false are not restarted.
     */
    protected boolean isRetryable() {
        return true;
    }

    protected abstract void startIdentify();

    protected abstract void stopIdentify();

    public BaseFingerprintIdentifier(Context context, ErrorCallback errorCallback) {
        appContext = context;
        errorListener = errorCallback;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    protected void setHardwareDetected(boolean enable) {
        hardwareDetected = enable;
    }

    protected void setEnrolled(boolean enrolled) {
        this.enrolled = enrolled;
    }

    /**
     * Both flags are set only by subclass constructors, so if those throw before setting them, the
     * identifier reports itself unavailable.
     */
    public boolean isAvailable() {
        if (hardwareDetected && enrolled) {
            return true;
        }
        return false;
    }

    public boolean getHardwareDetected() {
        return hardwareDetected;
    }

    public boolean getEnrolled() {
        return enrolled;
    }

    /**
     * Used both by callers and internally after a final outcome; every reporting method checks
     * cancelled, so no callback follows a cancel until the next start.
     */
    public void cancel() {
        cancelled = true;
        stopIdentify();
    }

    /**
     * The fields are set before startIdentify because a subclass may report synchronously from
     * inside it, which needs the callback and cleared cancelled flag. A maxAttempts of 1 or less
     * ends the session on the first failure.
     */
    public void start(int maxAttempts, IdentifyCallback callback) {
        this.maxAttempts = maxAttempts;
        started = true;
        this.callback = callback;
        cancelled = false;
        attemptCount = 0;
        startIdentify();
    }

    /**
     * Callbacks go through the main-looper Handler, so they run on the main thread whichever
     * thread reported the event.
     */
    protected void post(Runnable r) {
        mainHandler.post(r);
    }

    protected void notifyError(Throwable throwable) {
        if (errorListener != null && throwable != null) {
            errorListener.onError(throwable);
        }
    }

    /**
     * result is the locked flag passed to onFailure. lockedAtStart must be captured before
     * attemptCount is overwritten. With maxAttempts 3, a lockout before any failed attempt gives
     * onLockout, but after two failed attempts it gives onFailure(true).
     */
    protected void finishWithResult(final boolean result) {
        if (!cancelled) {
            // 首次尝试之前即已被锁定
            final boolean lockedAtStart = result && attemptCount == 0;
            attemptCount = maxAttempts;
            if (callback != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (lockedAtStart) {
                            callback.onLockout();
                        } else {
                            callback.onFailure(result);
                        }
                    }
                });
            }
            cancel();
        }
    }

    protected void onSucceeded() {
        if (!cancelled) {
            attemptCount = maxAttempts;
            if (callback != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess();
                    }
                });
            }
            cancel();
        }
    }

    /**
     * Example with maxAttempts 3: the first failure makes attemptCount 1 and posts onAttempt(2);
     * the second posts onAttempt(1); the third reaches 3 and ends with onFailure(false).
     */
    protected void onAttemptFailed() {
        if (!cancelled) {
            attemptCount++;
            if (attemptCount < maxAttempts) {
                if (callback != null) {
                    final int remaining = maxAttempts - attemptCount;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onAttempt(remaining);
                        }
                    });
                }
                if (isRetryable()) {
                    startIdentify();
                }
            } else {
                finishWithResult(false);
            }
        }
    }

    /**
     * Exactly one of onSuccess, onFailure or onLockout ends a session; onAttempt may come before
     * it, with the number of tries left.
     */
    public static interface IdentifyCallback {
        public void onSuccess();

        public void onFailure(boolean isLocked);

        public void onAttempt(int remainingCount);

        public void onLockout();
    }

    public static interface ErrorCallback {
        public void onError(Throwable throwable);
    }
}
