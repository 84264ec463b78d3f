package com.ab.asynchttp;

import android.os.Handler;
import android.os.Message;

/**
 * Base of the response handlers. The client's worker thread calls the send methods; each posts a
 * message to the Handler set by the client, which calls the matching on method on the thread that
 * started the request. Message codes: 0 success, 1 failure, 5 finish, 6 progress.
 */
public abstract class AsyncResponseHandler {

    protected static final int SUCCESS_MESSAGE = 0;
    protected static final int FAILURE_MESSAGE = 1;
    protected static final int FINISH_MESSAGE = 5;
    protected static final int PROGRESS_MESSAGE = 6;

    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onFailure(int statusCode, String content, Throwable error) {
    }

    public void onProgress(long bytesWritten, long totalSize) {
    }

    public void onRetry() {
    }

    public void sendFinishMessage() {
        sendMessage(FINISH_MESSAGE, null);
    }

    /**
     * The receiving side reads the cause as an Exception, so any other Throwable is wrapped.
     */
    public void sendFailureMessage(int statusCode, String content, Throwable error) {
        Throwable cause = error == null || error instanceof Exception ? error : new Exception(error);
        sendMessage(FAILURE_MESSAGE, new Object[]{statusCode, content, cause});
    }

    /**
     * The counts travel as Long, which the receiving side expects.
     */
    public void sendProgressMessage(long bytesWritten, long totalSize) {
        sendMessage(PROGRESS_MESSAGE, new Object[]{Long.valueOf(bytesWritten), Long.valueOf(totalSize)});
    }

    protected void sendMessage(int what, Object obj) {
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, what, obj));
        }
    }
}
