package com.lannoto.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the library's network tasks on their own threads and keeps the running ones, so that
 * LannoToSplash.clear() can stop them all.
 */
public class LannoToNetwork {

    private static final List<Thread> running = new ArrayList<>();

    public static void run(final Runnable task) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    synchronized (LannoToNetwork.class) {
                        running.remove(Thread.currentThread());
                    }
                }
            }
        });
        synchronized (LannoToNetwork.class) {
            running.add(thread);
        }
        thread.start();
    }

    public static synchronized void stopAllNetworkRunnable() {
        for (Thread t : running) {
            t.interrupt();
        }
        running.clear();
    }
}
