package com.meta.android.mpg.mix.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * One background worker for the meta SDK's disk and network work, so tasks run in the order they
 * were queued.
 */
public final class ThreadPool {
    private static ThreadPool instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "meta-sdk-worker");
            thread.setDaemon(true);
            return thread;
        }
    });

    private ThreadPool() {
    }

    public static synchronized ThreadPool getInstance() {
        if (instance == null) {
            instance = new ThreadPool();
        }
        return instance;
    }

    public Executor getExecutor() {
        return executor;
    }
}
