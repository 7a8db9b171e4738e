/*
 * Runs a callable on a shared thread pool and posts its result to the main thread. The result is
 * null when the callable throws.
 */
package com.exlusoft.otoreport.library;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs a callable off the main thread and hands its result (null when it throws) to the callback
 * on the main thread.
 */
public class TaskRunner {
    /**
     * Static, so every TaskRunner shares one cached pool that creates threads as needed and reuses
     * idle ones.
     */
    private static final Executor executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so callbacks run on the main thread whichever thread built the
     * runner.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface Callback<R> {
        void onComplete(R result);
    }

    public <R> void executeAsync(Callable<R> callable, Callback<R> callback) {
        executor.execute(() -> {
            R result = null;
            try {
                result = callable.call();
            } catch (Exception e) {
                // The exception is only printed. The callback gets null, which looks the same as a
                // callable that returned null.
                e.printStackTrace();
            }
            final R done = result;
            handler.post(() -> callback.onComplete(done));
        });
    }
}
