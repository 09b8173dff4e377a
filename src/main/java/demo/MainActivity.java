/*
 * Creates the plain screen, then sets up KYPlatform, whose init returns the channel adapter kept
 * in sdk; every lifecycle override calls super first and then hands the same arguments to the
 * adapter.
 */
package demo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.fenrelia.IFenreliaSDK;
import com.fenrelia.KYPlatform;
import com.fenrelia.crop.ImageCropper;

/**
 * The game screen. The engine's game view is not part of this project: a plain view stands in for
 * it. The activity sets up KYPlatform with the channel adapter and forwards its callbacks to it.
 */
public class MainActivity extends Activity {
    /**
     * Null until onCreate runs init.
     */
    private IFenreliaSDK sdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View gameView = new View(this);
        gameView.setBackgroundColor(Color.DKGRAY);
        setContentView(gameView);
        // init must come before sdk.onCreate: it creates and sets up the adapter that the later
        // callbacks use.
        sdk = KYPlatform.getInstance().init(this);
        sdk.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdk.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResult(requestCode, resultCode, data);
        // Every result also reaches ImageCropper, whatever its request code.
        ImageCropper.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionUtils acts only on its own request code; the adapter sees every result after
        // it.
        KYPlatform.permission().onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        sdk.onWindowFocusChanged(hasFocus);
        // Also runs the handler registered for KY_ONWINDOWFOCUSCHANGED with "true" or "false".
        KYPlatform.getInstance().ucall(IFenreliaSDK.KY_ONWINDOWFOCUSCHANGED, String.valueOf(hasFocus));
    }

    /**
     * Back goes to the game: the SDK's exit dialog, or callback 103.
     */
    @Override
    public void onBackPressed() {
        // super isn't called, so back never finishes the activity by itself; the one-argument
        // ucall sends "" as params.
        KYPlatform.getInstance().ucall(IFenreliaSDK.KY_PRESSBACK);
    }
}
