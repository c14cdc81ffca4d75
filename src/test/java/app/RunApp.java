package app;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import server.ReplacementServer;

/**
 * Starts the app in its host: the replacement server on this machine, then Robolectric running
 * {@link AppLauncher}, which launches StartActivity and prints the first screen.
 */
public class RunApp {

    public static void main(String[] args) {
        ReplacementServer.start();
        System.out.println("replacement server at " + ReplacementServer.baseUrl());
        Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure f : result.getFailures()) {
            System.out.println("launch failed: " + f.getMessage());
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
