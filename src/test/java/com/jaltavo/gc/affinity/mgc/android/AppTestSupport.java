package com.jaltavo.gc.affinity.mgc.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import gateway.GatewayServer;
import io.paperdb.Paper;

/** Shared by the tests: the stand-in server where config_gateway_url points, and waiting for the app. */
public final class AppTestSupport {

    /** The port of config_gateway_url (http://127.0.0.1:8089). */
    public static final int GATEWAY_PORT = 8089;

    private static GatewayServer server;

    private AppTestSupport() {
    }

    /** A stand-in server with fresh state, where the app's configuration points. The app's stored settings
     *  start empty too: Paper keeps its books across the tests of one run. */
    public static GatewayServer freshServer() throws IOException {
        for (String book : new String[] {"profile", "settings", "OneShotPreference"}) {
            Paper.book(book).destroy();
        }
        if (server != null) {
            server.stop();
        }
        server = GatewayServer.start(GATEWAY_PORT);
        return server;
    }

    /** Runs the main looper (moving its clock on) until the condition holds; the app's requests run on
     *  their own threads and post their results back to it. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
