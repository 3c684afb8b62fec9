package com.hyphenate;

// Stand-in for the Easemob (Hyphenate) SDK's EMCallBack: the result of an asynchronous call.
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
