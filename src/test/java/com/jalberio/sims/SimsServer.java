/*
 * Test helper that launches the node server script as a child process, learns its port from the
 * first line it prints, and writes that URL into the settings file so the app under test talks to
 * it. UIDs given to the constructor are passed to the script as arguments. await pumps the main
 * looper while polling a condition, and close kills the process, so the helper fits a
 * try-with-resources block.
 */
package com.jalberio.sims;

import android.os.Looper;

import com.jalberio.sims.utilities.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the SIMS server stand-in (stubs/sims-server) on a free port, with the given UIDs already
 * registered, and points the app at it through _configure.txt.
 */
public class SimsServer implements AutoCloseable {

    private final Process process;
    public final String url;

    public SimsServer(String... uids) throws IOException {
        List<String> command = new ArrayList<>(Arrays.asList("node", "stubs/sims-server/server.js"));
        command.addAll(Arrays.asList(uids));
        // stderr is merged into stdout, so an early error message becomes the first line and ends
        // up in the exception.
        process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Blocks until the server prints its first line, or returns null when the process exits
        // first.
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        if (line == null || !line.startsWith("SIMS server listening on ")) {
            process.destroy();
            throw new IOException("The SIMS server stand-in did not start: " + line);
        }
        // The port is the last space-separated word: a line ending in 45123 gives a URL on port
        // 45123.
        url = "http://127.0.0.1:" + line.substring(line.lastIndexOf(' ') + 1) + "/";
        configure(url);
    }

    /**
     * Writes the server URL setting the app reads at start.
     */
    public static void configure(String url) throws IOException {
        // init creates the app folder first; without it the FileWriter below would fail.
        LogUtils.init();
        // Overwrites any earlier setting, and only the first line is read back.
        try (FileWriter writer = new FileWriter(new File(LogUtils.getAppFolder() + AppConstants.BUILD_VARIANT_FILE_NAME))) {
            writer.write(url + "\n");
        }
    }

    /**
     * Runs what the main looper is handed until the condition holds, for up to 10 seconds.
     */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds with a 50 ms sleep make up the ten seconds; idling runs queued main-thread
        // posts so bus events sent from background threads reach the screens.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        // Returns false rather than throwing, leaving any assertion to the caller.
        return false;
    }

    @Override
    public void close() {
        process.destroy();
    }
}
