package com.brisatix.voicepacket;

import android.os.Looper;

import apistub.ApiServer;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the API stand-in on the address the build gives in voicepacket.server, with
 * its data fresh for each test, and a wait that runs the paused main looper until the app's HTTP
 * callbacks have landed.
 */
public class TestSupport {

    public static void startServer() {
        ApiServer.ensureRunning();
        ApiServer.reset();
    }

    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
