// Stand-in for the QuickSDK channel SDK (sign-in and billing service, not rebuilt here).
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
