package com.lannoto.util;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The library's background runner. schedule answers true when the task could not be taken
 * because the runner is shut down (the adapters name the answer isShutdown).
 */
public class LannoToScheduledExecutorService {

    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(2);

    public boolean schedule(Runnable command, long delay, TimeUnit unit) {
        if (executor.isShutdown()) {
            return true;
        }
        try {
            executor.schedule(command, delay, unit);
            return false;
        } catch (RejectedExecutionException e) {
            return true;
        }
    }

    public void shutdown() {
        executor.shutdown();
    }

    public void shutdownNow() {
        executor.shutdownNow();
    }

    public boolean isShutdown() {
        return executor.isShutdown();
    }
}
