package net.fabricmc.loader.launch;

import java.nio.file.Files;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Starts the mod as the launcher does, in a temporary game dir, and has JUnit load the test
 * classes through the launcher's loader, so tests see the game with the mixins applied.
 */
public class LaunchSessionListener implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        try {
            Thread.currentThread().setContextClassLoader(
                    Launcher.start(Files.createTempDirectory("audition-test")));
        } catch (Exception e) {
            throw new IllegalStateException("the launcher's start failed", e);
        }
    }
}
