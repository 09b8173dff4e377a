/*
 * Drives the channel adapter end to end: each test starts the game screen, sends codes through
 * KYPlatform.ucall, idles the main looper where results are posted, and checks the answers, the
 * JSON callbacks, dialogs, toasts and the log lines written by the SDK classes. The @After method
 * sets the SDK switches some tests flip back to their defaults.
 */
package com.fenrelia;

import static com.fenrelia.TestGame.callbacks;
import static com.fenrelia.TestGame.click;
import static com.fenrelia.TestGame.dialog;
import static com.fenrelia.TestGame.idle;
import static com.fenrelia.TestGame.lastCallback;
import static com.fenrelia.TestGame.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;

import java.lang.reflect.Field;
import java.time.Duration;

import demo.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * The channel adapter's jobs, through ucall from the started game screen on the QuickSDK
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    /**
     * The tag the SDK calls are looked up under with logged.
     */
    private static final String SDK_LOG = "QuickSDK stand-in";
    private MainActivity game;
    private KYPlatform platform;

    @Before
    public void startGame() {
        game = TestGame.start();
        platform = KYPlatform.getInstance();
    }

    @After
    public void resetStandIns() {
        // Pays false, exit dialog shown and function 138201 unsupported are the states the other
        // tests assume.
        Payment.getInstance().setPays(false);
        QuickSDK.getInstance().setShowExitDialog(true);
        Extend.getInstance().setFunctionSupported(138201, false);
    }

    private void login(String name) {
        // The login request answers "true" at once and shows a dialog whose view is the name
        // field.
        assertEquals("true", platform.ucall(2001, ""));
        AlertDialog dialog = dialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void initReachesTheScript() {
        assertEquals("true", platform.ucall(2000, ""));
        // idle lets posted work run before the callback is checked.
        idle();
        assertEquals("{\"code\":2000,\"data\":\"true\"}", lastCallback());
        // The JSON also reaches the script side's sdkcallback, seen through its log.
        assertTrue(logged("LayaAir stand-in", "com.fenrelia.KYPlatform13.sdkcallback: {\"code\":2000,\"data\":\"true\"}"));
    }

    @Test
    public void initFailsWithoutProductCodeAndRefusesWhilePending() throws Exception {
        // Reads the already loaded config by reflection so the test can blank product_code in
        // place.
        Field field = KYPlatform.config().getClass().getDeclaredField("config");
        field.setAccessible(true);
        JSONObject config = (JSONObject) field.get(KYPlatform.config());
        String code = config.getString("product_code");
        config.put("product_code", "");
        try {
            assertEquals("true", platform.ucall(2000, ""));
            // A second init while the first is pending answers "false" and shows a toast.
            assertEquals("false", platform.ucall(2000, ""));
            idle();
            assertEquals("sdk is initailing...", ShadowToast.getTextOfLatestToast());
            // Without a product code, the pending init ends with data "false".
            assertEquals("{\"code\":2000,\"data\":\"false\"}", lastCallback());
        } finally {
            // Restored in finally because the config object belongs to the process-wide
            // ConfigUtils and other tests read it.
            config.put("product_code", code);
        }
    }

    @Test
    public void loginSendsTheUserQuery() throws Exception {
        platform.ucall(2000, "");
        idle();
        login("alice");
        JSONObject result = new JSONObject(lastCallback());
        assertEquals(2001, result.getInt("code"));
        String query = result.getString("data");
        // The data is a query string of key=value pairs; these values are fixed by the config and
        // the login name.
        for (String pair : new String[]{"uid=alice", "sdkusername=alice", "guest=false", "sh_ver=1.0.0", "ky_id=miaole",
                "package=com.fenrelia.layapub1", "channel_code=demo_product_code", "product_code=demo_product_key", "gcid=0"}) {
            assertTrue(pair + " in " + query, query.contains(pair));
        }
        // Token, time, code and device change per run, so only the keys are checked.
        assertTrue(query.contains("comsdk_token=") && query.contains("sdktime=") && query.contains("ky_code=") && query.contains("device="));
    }

    @Test
    public void loginFailureCancelAndPendingAnswerEmptyOrFalse() {
        // An empty name counts as a failed login and calls back with data "".
        login("");
        assertEquals("{\"code\":2001,\"data\":\"\"}", lastCallback());

        assertEquals("true", platform.ucall(2001, ""));
        AlertDialog dialog = dialog();
        // A login while the dialog is open is refused with "false" and a toast, and adds no
        // callback.
        assertEquals("false", platform.ucall(2001, ""));
        idle();
        assertEquals("sdk is logining...", ShadowToast.getTextOfLatestToast());
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("{\"code\":2001,\"data\":\"\"}", lastCallback());
        // Two callbacks: the failed login and the cancel.
        assertEquals(2, callbacks().size());
    }

    @Test
    public void roleReportsSetRoleInfoByCommand() {
        String[] cmds = {"createRole", "enterGameServer", "levelChange", "serverSelect"};
        for (String cmd : cmds) {
            // Each cmd is sent with its own nick so the log lines can be told apart.
            platform.ucall(2005, "{\"cmd\":\"" + cmd + "\",\"nick\":\"" + cmd + "Nick\"}");
        }
        idle();
        // createRole reaches setGameRoleInfo with true, enterGameServer and levelChange with
        // false; serverSelect doesn't reach it. Unsent fields come out empty.
        assertTrue(logged(SDK_LOG, "setGameRoleInfo true GameRoleInfo{serverID=, serverName=, gameRoleName=createRoleNick"));
        assertTrue(logged(SDK_LOG, "setGameRoleInfo false GameRoleInfo{serverID=, serverName=, gameRoleName=enterGameServerNick"));
        assertTrue(logged(SDK_LOG, "setGameRoleInfo false GameRoleInfo{serverID=, serverName=, gameRoleName=levelChangeNick"));
        assertFalse(logged(SDK_LOG, "serverSelectNick"));
    }

    @Test
    public void payCarriesOrderAndLastRoleAndAnswersUnpaidUnlessSetToPay() throws Exception {
        // The reported role supplies partyName and roleCreateTime to the later pay.
        platform.ucall(2005, "{\"cmd\":\"createRole\",\"clubName\":\"guild\",\"createRoleTime\":\"1700000000\"}");
        String pay = "{\"payNum\":\"600\",\"payCount\":\"2\",\"produceId\":\"gem60\",\"billNO\":\"B1\","
                + "\"payUrl\":\"http://localhost/notify\",\"clubName\":\"other\"}";
        assertEquals("true", platform.ucall(2002, pay));
        idle();
        // payNum 600 becomes amount 6.0 (600 / 100), billNO fills both cpOrderID and extrasParams,
        // and payUrl becomes callbackUrl.
        assertTrue(logged(SDK_LOG, "pay OrderInfo{goodsDesc=, cpOrderID=B1, goodsName=, count=2, amount=6.0, goodsID=gem60, "
                + "extrasParams=B1, callbackUrl=http://localhost/notify}"));
        // The pay's own clubName "other" is ignored in favour of the role's "guild".
        assertTrue(logged(SDK_LOG, "partyName=guild, roleCreateTime=1700000000}"));
        // With payment off the script gets "failed".
        assertEquals("{\"code\":2002,\"data\":\"failed\"}", lastCallback());

        Payment.getInstance().setPays(true);
        platform.ucall(2002, pay);
        idle();
        String data = new JSONObject(lastCallback()).getString("data");
        // A paid order answers an order id, the product and "success", comma separated.
        assertTrue(data, data.matches("order\\d+,gem60,success"));
    }

    @Test
    public void logoutAndSwitchAccountLogOut() {
        login("bob");
        // Logout answers "true" and calls back under 2006 with data "".
        assertEquals("true", platform.ucall(2006, ""));
        idle();
        assertEquals("{\"code\":2006,\"data\":\"\"}", lastCallback());

        login("carol");
        assertEquals("true", platform.ucall(2004, ""));
        idle();
        // Switching account also ends in a 2006 callback, not one under 2004.
        assertEquals("{\"code\":2006,\"data\":\"\"}", lastCallback());
        // Two logins and two logouts.
        assertEquals(4, callbacks().size());
    }

    @Test
    public void backShowsTheExitDialogWhoseOkEndsTheGame() {
        game.onBackPressed();
        AlertDialog dialog = dialog();
        // The dialog alone doesn't finish the game; only its OK does, which also kills the
        // process.
        assertFalse(game.isFinishing());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void backWithoutAnExitDialogGoesToTheGame() {
        QuickSDK.getInstance().setShowExitDialog(false);
        assertEquals("false", platform.ucall(103, ""));
        // The callback is checked here without idle, so it arrives during ucall.
        assertEquals("{\"code\":103,\"data\":\"\"}", lastCallback());
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void lifecycleReachesTheSdk() {
        // A second screen is built here so its whole lifecycle, from create through destroy, can
        // be driven.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity screen = controller.get();
        controller.newIntent(new Intent("again"));
        Intent pick = new Intent("pick");
        screen.startActivityForResult(pick, 7);
        shadowOf(screen).receiveResult(pick, 7, null);
        // Code 5 isn't PermissionUtils's, so only the adapter acts on it; with 138201 unsupported
        // nothing reaches callFunctionWithParams.
        screen.onRequestPermissionsResult(5, new String[]{"p"}, new int[]{0});
        assertFalse(logged(SDK_LOG, "callFunctionWithParams"));
        Extend.getInstance().setFunctionSupported(138201, true);
        // Once 138201 is supported, the same result is passed on with its arguments.
        screen.onRequestPermissionsResult(5, new String[]{"p"}, new int[]{0});
        controller.pause().stop().restart().destroy();
        for (String call : new String[]{"onCreate", "onStart", "onResume", "onNewIntent Intent { act=again",
                "onActivityResult", "callFunctionWithParams 138201 [5, [p], [0]]", "onPause", "onStop", "onRestart", "onDestroy"}) {
            assertTrue(call, logged(SDK_LOG, call));
        }
    }

    @Test
    public void otherCodesReachTheirAdapterMethods() {
        // Each value is the adapter's answer passed back unchanged by ucall; null answers stay
        // null.
        assertNull(platform.ucall(200, "x"));
        assertNull(platform.ucall(2003, "x"));
        assertNull(platform.ucall(2007, "x"));
        assertEquals("x", platform.ucall(2008, "x"));
        assertEquals("_ml", platform.ucall(2009, "token"));
        assertEquals("", platform.ucall(2010, "x"));
        assertEquals("", platform.ucall(2011, "x"));
        assertEquals("null", platform.ucall(10000, "2001"));
        assertEquals("", platform.ucall(2050, "x"));
        assertEquals("layapub1", platform.ucall(2, ""));
    }

    @Test
    public void layacallAnswersAndCallsBack() {
        // layacall answers at once; code 2 also calls back before returning.
        assertEquals("hi2.0<abc", KYPlatform13.layacall(2, "abc"));
        assertEquals("async backabc", lastCallback());
        assertEquals("hi3.0<x", KYPlatform13.layacall(3, "x"));
        // Code 3 calls back only after a delay, so the main looper is advanced three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("delay callback, data:x", lastCallback());
        assertTrue(logged("LayaAir stand-in", "delay callback, data:x"));
    }
}
