/*
 * Starts the game with the Bugly crash plugin instrumented and checks that the app id, the channel
 * and the user scene tag reached CrashReport. It then reports exceptions of several types through
 * CrashManager and counts the rows Bugly wrote to its t_cr table. Bugly stores those rows
 * asynchronously, so the counts are polled rather than read once.
 */
package com.brirator;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirator.framework.crash.CrashManager;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The Bugly SDK starts once per sandbox and keeps its database in that first test's files, so this
 * class has a sandbox of its own (its own instrumentation setting) and one test.
 */
@Config(instrumentedPackages = "com.brirator.plugins.crash")
public class CrashTest extends GameHost {

    /** Crash reports that the Bugly SDK stored for upload. */
    private static int storedCrashes() {
        // Before Bugly has stored anything its database file does not exist; that case counts as
        // zero instead of failing on the open.
        File path = RuntimeEnvironment.getApplication().getDatabasePath("bugly_db_");
        if (!path.exists()) {
            return 0;
        }
        // The database is opened read-only, because the test only counts rows and must leave
        // Bugly's data as it is.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM t_cr", null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            db.close();
        }
    }

    /**
     * Polls up to 400 times, 50 ms apart (about 20 seconds), and stops as soon as the count is
     * reached. It returns the last count even if the target was never reached, so the assertion
     * shows the real number.
     */
    private static int awaitStoredCrashes(int count) throws InterruptedException {
        for (int i = 0; i < 400 && storedCrashes() < count; i++) {
            Thread.sleep(50);
        }
        return storedCrashes();
    }

    @Test
    public void sceneTagsAndUnityAndCocosExceptionsReachBugly() throws Exception {
        startGame();
        assertEquals("0123456789", CrashReport.getAppID());
        assertEquals("official", CrashReport.getAppChannel());
        CrashManager.getInstance().setUserSceneTag(12);
        assertEquals(12, CrashReport.getUserSceneTagId(RuntimeEnvironment.getApplication()));

        // Type 9 is expected to be logged only: after it and the type 4 report, exactly one crash
        // is stored. Types 4, 5 and 6 each add one row.
        CrashManager.getInstance().reportException(9, "Unknown", "only logged", "");
        CrashManager.getInstance().reportException(4, "NullReferenceException", "boom", "Player.Update");
        assertEquals(1, awaitStoredCrashes(1));
        CrashManager.getInstance().reportException(5, "LuaError", "cocos one", "main.lua:1");
        assertEquals(2, awaitStoredCrashes(2));
        CrashManager.getInstance().reportException(6, "JSError", "cocos two", "main.js:2");
        assertEquals(3, awaitStoredCrashes(3));
        // The extra wait checks that no further row arrives late, so the total stays at three.
        Thread.sleep(500);
        assertEquals(3, storedCrashes());
    }
}
