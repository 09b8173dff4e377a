/*
 * Drives FenreliaRequestPermissionActivity directly through three outcomes: permissions already
 * held, denied with rationale, and denied for good. The screen's requests are answered by hand.
 * The next screen is found by scanning the intents it started, because a permission request also
 * records a started intent that names no class. In the settings case, permissions are granted on
 * the application and a result is returned to the screen, which makes it check again.
 */
package com.fenrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.fenrelia.activity.FenreliaRequestPermissionActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The launch screen asks for the config's permissions before the game goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionGateTest {
    /**
     * Permission grants and rationale flags are set on this application before or during each
     * test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private FenreliaRequestPermissionActivity start() {
        return Robolectric.buildActivity(FenreliaRequestPermissionActivity.class).setup().get();
    }

    /**
     * Answers every permission of the last request with the same result.
     */
    private static void answer(Activity gate, int result) {
        PermissionsRequest request = shadowOf(gate).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        gate.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private static String nextScreen(Activity gate) {
        // The system's permission dialog is started too; it names no class.
        Intent next;
        while ((next = shadowOf(gate).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                return next.getComponent().getClassName();
            }
        }
        // Null means no screen was started by class name.
        return null;
    }

    @Test
    public void grantedPermissionsGoStraightToTheSplash() {
        // With these three held, the screen makes no request and moves straight to the splash
        // screen.
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        FenreliaRequestPermissionActivity gate = start();
        assertNull(shadowOf(gate).getLastRequestedPermission());
        assertEquals("com.fenrelia.miaolequick.QuickSdkSplashActivity", nextScreen(gate));
    }

    @Test
    public void aDenialWithRationaleAsksAgain() {
        FenreliaRequestPermissionActivity gate = start();
        PermissionsRequest first = shadowOf(gate).getLastRequestedPermission();
        // All three are requested when none is held.
        assertEquals(3, first.requestedPermissions.length);
        for (String permission : first.requestedPermissions) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        // With rationale allowed for each, a denial leads to a fresh request and to no next
        // screen.
        answer(gate, PackageManager.PERMISSION_DENIED);
        assertNotSame(first, shadowOf(gate).getLastRequestedPermission());
        assertNull(nextScreen(gate));
    }

    @Test
    public void aDenialForGoodSendsToSettingsAndRechecksOnReturn() {
        FenreliaRequestPermissionActivity gate = start();
        String[] permissions = shadowOf(gate).getLastRequestedPermission().requestedPermissions;
        // No rationale is set, so the denial counts as permanent and the settings dialog is shown.
        answer(gate, PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = TestGame.dialog();
        assertEquals("设置权限： ", shadowOf(dialog).getTitle());
        assertEquals("设置", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertEquals("离开", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());

        TestGame.click(dialog, AlertDialog.BUTTON_POSITIVE);
        Intent settings = shadowOf(gate).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals(Uri.parse("package:com.fenrelia.layapub1"), settings.getData());

        shadowOf(app).grantPermissions(permissions);
        // Returning from settings with the permissions now granted makes the screen go on to the
        // splash screen, and no second dialog is shown.
        shadowOf(gate).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals("com.fenrelia.miaolequick.QuickSdkSplashActivity", nextScreen(gate));
        assertTrue(ShadowAlertDialog.getShownDialogs().size() == 1);
    }
}
