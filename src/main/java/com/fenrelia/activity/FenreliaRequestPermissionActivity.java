/*
 * Starts the game only once the runtime permissions listed in a bundled JSON asset are granted.
 * onCreate reads the config and replaces the default permission array, then requestAllPermission
 * either launches the splash activity or asks for the permissions. onRequestPermissionsResult
 * sorts each answer into a granted, cancelled or error list, and requestPermissionReturn waits
 * until every answer is sorted before it launches, asks again, or sends the user to the app's
 * settings page. Coming back from that page re-enters requestAllPermission. A nested activity
 * shows the URL from its intent in a WebView, in an orientation chosen by a "state" extra, with a
 * close button.
 */
package com.fenrelia.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrelia.KYPlatform;
import com.fenrelia.thds.StreamUtil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FenreliaRequestPermissionActivity extends Activity {

    private static final String TAG = "FenreliaRequestPermissionA";

    /**
     * onCreate replaces this array before any request is made, so these defaults apply only when
     * the config text cannot be parsed as JSON.
     */
    private  String[] mCheckPermissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Request code for the app details settings screen; onActivityResult matches on it alone and
     * re-checks permissions whatever the result code.
     */
    private static int CHANNEL_PERMISSIONS_EXTERNAL = 809077799;
    /**
     * Request code passed to requestPermissions; results arriving under any other code are ignored
     * in onRequestPermissionsResult.
     */
    private static int CHANNEL_REQUEST_CODE_PERMISSON = 809077700;

    /**
     * The three lists hold the outcomes of one request round, each answer added to exactly one of
     * them; requestPermission clears all three so every round counts from zero.
     */
    private ArrayList<String> mGrantedPermissions = new ArrayList<String>();
    private ArrayList<String> mCancelPermissions = new ArrayList<String>();
    private ArrayList<String> mErrorPermissions = new ArrayList<String>();

    /**
     * Joins a non-empty folder and the file name with "/", or uses the name alone, and reports
     * false on any IOException such as a missing asset.
     */
    private boolean bAssetsFile(String configPath, String configName) {
        AssetManager assetManager = this.getResources().getAssets();
        try {
            if (configPath != null && configPath.length() > 0) {
                assetManager.open(configPath + "/" + configName);
            } else {
                assetManager.open(configName);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Checks whether all given permissions are granted.
     */
    public boolean checkPermission(String... permissions) {
        // Below API 23 permissions are granted at install time, so there is nothing to ask; an
        // empty permissions array also returns true because the loop never runs.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        for (String p : permissions) {
            if (checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * A round is complete when the lists together hold as many entries as were requested, e.g. 5
     * permissions with 3 granted, 1 cancelled and 1 error sum to 5.
     */
    private boolean checkRequestPermissionEnd () {
        return (mGrantedPermissions.size() + mCancelPermissions.size() + mErrorPermissions.size()) == mCheckPermissions.length;
    }

    private void requestPermission() {
        mGrantedPermissions.clear();
        mCancelPermissions.clear();
        mErrorPermissions.clear();
        // checkPermission is always true below 23, so requestAllPermission never reaches this
        // point there, and no result callback would follow.
        if (Build.VERSION.SDK_INT >= 23) {
            this.requestPermissions(mCheckPermissions, CHANNEL_REQUEST_CODE_PERMISSON);
        }
    }

    /**
     * Called after each result callback; nothing happens until the round is complete.
     */
    private void requestPermissionReturn() {
        if (this.checkRequestPermissionEnd ()) {
            // Re-reads the real grant state from the system rather than relying on the lists
            // alone.
            if(this.checkPermission(mCheckPermissions)){
                this.justMainGame();
            } else if (mErrorPermissions.size() > 0) {
                // One listener serves both buttons and tells them apart by which: showDialog makes
                // the first button positive and the second negative.
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which == DialogInterface.BUTTON_POSITIVE){
                            Intent intent = new Intent();
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            String packageName = null;
                            try {
                                // If the lookup fails, packageName stays null when the Uri is
                                // built.
                                packageName = getPackageManager().getPackageInfo(getPackageName(), 0).packageName;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            intent.setData(Uri.fromParts("package", packageName, null));
                            startActivityForResult(intent, CHANNEL_PERMISSIONS_EXTERNAL);
                        } else {
                            // Leaving closes this activity and then ends the whole process.
                            finish();
                            System.exit(0);
                        }
                    }
                };
                showDialog("设置权限： ","请按下[设置]前往设定。为了良好的游戏体验，您需要完成设置才能继续进行游戏。 ", new String[]{"设置","离开"}, new DialogInterface.OnClickListener[]{onClickListener,onClickListener});
            } else {
                // Only cancelled entries remain, for which the system will still prompt, so the
                // full list is requested again.
                this.requestPermission();
            }
        }
    }

    /**
     * Shared entry for onCreate and for the return from the settings screen.
     */
    private void requestAllPermission(){
        if(this.checkPermission(mCheckPermissions)){
            this.justMainGame();
        } else {
            this.requestPermission();
        }
    }

    /**
     * The channel's splash screen, which then starts the game, is looked up by class name at run
     * time. This activity finishes so Back does not return to the permission screen.
     */
    private void justMainGame(){
        Intent intent = null;
        //主game入口
        try {
            intent =  new Intent(this, Class.forName("com.fenrelia.miaolequick.QuickSdkSplashActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        this.startActivity(intent);
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code matters here; the permission state is read again from the system.
        if(requestCode == CHANNEL_PERMISSIONS_EXTERNAL){
            this.requestAllPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CHANNEL_REQUEST_CODE_PERMISSON) {
            // permissions[i] and grantResults[i] describe the same permission, so one index walks
            // both arrays.
            for(int i = 0; i< permissions.length; i++){
                String permission = permissions[i];
                if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
                    mGrantedPermissions.add(permission);
                } else if (Build.VERSION.SDK_INT >= 23 && shouldShowRequestPermissionRationale(permission)) {
                    mCancelPermissions.add(permission);
                } else {
                    mErrorPermissions.add(permission);
                }
            }
            this.requestPermissionReturn();
        }
    }


    public String getConfig(){
        // The asset path comes from StreamUtil.check; on any read failure the method returns an
        // empty string.
        String configFile = StreamUtil.check("fenrelia_config\\config");
        AssetManager assetManager = this.getResources().getAssets();
        BufferedReader bufferedReader = null;
        String readString = "";
        try {
            InputStream is = assetManager.open(configFile);
            InputStreamReader reader = new InputStreamReader(is);
            bufferedReader = new BufferedReader(reader);
            String line;
            StringBuilder stringBuilder = new StringBuilder();
            // A newline is added only between lines, so the content "a\nb\n" comes back as "a\nb".
            while ((line = bufferedReader.readLine()) != null) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("\n");
                }
                stringBuilder.append(line);
            }
            readString = stringBuilder.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException ioe) {

            }
        }
        return readString;
    }

    /**
     * Returns the value under k as a string, or d when j is null, the key is missing or getString
     * throws; e.g. key "permissions" absent with d "|" logs and returns "|".
     */
    public String getJValue(JSONObject j, String k, String d) {
        if (j == null || !j.has(k)) {
            Log.d("permission", String.format("未找到key:%s，使用默认值:%s", k, d));
            return d;
        }
        try {
            return j.getString(k);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because window features cannot be requested after
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A plain black full-screen layout stays behind the permission prompts and dialogs.
        RelativeLayout relativeLayout =  new RelativeLayout(this);
        relativeLayout.setBackgroundColor(Color.BLACK);
        relativeLayout.setVisibility(View.VISIBLE);
        this.setContentView(relativeLayout,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));

        String readString = this.getConfig();
        try {
            // Empty or malformed config text throws JSONException, which is caught, leaving the
            // default array in place.
            JSONObject config = new JSONObject(readString);
            String permissions = this.getJValue(config, "permissions","|");
            // Entries are separated by "|": "a|b" gives two permissions, while the default "|"
            // splits to an empty array because trailing empty strings are dropped, so
            // checkPermission returns true and the game starts without any prompt.
            mCheckPermissions = permissions.split("\\|");
        } catch (JSONException je) {
            je.printStackTrace();
        }

        this.requestAllPermission();
    }

    /**
     * Builds and shows an alert; an icon id of 0 and a null or empty title or message leave those
     * parts out, and null listeners are not attached.
     */
    public void showDialog(int iconid, boolean cancelable, boolean canceledOnTouchOutside,
                           String title, String message,
                           String[] buttons, DialogInterface.OnClickListener[] listeners,
                           DialogInterface.OnCancelListener cancelListener,
                           DialogInterface.OnDismissListener dismissListener) {
        int maxLength = buttons.length;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        if (iconid != 0) {
            builder.setIcon(iconid);
        }

        if (title != null && !"".equals(title)) {
            builder.setTitle(title);
        }

        if (message != null && !"".equals(message)) {
            builder.setMessage(message);
        }

        // Pairs only as many buttons as there are listeners, e.g. 3 buttons and 2 listeners give 2
        // buttons.
        maxLength = (maxLength > listeners.length) ? listeners.length : maxLength;

        for (int i = 0; i < maxLength; i++) {
            String button = buttons[i];
            DialogInterface.OnClickListener listener = listeners[i];
            // The first pair becomes the positive button and every later pair the negative one; a
            // dialog holds a single negative button, so with three or more pairs the last one
            // wins.
            if (i == 0) {
                builder.setPositiveButton(button, listener);
            } else {
                builder.setNegativeButton(button, listener);
            }
        }

        AlertDialog dialog = builder.create();
        dialog.show();
        // The cancel flags and listeners are applied to the dialog after it is shown.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }

    }

    /**
     * Uses the alert icon and turns off both Back and outside-touch cancelling, so the user has to
     * press one of the buttons.
     */
    public void showDialog(String title, String message, String[] buttons, DialogInterface.OnClickListener[] listeners) {
        showDialog(android.R.drawable.ic_dialog_alert, false,false,
                title,message,
                buttons,listeners,null,null);
    }

    /**
     * Shows the page named by the "url" intent extra, with the layout and views found by resource
     * name and a close button that finishes only this activity.
     */
    public static class KKWAN_WebviewActivity extends Activity{

        WebView webView;
        ImageButton btnClose;
        TextView txtTip;
        String state;

        class KKWAN_WebView_Client extends WebViewClient{

            /**
             * isError and currentUrl describe the current page load; onPageStarted resets both.
             */
            Boolean isError = false;
            String currentUrl = null;

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                super.onFormResubmission(view, dontResend, resend);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                return super.onRenderProcessGone(view, detail);
            }

            @Override
            public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
                super.onUnhandledKeyEvent(view, event);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                String urlStr = request.getUrl().toString();
                // WebResourceError.getDescription needs API 23, so logging is skipped on older
                // versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    KYPlatform.print("onReceivedError, " + urlStr + ", " + error.getDescription() );
                }

                // Only a failure of the page's own URL marks the load as failed; failing images or
                // scripts inside the page do not.
                if (urlStr.equals(currentUrl)) {
                    isError = true;
                }
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Shows the blank-page tip when the main URL failed or the loaded page is
                // about:blank; otherwise the tip stays empty.
                if(isError || url.equals("about:blank")){
                    txtTip.setText(KYPlatform.assetsUtils().getStringId("ky_webview_blank"));
                }

                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                isError = false;
                currentUrl = url;
                super.onPageStarted(view, url, favicon);
            }

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Without a "url" extra the activity closes before any layout is set.
            if(!getIntent().hasExtra("url")){
                finish();
                return;
            }

            String url = getIntent().getStringExtra("url");
            Log.d("WEBView", url);

            // "1" selects sensor landscape, "2" or a missing extra selects sensor portrait, and
            // any other value leaves the orientation alone; case is ignored.
            if((state =getIntent().getStringExtra("state")) == null){
                state = "2";
            }

            if(state.equalsIgnoreCase("1")){ // 横屏
                if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            }else if(state.equalsIgnoreCase("2")){ // 竖屏
                if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
            }
            Log.d("WEBView", String.valueOf(getRequestedOrientation()));

            Log.d("WEBView", String.valueOf(getRequestedOrientation()));

            // The layout must define views named txt_tip, kk_webview and btn_close, because their
            // ids are looked up by these names.
            setContentView(KYPlatform.assetsUtils().getLayoutId("kkwan_wv"));

            txtTip = findViewById(KYPlatform.assetsUtils().getID("txt_tip"));
            // Cleared so that the tip shows only after onPageFinished sets it.
            txtTip.setText("");
            webView = findViewById(KYPlatform.assetsUtils().getID("kk_webview"));
            if(url == null || url.length() == 0){
                finish();
            }

            webView.loadUrl(url);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            // A fresh client for each activity keeps isError and currentUrl tied to this one
            // WebView.
            WebViewClient webViewClient = new KKWAN_WebView_Client();
            webView.setWebViewClient(webViewClient);

            btnClose = findViewById(KYPlatform.assetsUtils().getID("btn_close"));
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });


        }

        @Override
        protected void onStart() {
            super.onStart();
        }

        @Override
        protected void onResume() {
            super.onResume();
        }
    }

}
