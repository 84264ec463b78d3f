package com.ab.http;

/**
 * Common base of the request parameter kinds: {@link JsonParams} (a JSON body) and {@link FormParams} (query, form
 * or multipart fields). Callers keep either kind in one field and dispatch on its class.
 */
public abstract class RequestParams {
}
