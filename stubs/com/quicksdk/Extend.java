// Stand-in for the QuickSDK channel SDK (sign-in and billing service, not rebuilt here).
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Supports no extra function unless a test declares one; calls are logged.
 */
public class Extend {
    private static final Extend INSTANCE = new Extend();
    private final Set<Integer> supported = new HashSet<>();

    public static Extend getInstance() {
        return INSTANCE;
    }

    /**
     * getChannelType always gives 0 in this stub, while QuickSDK gives the channel the package was
     * built for.
     */
    public int getChannelType() {
        return 0;
    }

    public boolean isFunctionSupported(int funcType) {
        return supported.contains(funcType);
    }

    /**
     * For tests only.
     */
    public void setFunctionSupported(int funcType, boolean support) {
        if (support) {
            supported.add(funcType);
        } else {
            supported.remove(funcType);
        }
    }

    public void callFunctionWithParams(Activity activity, int funcType, Object... params) {
        Log.i(Sdk.TAG, "callFunctionWithParams " + funcType + " " + Arrays.deepToString(params));
    }
}
