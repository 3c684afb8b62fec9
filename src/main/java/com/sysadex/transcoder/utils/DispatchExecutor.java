package com.sysadex.transcoder.utils;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

/**
 * The transcoder's dispatcher: scheduled work runs on its own named threads, one at a time when it
 * has a single thread.
 */
public final class DispatchExecutor extends ScheduledThreadPoolExecutor {

    /**
     * The core size is fixed at threads and a ScheduledThreadPoolExecutor never grows past it, so
     * 1 keeps tasks in order.
     */
    public DispatchExecutor(int threads) {
        super(threads, new ThreadFactory() {
            private int count;

            @Override
            public synchronized Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "transcoder-dispatch-" + (++count));
                // Daemon, so idle dispatch threads never keep the JVM from exiting.
                thread.setDaemon(true);
                return thread;
            }
        });
    }
}
