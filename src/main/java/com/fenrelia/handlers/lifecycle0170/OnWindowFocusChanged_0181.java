/*
 * Puts the activity's window into edge-to-edge layout, letting content reach into the display
 * cutout on Android 9 and later and requesting fullscreen layout with a hidden navigation bar,
 * then echoes the input through callback.
 */
package com.fenrelia.handlers.lifecycle0170;

import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.fenrelia.handlers.H0000;

public class OnWindowFocusChanged_0181 extends H0000 {
    @Override
    protected String tick(String jsonInfo){
        WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // Writing the params back with setAttributes applies the cutout mode to the window.
        getActivity().getWindow().setAttributes(attributes);

        View decorView = getActivity().getWindow().getDecorView();
        int oldSystemUiVisibility = decorView.getWindowSystemUiVisibility();
        int newSystemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // The flags are applied when any of them is missing from the current visibility.
        if((newSystemUiVisibility & oldSystemUiVisibility) != newSystemUiVisibility){
            // setSystemUiVisibility sets the whole flag set, so other flags held by the view are
            // cleared.
            decorView.setSystemUiVisibility(newSystemUiVisibility);
        }
        
        callback(jsonInfo);
        return success();
    }
}
