/*
 * Static helpers shared by the Robolectric tests. start builds and fully sets up MainActivity, and
 * idle runs the main looper's pending work. The callback readers search Robolectric's captured log
 * for messages under the tag KY SDK callback, which is how the tests see what reached the script.
 * Callbacks sent from worker threads are found by polling that log. The dialog helpers idle the
 * looper so that a shown dialog or a clicked button has taken effect before the test looks.
 */
package com.fenrelia;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import demo.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game screen and reads what reached the game's script.
 */
public final class TestGame {
    private TestGame() {
    }

    public static MainActivity start() {
        // setup() drives the activity through create, start, post-create, resume and visible, so
        // the screen is already resumed when it is returned.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static void idle() {
        // Runs the tasks that are due now on the main looper. Work posted for a later time waits
        // until the clock is advanced.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts that KYPlatform13 handed to the script, oldest first. */
    public static List<String> callbacks() {
        // Reads the whole log on every call and consumes nothing, so every callback is listed,
        // including repeated ones.
        List<String> texts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("KY SDK callback")) {
            texts.add(item.msg);
        }
        return texts;
    }

    public static String lastCallback() {
        List<String> texts = callbacks();
        // Returns null when nothing has been logged under the tag yet.
        return texts.isEmpty() ? null : texts.get(texts.size() - 1);
    }

    /** Waits up to five seconds for a callback sent from another thread. */
    public static String awaitCallback(String prefix) {
        // 500 rounds with a 10 ms sleep make up the five seconds. Each round rescans the log from
        // the start, so the oldest matching callback wins, not the newest.
        for (int i = 0; i < 500; i++) {
            for (String text : callbacks()) {
                if (text.startsWith(prefix)) {
                    return text;
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // The failure message lists every callback seen, to show what arrived instead.
        throw new AssertionError("no callback " + prefix + " in " + callbacks());
    }

    /**
     * True when any message under the tag contains the text anywhere, not only at its start.
     */
    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Writes a PNG of random colours, which compresses poorly. */
    public static File picture(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Random noise = new Random(1);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // 0xFF000000 makes every pixel opaque, and nextInt(0x1000000) picks any 24-bit RGB
                // value.
                bitmap.setPixel(x, y, 0xFF000000 | noise.nextInt(0x1000000));
            }
        }
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so Android ignores the quality value for it.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    public static AlertDialog dialog() {
        // Idles first so that a dialog posted to the main looper has been shown before the latest
        // one is read. The result is null if no dialog has been shown.
        idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    public static void click(AlertDialog dialog, int which) {
        // which is a DialogInterface button constant such as BUTTON_POSITIVE. The idle afterwards
        // lets work posted by the listener run before the test checks anything.
        dialog.getButton(which).performClick();
        idle();
    }
}
