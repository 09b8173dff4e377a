/*
 * Starts the game screen and drives DisplayDirection and DisplayInfoUtils through it, checking the
 * callbacks they make and the values they report. The direction test feeds sensor angles by hand
 * and changes the shadowed display rotation between them, so the order of those calls decides the
 * expected event list.
 */
package com.fenrelia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.Surface;

import com.fenrelia.thds.display.DisplayDirection;
import com.fenrelia.thds.display.DisplayInfoUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import demo.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Screen direction and size on the started game screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DisplayTest {
    @Test
    public void directionReportsAngleAndRotationChangesUntilDestroyed() throws Exception {
        MainActivity game = TestGame.start();
        final List<String> events = new ArrayList<>();
        DisplayDirection direction = DisplayDirection.getInstance();
        // Both listeners append to one list, so the assertion below also checks how angle and
        // rotation events interleave.
        direction.setOrientationChangeListener((oldAngle, newAngle) -> events.add("angle " + oldAngle + ">" + newAngle));
        direction.setDirectionChangeListener((oldRotation, newRotation) -> events.add("rotation " + oldRotation + ">" + newRotation));
        direction.init(game);
        assertTrue(direction.isinit);

        // The sensor is not simulated: its listener gets the events directly.
        Field field = DisplayDirection.class.getDeclaredField("mOrientationListener");
        field.setAccessible(true);
        OrientationEventListener sensor = (OrientationEventListener) field.get(direction);
        // The first angle also produces a rotation event from -3 to the display's rotation 0,
        // reported before the angle event.
        sensor.onOrientationChanged(90);
        shadowOf(game.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        // Rotation is read from the display, so setting ROTATION_90 before this angle makes this
        // reading report rotation 0>1 along with angle 90>95.
        sensor.onOrientationChanged(95);
        // A repeated angle with unchanged rotation adds no event; the expected list holds no
        // second 95.
        sensor.onOrientationChanged(95);
        assertEquals(Arrays.asList("rotation -3>0", "angle -3>90", "rotation 0>1", "angle 90>95"), events);
        assertEquals(95, direction.getCurrentOrientation());
        assertEquals(Surface.ROTATION_90, direction.getCurrentDirection(game));

        direction.destroy();
        // destroy drops the singleton, so getInstance builds a fresh one that is not yet
        // initialized.
        assertNotSame(direction, DisplayDirection.getInstance());
        assertFalse(DisplayDirection.getInstance().isinit);
    }

    @Test
    public void displaySizeAndSafeInsets() {
        MainActivity game = TestGame.start();
        DisplayMetrics metrics = game.getResources().getDisplayMetrics();
        assertArrayEquals(new int[]{metrics.widthPixels, metrics.heightPixels}, DisplayInfoUtils.getDisplaySize(game));

        final List<int[]> insets = new ArrayList<>();
        // The inset result arrives through the main looper, hence the idle before checking; this
        // screen has no cutout, so exactly one call with four zero insets is expected.
        DisplayInfoUtils.notchsupport(game, insets::add);
        TestGame.idle();
        assertEquals(1, insets.size());
        assertArrayEquals(new int[4], insets.get(0));
    }
}
