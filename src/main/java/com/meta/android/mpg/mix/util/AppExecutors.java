/*
 * Offers two executors: one that runs work on ThreadPool's shared executor and one that posts to
 * the main thread.
 */
package com.meta.android.mpg.mix.util;

import java.util.concurrent.Executor;

public class AppExecutors {
    /**
     * Always posts to the main handler, even when called on the main thread, unlike
     * HandlerUtil.runOnMain.
     */
    private final Executor mainThread = new Executor() {
        @Override
        public void execute(Runnable command) {
            HandlerUtil.getMainHandler().post(command);
        }
    };

    public Executor backgroundThread() {
        return ThreadPool.getInstance().getExecutor();
    }

    public Executor mainThread() {
        return mainThread;
    }
}
