package com.sysadex.sevennujoom.android.pk;

/**
 * Result of a host list (or other paged) request: onSuccess with the request's count or time, a
 * status (page, more flag or server code) and the data; a failure goes to onFailure, which hands
 * on to onError, so a caller overrides whichever of the two it listens to.
 */
public abstract class HostListCallback<T> {

    public abstract void onSuccess(long count, int status, T data);

    public void onFailure(int code) {
        // An override of onFailure that does not call super keeps onError from running.
        onError(code);
    }

    /**
     * Empty by default, so a failure nobody overrides is dropped.
     */
    public void onError(int code) {
    }
}
