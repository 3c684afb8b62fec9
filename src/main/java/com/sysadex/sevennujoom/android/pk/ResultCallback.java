package com.sysadex.sevennujoom.android.pk;

/**
 * Receives the result of one action.
 */
public interface ResultCallback<T> {

    /**
     * The result type, and whether it may be null, are fixed by each caller.
     */
    void onResult(T result);
}
