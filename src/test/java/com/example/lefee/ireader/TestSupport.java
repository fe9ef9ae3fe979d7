package com.example.lefee.ireader;

import android.os.Looper;

import java.lang.reflect.Field;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.function.BooleanSupplier;

import bookserver.BookServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the book server stand-in, fresh from its data file, and waiting for
 * answers that arrive on the main looper.
 */
public final class TestSupport {

    private static BookServer server;
    /**
     * Held for the life of the test JVM, so test runs on one machine take turns on the book
     * server's fixed port.
     */
    private static FileLock portLock;

    private TestSupport() {
    }

    /**
     * Starts the book server stand-in anew (fresh data), stopping a running one first, and gives
     * the test a new event bus, so screens left by earlier tests hear nothing of this one.
     */
    public static BookServer startServer() throws Exception {
        resetBus();
        stopServer();
        if (portLock == null) {
            portLock = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "ireader-bookserver.lock"),
                    StandardOpenOption.CREATE, StandardOpenOption.WRITE).lock();
        }
        server = BookServer.start();
        return server;
    }

    public static void resetBus() throws Exception {
        Field instance = RxBus.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until the condition holds; fails after fifteen seconds (slow machines too). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 15 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
