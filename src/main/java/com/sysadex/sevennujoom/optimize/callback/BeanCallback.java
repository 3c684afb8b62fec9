package com.sysadex.sevennujoom.optimize.callback;

import com.alibaba.fastjson.JSON;

/**
 * Receives the reply of an optimize.http.HttpRequest parsed by fastjson into a bean of the given
 * class, on the main thread: onSuccess (which hands on to onResult) with the bean, or onFailure
 * (which hands on to onError) when there is no reply or it does not parse.
 */
public abstract class BeanCallback<T> {

    private final Class<T> beanClass;

    public BeanCallback(Class<T> beanClass) {
        this.beanClass = beanClass;
    }

    public Class<T> getBeanClass() {
        return beanClass;
    }

    /**
     * An override that does not call super skips onResult.
     */
    protected void onSuccess(T bean) {
        onResult(bean);
    }

    protected void onResult(T bean) {
    }

    protected void onFailure() {
        onError();
    }

    protected void onError() {
    }

    /**
     * Called by the request with the reply body.
     */
    public final void deliverBody(String body) {
        T bean = null;
        try {
            // Any parse error is caught, so a malformed body ends in onFailure instead of a crash.
            bean = JSON.parseObject(body, beanClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // fastjson gives null for an empty or "null" body; that too counts as failure.
        if (bean == null) {
            onFailure();
        } else {
            onSuccess(bean);
        }
    }

    /**
     * Called by the request when it got no reply.
     */
    public final void deliverFailure() {
        onFailure();
    }
}
