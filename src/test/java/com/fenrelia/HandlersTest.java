/*
 * Exercises the platform's request handlers the way the game calls them: KYPlatform.ucall with a
 * numeric code and a JSON or plain string. The immediate reply is ucall's return value, and the
 * later answer is the last callback TestGame captured. Each test starts the game screen first,
 * because the handlers show dialogs, request permissions and start activities from it. Permission
 * answers are played back by hand through onRequestPermissionsResult. The screen-capture handler
 * answers from another thread, so those tests wait for a callback by its prefix.
 */
package com.fenrelia;

import static com.fenrelia.TestGame.click;
import static com.fenrelia.TestGame.dialog;
import static com.fenrelia.TestGame.lastCallback;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.util.Arrays;

import demo.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The system request handlers, through ucall from the started game screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HandlersTest {
    private static final String CAMERA = "android.permission.CAMERA";
    private static final String AUDIO = "android.permission.RECORD_AUDIO";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MainActivity game;
    private KYPlatform platform;

    @Before
    public void startGame() {
        game = TestGame.start();
        platform = KYPlatform.getInstance();
    }

    /**
     * Callbacks are JSON objects with a code and a data field; this returns the data string of the
     * most recent one.
     */
    private static String data() throws Exception {
        return new JSONObject(lastCallback()).getString("data");
    }

    /**
     * Replays the user's answer to the last permission request, one result per requested
     * permission in the same order. It then idles the looper so the handler's callback is
     * delivered before the caller reads it.
     */
    private void answerPermissions(int... results) {
        PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        TestGame.idle();
    }

    @Test
    public void confirmSendsTheClickedLabelAndTag() throws Exception {
        // A dialog request returns null at once; the user's choice only arrives by callback.
        assertNull(platform.ucall(101, "{\"title\":\"T\",\"msg\":\"M\",\"tag\":\"g\",\"cancel\":\"No\",\"confirm\":\"Yes\"}"));
        AlertDialog dialog = dialog();
        assertEquals("T", shadowOf(dialog).getTitle());
        assertEquals("M", shadowOf(dialog).getMessage());
        // The negative button carries the confirm label, so clicking it reports "Yes" together
        // with the given tag.
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("{\"tip\":\"Yes\",\"tag\":\"g\"}", data());

        // Empty params fall back to the default title, message and labels, and to the tag "tag".
        platform.ucall(101, "");
        dialog = dialog();
        assertEquals("本游戏好好对吗？", shadowOf(dialog).getMessage());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("{\"tip\":\"取消\",\"tag\":\"tag\"}", data());
    }

    @Test
    public void permissionAlreadyGrantedOrGrantedOnRequest() throws Exception {
        shadowOf(game.getApplication()).grantPermissions(CAMERA);
        // When the permission is already held, the call returns "true" and the callback data is
        // just the permission name.
        assertEquals("true", platform.ucall(117, "{\"permission\":\"" + CAMERA + "\"}"));
        assertEquals(CAMERA, data());

        // Several permissions are joined with "|". showTips "0" requests them straight away in the
        // given order, and once all are granted the callback repeats the joined string.
        assertEquals("true", platform.ucall(117, "{\"permission\":\"" + CAMERA + "|" + AUDIO + "\",\"showTips\":\"0\"}"));
        assertEquals(Arrays.asList(CAMERA, AUDIO), Arrays.asList(shadowOf(game).getLastRequestedPermission().requestedPermissions));
        answerPermissions(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        assertEquals(CAMERA + "|" + AUDIO, data());
    }

    @Test
    public void permissionCancelledWithRationale() throws Exception {
        // With rationale allowed, a denial counts as a cancel rather than a permanent refusal.
        for (String permission : new String[]{CAMERA, AUDIO}) {
            shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        platform.ucall(117, "{\"permission\":\"" + CAMERA + "|" + AUDIO + "\"}");
        answerPermissions(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);
        // All denied gives plain "false"; a partial grant instead gives JSON naming the granted
        // and the cancelled permissions separately.
        assertEquals("false", data());

        platform.ucall(117, "{\"permission\":\"" + CAMERA + "|" + AUDIO + "\"}");
        answerPermissions(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        JSONObject result = new JSONObject(data());
        assertEquals(CAMERA, result.getString("grantedPermission"));
        assertEquals(AUDIO, result.getString("cancelPermission"));
    }

    @Test
    public void permissionRefusedForGoodShowsTheSettingsDialog() throws Exception {
        // No rationale is set here, so a denial is treated as refused for good, and the settings
        // dialog appears with its default title and cancel label.
        platform.ucall(117, "{\"permission\":\"" + CAMERA + "\"}");
        answerPermissions(PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = dialog();
        assertEquals("设置权限", shadowOf(dialog).getTitle());
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("false", data());

        // title, message and tips1 replace the dialog's defaults, and tips1 becomes the positive
        // button's text.
        platform.ucall(117, "{\"permission\":\"" + CAMERA + "\",\"title\":\"T\",\"message\":\"M\",\"tips1\":\"Go\",\"tips2\":\"No\"}");
        answerPermissions(PackageManager.PERMISSION_DENIED);
        dialog = dialog();
        assertEquals("T", shadowOf(dialog).getTitle());
        assertEquals("M", shadowOf(dialog).getMessage());
        assertEquals("Go", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        Intent settings = shadowOf(game).getNextStartedActivity();
        // The permission request itself is recorded as a started activity with neither component
        // nor data, so such entries are skipped until the settings intent turns up.
        while (settings.getComponent() == null && settings.getData() == null) {
            settings = shadowOf(game).getNextStartedActivity();
        }
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.fenrelia.layapub1", settings.getData().toString());
    }

    @Test
    public void permissionDescriptionFirstAndBadInput() {
        // showTips "1" with a description shows that text in a dialog first and requests nothing
        // until its button is clicked.
        assertEquals("true", platform.ucall(117, "{\"permission\":\"" + CAMERA + "\",\"showTips\":\"1\",\"permissionDescription\":\"D\"}"));
        assertNull(shadowOf(game).getLastRequestedPermission());
        AlertDialog dialog = dialog();
        assertEquals("D", shadowOf(dialog).getMessage());
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(CAMERA, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);

        // showTips "2" and empty params are both answered "false" straight away.
        assertEquals("false", platform.ucall(117, "{\"permission\":\"" + AUDIO + "\",\"showTips\":\"2\"}"));
        assertEquals("false", platform.ucall(117, ""));
    }

    @Test
    public void diskInfoForStorageSystemAndAPath() throws Exception {
        // Before external storage is mounted, the default query reports blockCount -1.
        assertEquals(-1, new JSONObject(platform.ucall(16, "")).getLong("blockCount"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String storage = Environment.getExternalStorageDirectory().getPath();
        // Registers 100 blocks, 20 free and 10 available. availCount and available follow the
        // available count, not the free one, and each total is a count times blockSize.
        ShadowStatFs.registerStats(storage, 100, 20, 10);
        JSONObject info = new JSONObject(platform.ucall(16, ""));
        assertEquals(storage, info.getString("path"));
        assertEquals(0, info.getInt("type"));
        assertEquals(100, info.getLong("blockCount"));
        assertEquals(10, info.getLong("availCount"));
        assertEquals(100L * info.getLong("blockSize"), info.getLong("total"));
        assertEquals(10L * info.getLong("blockSize"), info.getLong("available"));

        // "system" selects the system partition path; any other string is queried as a path of its
        // own.
        assertEquals("/system", new JSONObject(platform.ucall(16, "system")).getString("path"));
        String path = folder.getRoot().getPath();
        ShadowStatFs.registerStats(path, 50, 5, 5);
        assertEquals(50, new JSONObject(platform.ucall(16, path)).getLong("blockCount"));
    }

    @Test
    public void windowFocusAppliesTheImmersiveFlagsAndEchoes() throws Exception {
        // Gaining focus applies the immersive flags and the short-edges cutout mode, and also
        // posts a callback with code 181 and data "true".
        game.onWindowFocusChanged(true);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        assertEquals(flags, game.getWindow().getDecorView().getSystemUiVisibility());
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                game.getWindow().getAttributes().layoutInDisplayCutoutMode);
        assertEquals("{\"code\":181,\"data\":\"true\"}", lastCallback());
        // Calling code 181 directly returns "true" and echoes its params as the callback data.
        assertEquals("true", platform.ucall(181, "x"));
        assertEquals("x", data());
    }

    @Test
    public void screenCaptureScalesAndCompressesTheFile() throws Exception {
        File shot = TestGame.picture(folder.newFile("shot.png"), 100, 80);
        // Asks for the 100x80 file to be fit into a 50*40 box and kept under 2 KB; ucall returns
        // "true" at once and the result comes later by callback.
        String params = "{\"path\":\"" + shot.getPath() + "\",\"size\":\"50*40\",\"fileSize\":\"2\",\"count\":\"3\",\"sleep\":\"10\"}";
        assertEquals("true", platform.ucall(805, params));
        JSONObject result = new JSONObject(new JSONObject(TestGame.awaitCallback("{\"code\":805")).getString("data"));
        assertEquals(1, result.getInt("result"));
        assertEquals(shot.getPath(), result.getString("filePaths"));
        Bitmap written = BitmapFactory.decodeFile(shot.getPath());
        // The result overwrites the same file. 100x80 is a 5:4 ratio, so the scaled image keeps
        // that ratio while fitting within 50x40.
        assertTrue(written.getWidth() <= 50 && written.getHeight() <= 40 && written.getWidth() * 4 == written.getHeight() * 5);
        assertTrue(shot.length() <= 2 * 1024);
    }

    @Test
    public void screenCaptureWithoutPathOrFile() throws Exception {
        // An empty path gives result -3.
        platform.ucall(805, "{\"path\":\"\"}");
        assertEquals(-3, new JSONObject(new JSONObject(TestGame.awaitCallback("{\"code\":805")).getString("data")).getInt("result"));
        platform.ucall(805, "{\"path\":\"" + folder.getRoot() + "/none.png\",\"count\":\"2\",\"sleep\":\"10\"}");
        // A file that does not exist gives -2; the awaited prefix includes that result, so the
        // wait matches only this answer.
        assertEquals("{\"result\":-2}", new JSONObject(TestGame.awaitCallback("{\"code\":805,\"data\":\"{\\\"result\\\":-2")).getString("data"));
    }
}
