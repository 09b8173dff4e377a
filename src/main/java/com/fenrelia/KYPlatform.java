/*
 * Routes every numbered request from the game's script: ucall first looks the code up in the
 * handler map, then falls to a switch of app actions and channel adapter calls, and otherwise
 * passes codes from KY_SDK_INITGAME upward to the adapter's customMethod. init must run first,
 * from the activity's onCreate, because the switch cases and the static helpers use the kept
 * activity and adapter. Later results return through callback, and runOnMain defers UI work to the
 * main looper. The static helper instances are shared by the whole process and reach the activity
 * through getInstance.
 */
package com.fenrelia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.fenrelia.activity.FenreliaRequestPermissionActivity;
import com.fenrelia.channel.proxy.FenreliaProxyFactory;
import com.fenrelia.handlers.H0000;
import com.fenrelia.handlers.image0800.ScreenCapture_0805;
import com.fenrelia.handlers.infos0000.GetDistInfo_0016;
import com.fenrelia.handlers.lifecycle0170.OnWindowFocusChanged_0181;
import com.fenrelia.handlers.sys0100.RequestPermission_0117;
import com.fenrelia.handlers.sys0100.ShowConfirm_0101;
import com.fenrelia.thds.AssetsUtils;
import com.fenrelia.thds.ConfigUtils;
import com.fenrelia.thds.HubUtils;
import com.fenrelia.thds.InfoUtils;
import com.fenrelia.thds.PermissionUtils;
import com.fenrelia.thds.PictureUtils;
import com.fenrelia.thds.StreamUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hub between the game's script and the native side. ucall answers at once with a string;
 * results go back later through callback, which hands {"code":..,"data":..} to KYPlatform13.
 */
public class KYPlatform {
    private static final String TAG = "KYPlatform";
    /**
     * Created lazily by getInstance and never replaced; init only swaps the activity and adapter
     * it holds.
     */
    private static KYPlatform instance;

    /**
     * Helper singletons created when the class loads, shared by all callers through the static
     * getters below.
     */
    private static final ConfigUtils CONFIG = new ConfigUtils();
    private static final HubUtils HUB = new HubUtils();
    private static final InfoUtils INFO = new InfoUtils();
    private static final PermissionUtils PERMISSION = new PermissionUtils();
    private static final StreamUtil STREAM = new StreamUtil();
    private static final AssetsUtils ASSETS = new AssetsUtils();
    private static final PictureUtils PICTURE = new PictureUtils();

    private Activity activity;
    /**
     * Set by init; until then every ucall case that uses sdk fails with a NullPointerException.
     */
    private IFenreliaSDK sdk;
    // One kept instance of each handler class, keyed by the code it answers.
    private final Map<Integer, H0000> handlers = new HashMap<>();

    /**
     * A code registered here never reaches the switch in ucall, because the map is checked first.
     */
    private KYPlatform() {
        handlers.put(IFenreliaSDK.KY_GET_DISK_INFO, new GetDistInfo_0016());
        handlers.put(IFenreliaSDK.KY_SHOWCONFIRM, new ShowConfirm_0101());
        handlers.put(IFenreliaSDK.KY_REQUEST_PERMISSION, new RequestPermission_0117());
        handlers.put(IFenreliaSDK.KY_ONWINDOWFOCUSCHANGED, new OnWindowFocusChanged_0181());
        handlers.put(IFenreliaSDK.KY_SCREEN_CAPTURE, new ScreenCapture_0805());
    }

    /**
     * synchronized so two threads calling first at once still get one instance.
     */
    public static synchronized KYPlatform getInstance() {
        if (instance == null) {
            instance = new KYPlatform();
        }
        return instance;
    }

    /**
     * Called from the game activity's onCreate: keeps the activity, takes the channel adapter from
     * the proxy factory and sets it up. The adapter is returned for the activity's callbacks.
     */
    public IFenreliaSDK init(Activity activity) {
        this.activity = activity;
        IProxyPlatform proxy = new FenreliaProxyFactory();
        print("channel " + proxy.providerProxyName() + " " + proxy.providerProxyVersion() + ", " + proxy.providerProxyUpdateTime());
        sdk = proxy.providerProxy();
        // initSDK runs before the adapter is returned, so MainActivity's sdk.onCreate always
        // follows it.
        sdk.initSDK();
        return sdk;
    }

    public Context getContext() {
        // The kept activity, null before init.
        return activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public String ucall(int code) {
        // The one-argument form sends "" as params.
        return ucall(code, "");
    }

    public String ucall(int code, String params) {
        print("ucall " + code + ": " + params);
        H0000 handler = handlers.get(code);
        if (handler != null) {
            // The handler instance is reused for every call with this code, so any state it keeps
            // lasts between calls.
            return handler.call(code, params);
        }
        switch (code) {
            case IFenreliaSDK.KY_APP_NAME:
                // The label comes from the manifest, resolved through the package manager.
                return activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
            case IFenreliaSDK.KY_EXIT:
                activity.finish();
                // The activity is finished first; the "" below is returned only if the process
                // outlives killProcess, as it does under the test runner.
                Process.killProcess(Process.myPid());
                return "";
            case IFenreliaSDK.KY_INNER_WEBVIEW:
                return openWebView(params);
            case IFenreliaSDK.KY_PRESSBACK:
                return String.valueOf(sdk.PressBack(params));
            case IFenreliaSDK.KY_SETCALLBACK:
                return sdk.SetCallback(params);
            case IFenreliaSDK.KY_SDK_INITGAME:
                return sdk.callInit(params);
            case IFenreliaSDK.KY_SDK_SHOWLOGIN:
                return sdk.showLogin(params);
            case IFenreliaSDK.KY_SDK_SHOWPAY:
                return sdk.showPay(params);
            case IFenreliaSDK.KY_SDK_ENTER_USERCENTER:
                return sdk.userCenter(params);
            case IFenreliaSDK.KY_SDK_SWITCH_ACCOUNT:
                return sdk.switchAccount(params);
            case IFenreliaSDK.KY_SDK_SENDDATA:
                return sdk.sendData(params);
            case IFenreliaSDK.KY_SDK_LOGINOUT:
                return sdk.loginOut(params);
            case IFenreliaSDK.KY_SDK_LOGININFO:
                return sdk.loginInfo(params);
            case IFenreliaSDK.KY_SDK_CONFIRMUSERNAME:
                return sdk.confirmUserName(params);
            case IFenreliaSDK.KY_SDK_GETSDKSUFFIX:
                return sdk.getSuffix(params);
            case IFenreliaSDK.KY_SDK_CUSTOMEXTRADATA:
                return sdk.customExtraData(params);
            case IFenreliaSDK.KY_SDK_SERVER_CHECK_LOGIN:
                return sdk.serverCheckLogin(params);
            case IFenreliaSDK.KY_IS_SUPPORT:
                // params carries the code to check as text, with -1 handed as the fallback.
                return String.valueOf(sdk.isSupport(sdk.stringToInt(params, -1)));
            default:
                // Unlisted codes from KY_SDK_INITGAME upward go to the adapter's customMethod;
                // lower ones are logged and answered with "".
                if (code >= IFenreliaSDK.KY_SDK_INITGAME) {
                    return sdk.customMethod(code, params);
                }
                printError("ucall: no handler for " + code);
                return "";
        }
    }

    /**
     * Opens the in-app web page with "url" and "state" from the params JSON. Without a url the
     * page finishes at once.
     */
    private String openWebView(String params) {
        Intent intent = new Intent(activity, FenreliaRequestPermissionActivity.KKWAN_WebviewActivity.class);
        try {
            JSONObject json = new JSONObject(params);
            if (json.has("url")) {
                intent.putExtra("url", json.getString("url"));
            }
            // optString with a null fallback puts a null state extra when the key is absent.
            intent.putExtra("state", json.optString("state", null));
        } catch (JSONException e) {
            printError("webview params: " + e.getMessage());
        }
        // Reached even when params aren't JSON, so the page still opens without a url; the answer
        // is always "true".
        activity.startActivity(intent);
        return "true";
    }

    /**
     * Sends a result to the game's script as {"code":code,"data":data}.
     */
    public void callback(int code, String data) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            // A null data removes the key, so the script then gets only the code.
            json.put("data", data);
        } catch (JSONException e) {
            printError("callback: " + e.getMessage());
        }
        KYPlatform13.callback(json.toString());
    }

    /**
     * Posts the callback to the main looper, so SDK and UI calls can be made from any thread.
     */
    public void runOnMain(Handler.Callback callback) {
        // A new Handler per call; the message is queued even when called on the main thread, so
        // the callback runs on a later loop pass and never inside the caller.
        new Handler(Looper.getMainLooper(), callback).sendEmptyMessage(0);
    }

    public void runOnThread(Runnable runnable) {
        // Starts a fresh thread per call; nothing joins or tracks it.
        new Thread(runnable).start();
    }

    public static ConfigUtils config() {
        return CONFIG;
    }

    public static HubUtils hub() {
        return HUB;
    }

    public static InfoUtils info() {
        return INFO;
    }

    public static PermissionUtils permission() {
        return PERMISSION;
    }

    public static StreamUtil stream() {
        return STREAM;
    }

    public static AssetsUtils assetsUtils() {
        return ASSETS;
    }

    public static PictureUtils obtainPictureUtils() {
        return PICTURE;
    }

    public static void print(String msg) {
        Log.d(TAG, msg);
    }

    public static void printError(String msg) {
        Log.e(TAG, msg);
    }
}
