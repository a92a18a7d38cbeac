/*
 * Holds one lazily created instance that owns two executors. The single-thread executor runs its
 * tasks one at a time in the order they were submitted. The fixed pool has one thread per CPU,
 * with a minimum of two. A static Handler on the main looper backs the main-thread methods, and
 * these work without the instance. Neither executor is shut down here, so their threads last as
 * long as the process.
 */
package com.gardavik.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide executors: a single background thread for ordered work (database), a pool for
 * parallel work, and the main thread.
 */
public final class ExecutorUtils {

    private static ExecutorUtils instance;
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final ExecutorService single;
    private final ExecutorService pool;

    private ExecutorUtils() {
        single = Executors.newSingleThreadExecutor();
        pool = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
    }

    /**
     * The method is synchronized, so threads racing on first use still all get the same instance.
     */
    public static synchronized ExecutorUtils getInstance() {
        if (instance == null) {
            instance = new ExecutorUtils();
        }
        return instance;
    }

    /** Runs the task on the main thread after the delay. */
    public static void executeAfterMillis(Runnable runnable, long millis) {
        MAIN_HANDLER.postDelayed(runnable, millis);
    }

    /** The single background thread: tasks run one after another in order. */
    public Executor getSingle() {
        return single;
    }

    public void executeOnPool(Runnable runnable) {
        pool.execute(runnable);
    }

    public void executeOnMain(Runnable runnable) {
        // On the main thread the task runs at once, before this method returns. From any other
        // thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    public void executeOnMainDelayed(Runnable runnable, long millis) {
        MAIN_HANDLER.postDelayed(runnable, millis);
    }
}
