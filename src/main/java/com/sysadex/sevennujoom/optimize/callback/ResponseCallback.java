package com.sysadex.sevennujoom.optimize.callback;

/**
 * Receives the parsed response object of an optimize.http.HttpRequest on the main thread.
 * <p>
 * A reply that was received and parsed gives onSuccess (which hands on to onResponse); no reply,
 * or one that is not JSON, gives onFailure (which hands on to onFailed). onFinish follows either.
 * Override the ones needed.
 */
public abstract class ResponseCallback<T> {

    protected void onSuccess(T response) {
        onResponse(response);
    }

    protected void onResponse(T response) {
    }

    protected void onFailure() {
        onFailed();
    }

    protected void onFailed() {
    }

    protected void onFinish() {
    }

    /**
     * Called by the request with its parsed response.
     */
    public final void deliverSuccess(T response) {
        try {
            onSuccess(response);
        } finally {
            onFinish();
        }
    }

    /**
     * Called by the request when it got no usable reply.
     */
    public final void deliverFailure() {
        try {
            // The same pairing applies here: onFinish follows onFailure whatever it does.
            onFailure();
        } finally {
            onFinish();
        }
    }
}
