package com.sysadex.sevennujoom.optimize.callback;

/**
 * The callback of the link requests; it receives the response object as ResponseCallback does.
 */
public abstract class RequestCallback<T> extends ResponseCallback<T> {
}
