/*
 * Static helpers shared by the Robolectric tests. startServers and stopServers bracket a test
 * class, startAfterConsent runs before each test, and waitFor polls for results that arrive
 * asynchronously.
 */
package com.zallevik.gogame;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zallevik.gogame.utils.SPUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * Does the host's part for the tests: the servers run on this machine, the engine stand-in stands
 * where the device keeps native libraries, and the app starts as it does after consent was given.
 */
public final class Host {
    private static Process servers;

    private Host() {
    }

    /**
     * Starts the server program of stubs/ and waits until it listens.
     */
    public static void startServers() throws IOException {
        // Uses the launcher of the running JVM to run the server source file directly.
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        servers = new ProcessBuilder(java, "stubs/server/GameServers.java")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(servers.getInputStream()));
        String line;
        // Blocks on standard output until the ready line arrives; other lines are dropped.
        while ((line = out.readLine()) != null && !line.equals("servers ready")) {
        }
        // A null line means output ended before the ready line, so the process never came up.
        if (line == null) {
            fail("the servers did not start");
        }
    }

    public static void stopServers() throws InterruptedException {
        // Valid only after startServers; waits for the process to end, so the next class starts
        // with none running.
        servers.destroy();
        servers.waitFor();
    }

    public static void startAfterConsent() {
        // Set before initSdks, so native-library lookups during setup go to the stubs/katago
        // directory.
        GoGameApplication.instance.getApplicationInfo().nativeLibraryDir = new File("stubs/katago").getAbsolutePath();
        // PRIVACY set to true is the stored consent.
        SPUtils.putPreference(GoGameApplication.instance, "PRIVACY", true);
        GoGameApplication.instance.initSdks();
    }

    /**
     * Runs the main looper until the condition holds, for at most 30 seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        // The condition is checked before idling, so one that already holds returns at once; the
        // sleep gives background threads time between idles.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
