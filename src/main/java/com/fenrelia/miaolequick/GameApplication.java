/*
 * Application class that adds no code and takes all its behavior from QuickSdkApplication.
 */
package com.fenrelia.miaolequick;

import com.quicksdk.QuickSdkApplication;

public class GameApplication extends QuickSdkApplication{

}
