/*
 * Answers calls from the JavaScript side by logging and echoing their arguments. For code 2 it
 * also sends a message back through CallBackToJS at once, and for code 3 it sends one three
 * seconds later on the main thread.
 */
package com.fenrelia;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import layaair.game.browser.ExportJavaFunction;

public class KYPlatform13 {


    // JS 层回调方法名
    public static String callback_method = "sdkcallback";

    public static void callback (String text) {
        Log.i("KY SDK callback", text);
        ExportJavaFunction.CallBackToJS(KYPlatform13.class, callback_method, text);
    }

    public static String layacall(double number) {
        return layacall(number, "");
    }

    public static String layacall(double number, String data) {
        if (number == 2) {
            callback("async back" + data);
        } else if (number == 3) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback("delay callback, data:" + data);
                }
            }, 3000);
        }
        Log.i("KY SDK", number + ", " + data);
        // Returned synchronously whatever the code; because number is a double, layacall(2, "x")
        // returns "hi2.0<x".
        return "hi" + number + "<" + data;
    }



}
