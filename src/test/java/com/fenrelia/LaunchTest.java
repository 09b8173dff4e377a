/*
 * Follows the launcher flow screen by screen. Each step reads the intent the current screen
 * started and builds that activity, so the sequence of screens is whatever the app itself starts.
 * The permission screen is answered with every requested permission granted. The next screen gets
 * one second on the main looper before it is expected to move on. The log checks rely on
 * TestGame.logged finding the given text under the given tag.
 */
package com.fenrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app from its manifest's LAUNCHER activity, as Android does, and follows it to the
 * game screen. With -Drobolectric.logging=stdout the app's log is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherGoesThroughPermissionsAndSplashToTheGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = launch(intent);
        System.out.println("screen: " + screen.getClass().getName());

        // The user grants what the permission screen asks for.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // Permissions are granted on the application as well as reported in the result, so later
        // checks by the app find them held.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        assertTrue(screen.isFinishing());

        screen = launch(shadowOf(screen).getNextStartedActivity());
        System.out.println("screen: " + screen.getClass().getName());
        // Runs main-looper work posted up to one second ahead; the screen is expected to have
        // finished within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());

        screen = launch(shadowOf(screen).getNextStartedActivity());
        System.out.println("screen: " + screen.getClass().getName());
        assertEquals("demo.MainActivity", screen.getClass().getName());
        assertTrue(TestGame.logged("layapub1", "sdk id:miaole"));
        assertTrue(TestGame.logged("layapub1", "package:com.fenrelia.layapub1"));
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent must name a component. Its class is loaded by name, and setup takes the
        // activity through create, start and resume.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
