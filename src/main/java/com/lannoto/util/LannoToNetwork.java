package com.lannoto.util;

import java.util.ArrayList;
import java.util.List;

/** Keeps the library's running network tasks so that LannoToSplash.clear() can stop them all. */
public class LannoToNetwork {

    private static final List<Thread> running = new ArrayList<>();

    public static synchronized void addNetworkRunnable(Thread thread) {
        running.add(thread);
    }

    public static synchronized void removeNetworkRunnable(Thread thread) {
        running.remove(thread);
    }

    public static synchronized void stopAllNetworkRunnable() {
        for (Thread t : running) {
            t.interrupt();
        }
        running.clear();
    }
}
