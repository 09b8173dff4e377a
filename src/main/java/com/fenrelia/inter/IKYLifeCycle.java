/*
 * Declares hooks named after Activity callbacks, with matching parameters, so an implementation
 * can take part in each step of the game activity's life, from attachBaseContext through finish.
 */
package com.fenrelia.inter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

/**
 * The game activity's callbacks, forwarded to the channel adapter. A null Boolean means the
 * adapter did not handle the call.
 */
public interface IKYLifeCycle {
    /**
     * Returns a Context rather than a handled flag, unlike the Boolean hooks.
     */
    Context attachBaseContext(Context context);

    Boolean onActivityResult(int requestCode, int resultCode, Intent data);

    Boolean onNewIntent(Intent data);

    Boolean onSaveInstanceState(Bundle outState);

    Boolean onRestoreInstanceState(Bundle savedInstanceState);

    Boolean onWindowFocusChanged(boolean hasFocus);

    Boolean onCreate(Bundle savedInstanceState);

    Boolean onPostCreate(Bundle savedInstanceState);

    Boolean onStart();

    Boolean onRestart();

    Boolean onResume();

    Boolean onPostResume();

    Boolean onPause();

    Boolean onStop();

    Boolean onDestroy();

    Boolean onBackPressed();

    Boolean onTitleChanged(CharSequence title, int color);

    Boolean onConfigurationChanged(Configuration newConfig);

    Boolean onApplyThemeResource(Resources.Theme theme, int resid, boolean first);

    /**
     * Receives the same arrays as the Activity callback: permissions[i] pairs with
     * grantResults[i].
     */
    Boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    Boolean startActivity(Intent intent, Bundle options);

    Boolean startActivityForResult(Intent intent, int requestCode);

    /**
     * These two take the current ClassLoader or Resources and return one, instead of a Boolean.
     */
    ClassLoader getClassLoader(ClassLoader paramClassLoader);

    Resources getResources(Resources paramResources);

    Boolean finish();
}
