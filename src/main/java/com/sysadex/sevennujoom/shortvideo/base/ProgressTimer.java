package com.sysadex.sevennujoom.shortvideo.base;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main thread that ticks every interval until its time has run out, and that
 * can be paused and resumed with a new remaining time. state: 0 new, 1 running, 2 paused,
 * 3 finished or cancelled.
 */
public abstract class ProgressTimer {
    public static final int STATE_NEW = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_FINISHED = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long interval;
    private long remaining;
    /**
     * Uptime when the current run began; elapsed() counts from here.
     */
    private long startedAt;
    /**
     * Time run before the current run, so onTick reports the total over all pauses.
     */
    private long elapsedBefore;
    public int state = STATE_NEW;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_RUNNING) {
                return;
            }
            long elapsed = elapsed();
            if (elapsed >= remaining) {
                state = STATE_FINISHED;
                onFinish();
                return;
            }
            onTick(elapsedBefore + elapsed);
            // The last delay is cut short to land on the end. With interval 1000, remaining 2500
            // and elapsed 2000, the next tick comes after 500.
            handler.postDelayed(this, Math.min(interval, remaining - elapsed));
        }
    };

    /**
     * @param millisInFuture the time to run, in ms
     * @param interval       the time between ticks, in ms
     */
    public ProgressTimer(long millisInFuture, long interval) {
        // A negative time becomes 0, so the first tick finishes.
        this.remaining = Math.max(0, millisInFuture);
        // The interval is at least 1 ms, so ticks are never posted with zero delay.
        this.interval = Math.max(1, interval);
    }

    /**
     * @param elapsed ms since the timer was first started, pauses left out
     */
    public abstract void onTick(long elapsed);

    public abstract void onFinish();

    private long elapsed() {
        // uptimeMillis does not advance in deep sleep, so neither does the timer.
        return SystemClock.uptimeMillis() - startedAt;
    }

    public void start() {
        if (state == STATE_RUNNING) {
            return;
        }
        state = STATE_RUNNING;
        startedAt = SystemClock.uptimeMillis();
        handler.post(tick);
    }

    public void pause() {
        if (state == STATE_RUNNING) {
            handler.removeCallbacks(tick);
            // The current run is folded into elapsedBefore and taken off remaining.
            long elapsed = elapsed();
            elapsedBefore += elapsed;
            remaining = Math.max(0, remaining - elapsed);
            state = STATE_PAUSED;
        }
    }

    /**
     * Runs on with millisRemaining left.
     */
    public void resume(long millisRemaining) {
        // A finished or cancelled timer cannot be resumed.
        if (state == STATE_FINISHED) {
            return;
        }
        handler.removeCallbacks(tick);
        if (state == STATE_RUNNING) {
            // A running timer has its current run counted before restarting.
            elapsedBefore += elapsed();
        }
        remaining = Math.max(0, millisRemaining);
        // The state is set to paused so start() does not return early while running.
        state = STATE_PAUSED;
        start();
    }

    public void cancel() {
        handler.removeCallbacks(tick);
        // onFinish is not called on cancel.
        state = STATE_FINISHED;
    }
}
