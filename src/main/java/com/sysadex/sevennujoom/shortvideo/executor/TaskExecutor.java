/*
 * Wraps each task with its priority and a rising sequence number, then hands it to a pool of two
 * daemon threads whose queue is a PriorityBlockingQueue. Waiting tasks leave the queue by priority
 * and then by sequence, so tasks of equal priority keep the order they came in. A task that finds
 * a thread free starts at once without waiting in the queue.
 */
package com.sysadex.sevennujoom.shortvideo.executor;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs the short-video background tasks on a few threads; waiting tasks run by priority, and in
 * the order they came within one priority.
 */
public final class TaskExecutor {
    private static final int THREADS = 2;
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final AtomicLong sequence = new AtomicLong();
    /**
     * Core and maximum are both THREADS and the queue is unbounded, so at most two tasks run at
     * once and the queue never fills; allowCoreThreadTimeOut lets idle threads end after 30 s.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(THREADS, THREADS, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "sv-task-" + (++count));
            // Daemon threads do not keep the process alive.
            thread.setDaemon(true);
            return thread;
        }
    });

    private TaskExecutor() {
        executor.allowCoreThreadTimeOut(true);
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(TaskPriority priority, Runnable task) {
        // The sequence number is taken when the task is submitted, which keeps FIFO order among
        // tasks of the same priority.
        executor.execute(new PrioritizedTask(priority, sequence.getAndIncrement(), task));
    }

    private static final class PrioritizedTask implements Runnable, Comparable<PrioritizedTask> {
        private final TaskPriority priority;
        private final long order;
        private final Runnable task;

        PrioritizedTask(TaskPriority priority, long order, Runnable task) {
            this.priority = priority;
            this.order = order;
            this.task = task;
        }

        @Override
        public void run() {
            task.run();
        }

        @Override
        public int compareTo(PrioritizedTask other) {
            // Enum compareTo follows declaration order, so the priority declared first runs first.
            int byPriority = priority.compareTo(other.priority);
            return byPriority != 0 ? byPriority : Long.compare(order, other.order);
        }
    }
}
