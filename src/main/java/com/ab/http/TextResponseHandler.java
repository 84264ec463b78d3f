package com.ab.http;

import com.ab.asynchttp.AsyncResponseHandler;

/**
 * Handler of a response read as text. onSuccess gets status 200 and the body on the thread that
 * started the request.
 */
public abstract class TextResponseHandler extends AsyncResponseHandler {

    public abstract void onSuccess(int statusCode, String content);

    public void sendSuccessMessage(int statusCode, String content) {
        sendMessage(SUCCESS_MESSAGE, new Object[]{statusCode, content});
    }
}
