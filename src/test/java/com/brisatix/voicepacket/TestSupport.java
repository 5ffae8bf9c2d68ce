package com.brisatix.voicepacket;

import android.os.Looper;

import com.brisatix.voicepacket.http.HttpClient;

import apistub.ApiServer;

import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the API stand-in on the address the build gives in voicepacket.server, with
 * its data fresh for each test, and a wait that runs the paused main looper until the app's HTTP
 * callbacks have landed, and a way to make the app's requests fail.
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

    /**
     * Runs action while the app's HTTP calls fail: OkHttp reports a call its executor refuses
     * through onFailure.
     */
    public static void whileRequestsFail(Runnable action) {
        Dispatcher dispatcher = ((OkHttpClient) ReflectionHelpers.getStaticField(HttpClient.class, "mClient")).dispatcher();
        ExecutorService executor = dispatcher.executorService();
        ExecutorService refusing = Executors.newSingleThreadExecutor();
        refusing.shutdown();
        ReflectionHelpers.setField(dispatcher, "executorService", refusing);
        try {
            action.run();
        } finally {
            ReflectionHelpers.setField(dispatcher, "executorService", executor);
        }
    }
}
