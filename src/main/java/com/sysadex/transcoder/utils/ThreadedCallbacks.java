/*
 * Builds a dynamic proxy for a callback interface. When any of its methods is called on any
 * thread, it posts the real call on the target to the main looper and returns null at once.
 * Methods inherited from Object are answered on the caller's thread without touching the target,
 * and a null target turns every other call into a no-op.
 */
package com.sysadex.transcoder.utils;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Wraps a callback interface so that each call is posted to the main thread, whatever thread the
 * transcoder calls it from. Calls return at once; a null target gets calls that do nothing.
 */
public final class ThreadedCallbacks {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadedCallbacks() {
    }

    public static <T> T create(Class<T> type, final T target) {
        Object proxy = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object self, final Method method, final Object[] args) {
                // equals, hashCode and toString are answered here by identity, so proxies work in
                // collections and logs without being posted or reaching the target.
                if (method.getDeclaringClass() == Object.class) {
                    if ("equals".equals(method.getName())) return self == args[0];
                    if ("hashCode".equals(method.getName())) return System.identityHashCode(self);
                    return "ThreadedCallbacks(" + target + ")";
                }
                if (target != null) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                method.invoke(target, args);
                            } catch (IllegalAccessException e) {
                                throw new IllegalStateException(e);
                            } catch (InvocationTargetException e) {
                                // Unwraps the reflection wrapper so the callback's own
                                // RuntimeException surfaces on the main thread; checked exceptions
                                // and errors are wrapped in IllegalStateException instead.
                                Throwable cause = e.getCause();
                                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                                throw new IllegalStateException(cause);
                            }
                        }
                    });
                }
                return null;
            }
        });
        return type.cast(proxy);
    }
}
