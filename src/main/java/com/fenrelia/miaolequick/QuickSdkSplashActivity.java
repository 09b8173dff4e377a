/*
 * Splash screen built on QuickSDK's splash activity. It shows a white background, and when the
 * splash stops it opens the game's main activity by class name and closes itself.
 */
package com.fenrelia.miaolequick;

import android.content.Intent;
import android.graphics.Color;

import com.fenrelia.KYPlatform;

/**
 * SDK开屏activity，开屏结束后启动游戏的MainActivity。
 */
public class QuickSdkSplashActivity extends com.quicksdk.QuickSdkSplashActivity {

    // 开屏背景色
    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    /**
     * 开屏动画结束，启动游戏的MainActivity。
     */
    @Override
    public void onSplashStop() {
        try {
            // jump to MainActivity
            Intent intent = new Intent(this, Class.forName("demo.MainActivity"));
            startActivity(intent);
            // Calling finish removes the splash screen, so the back button does not return to it.
            finish();
        } catch (ClassNotFoundException e) {
            // A missing main activity class is logged and then rethrown as an unchecked exception.
            KYPlatform.printError("跳转到游戏主界面失败");
            throw new RuntimeException(e);
        }
    }

}
