/*
 * A callback that receives either a parsed result or an integer failure code.
 */
package com.sysadex.fission_iroom.utils;

public interface RsCallback<T> {
    void onResponse(T t);
    void onFailure(int code);
}
