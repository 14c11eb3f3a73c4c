/*
 * Checks the app's crash handling by crashing a plain thread. The first test reads the log file
 * the crash leaves; the second checks that the handler passes the same throwable on to the handler
 * that was the default before it was set up.
 */
package com.quaderel.news;

import android.os.Environment;

import com.quaderel.news.util.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {
    @Test
    public void crashInTheAppLeavesItsLog() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Thread crashing = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("match list crashed");
            }
        });
        crashing.start();
        // The uncaught exception is handled on the dying thread before join returns, so the log
        // can be read right away.
        crashing.join();

        // This test installs no handler itself, so the log comes from the one the app set up at
        // start.
        String log = new String(Files.readAllBytes(new File(CrashHandler.logFilePath).toPath()), "UTF-8");
        assertTrue(log, log.contains("com.allfootballapp.multilingual") && log.contains("IllegalStateException: match list crashed"));
    }

    @Test
    public void crashIsPassedOnToTheSystemHandler() throws Exception {
        final Throwable[] passed = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The recorder must be the default before init so that the crash handler takes it as the
        // one to pass crashes on to. The finally block restores the earlier default.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                passed[0] = e;
            }
        });
        final IllegalStateException crash = new IllegalStateException("match list crashed");
        try {
            new CrashHandler().init(RuntimeEnvironment.getApplication());
            Thread crashing = new Thread(new Runnable() {
                @Override
                public void run() {
                    throw crash;
                }
            });
            crashing.start();
            crashing.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertSame(crash, passed[0]);
    }
}
