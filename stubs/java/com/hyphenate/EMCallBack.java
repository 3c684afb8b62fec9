// Stand-in for the Easemob (Hyphenate) SDK's EMCallBack: the result of an asynchronous call.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
