package com.sysadex.sevennujoom.android.usercenter;

/**
 * Receives the result of one user center request.
 */
public interface ResultCallback<T> {

    void onResult(T result);
}
