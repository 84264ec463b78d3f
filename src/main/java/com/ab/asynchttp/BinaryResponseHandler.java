package com.ab.asynchttp;

/**
 * Handler of a response read whole into memory.
 */
public abstract class BinaryResponseHandler extends AsyncResponseHandler {

    public abstract void onSuccess(int statusCode, byte[] content);

    public void sendSuccessMessage(int statusCode, byte[] content) {
        sendMessage(SUCCESS_MESSAGE, new Object[]{statusCode, content});
    }
}
