/*
 * Reports the display size in pixels and the insets taken by a display cutout, passing the insets
 * to a NotchParamsListener. From API 28, notchsupport posts a task to the decor view that reads
 * the DisplayCutout safe insets, so the result arrives later on the UI thread. Below API 28, it
 * runs brand-specific checks at once and reports one measured height in all four slots. These
 * checks use reflection, system properties, resources or package features, and a failure in any of
 * them is logged and treated as no cutout.
 */
package com.fenrelia.thds.display;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.fenrelia.KYPlatform;

import java.lang.reflect.Method;

public class DisplayInfoUtils {
    /**
     * dp(dip)转换为px数值
     *
     * @param context
     * @param dpValue
     * @return
     */
    private static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 3.0, 27 dp gives
        // 81.0 + 0.5 = 81.5, which casts to 81.
        return (int) (dpValue * scale + 0.5f);
    }


    public static int[] getDisplaySize(Activity activity) {
        int[] sizes = new int[2];
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Index 0 holds the width and index 1 the height, both taken from the activity's resource
        // display metrics.
        sizes[1] = dm.heightPixels;
        sizes[0] = dm.widthPixels;

        return sizes;
    }

    //---------------------------------------------------------------------------------------------
    //华为表示是否有刘海屏
    private static boolean hasNotchInScreenEMUI(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method getNotchSize = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The reflected method is static, so Method.invoke ignores the Class object passed as
            // the receiver.
            ret = (boolean) getNotchSize.invoke(HwNotchSizeUtil);

        } catch (ClassNotFoundException e) {

            Log.e("displayInfoUtils", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {

            Log.e("displayInfoUtils", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {

            Log.e("displayInfoUtils", "hasNotchInScreen Exception");
        }
        // The result goes to the platform callback with code 9999 before returning, whether or not
        // the lookup succeeded.
        KYPlatform.getInstance().callback(9999, "华为:" + ret);
        return ret;
    }

    //华为返回界面上的刀刘海区域数据
    private static int[] getNotchSizeEMUI(Context context) {
        // Starts as {0, 0} so a failed lookup still returns a two-element array; the caller reads
        // index 1 as the height.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method getNotchSize = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) getNotchSize.invoke(HwNotchSizeUtil);

        } catch (ClassNotFoundException e) {

            Log.e("displayInfoUtils", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {

            Log.e("displayInfoUtils", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {

            Log.e("displayInfoUtils", "getNotchSize Exception");
        }
        return ret;
    }

    //---------------------------------------------------------------------------------------------
    //小米是否有刘海区域
    private static int getNotchMIUI(String key, int def) {
        try {
            // android.os.SystemProperties is a hidden platform class reached by reflection; any
            // failure, including a missing class or method, returns def.
            final Method method = Class.forName("android.os.SystemProperties").getMethod("getInt", String.class, int.class);
            return (Integer) method.invoke(null, key, def);
        } catch (Exception e) {

            Log.e("MainActivity", "Platform error: " + e.toString());
            return def;
        }
    }

    //---------------------------------------------------------------------------------------------
    //vivo
    private static boolean isVivoNotchSupport(Context context) {
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method ftFeature = FtFeature.getMethod("isFeatureSupport", int.class);

            int vivo_notch = 0x00000020;    //是否有刘海
            // The flag constant selects which feature is queried, and the Class object is again
            // only a placeholder receiver for a static method. Any exception ends in false.
            return (boolean) ftFeature.invoke(FtFeature, vivo_notch);

        } catch (ClassNotFoundException e) {

            Log.e("Notch", "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {

            Log.e("Notch", "hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {

            Log.e("Notch", "hasNotchAtVivo Exception");
        }
        return false;
    }

    /**
     * 不同手机厂商判断刘海屏
     */
    private static float notchsupportPdown(Context context) {

        String manufacturer = Build.BRAND.toLowerCase();// 获取手机厂商
        KYPlatform.getInstance().callback(9999, "" + manufacturer);

        // Brands are checked in order, and the first matching branch that finds a cutout returns
        // its height; a matching brand without one falls through to the final 0.
        if ("huawei".equals(manufacturer) || "honor".equals(manufacturer)) {// 如果是华为手机
            if (hasNotchInScreenEMUI(context)) {
                int[] size = getNotchSizeEMUI(context);
                if (size.length > 1) {
                    return size[1];
                }
            }
        }

        if ("xiaomi".equals(manufacturer)) { // 如果是小米手机
            boolean hasNotch = (getNotchMIUI("ro.miui.notch", 0) == 1);
            if (hasNotch) { // 如果有刘海屏
                int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
                if (resourceId > 0) {
                    //获取刘海的高度
                    return context.getResources().getDimensionPixelSize(resourceId);
                }
            }
            // Unlike the other branches, this one returns 0 as soon as the brand matches, so no
            // later branch is tried.
            return 0;
        }

        if ("vivo".equals(manufacturer)) { // 如果是Vivo手机
            if (isVivoNotchSupport(context)) {
                // A fixed height converted by density, e.g. 81 px at density 3.0.
                return dp2px(context, 27);
            }
        }

        if ("oppo".equals(manufacturer)) { // 如果是Oppo手机
            if (context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) { // 如果是刘海屏
                // Returned as raw pixels, with no density conversion.
                return 80;
            }
        }
        return 0;
    }

    public interface NotchParamsListener {
        /**
         * //获取info{0:top, 1:bottom, 2:left, 3:right;}
         *
         * @param info
         */
        void onNotchParams(int info[]);
    }

    /**
     * 不同手机厂商判断刘海屏
     */
    public static void notchsupport(Activity activity, NotchParamsListener l) {
        if (l == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            notchsupportPUp(activity, l);
        } else {
            int info[] = new int[4];
            // The float result is truncated and copied into all four slots, e.g. a height of 81
            // gives {81, 81, 81, 81}, and the listener is called synchronously.
            float sizes = notchsupportPdown(activity);
            info[0] = (int) sizes;
            info[1] = (int) sizes;
            info[2] = (int) sizes;
            info[3] = (int) sizes;
            l.onNotchParams(info);
        }
    }

    private static void notchsupportPUp(Activity activity, NotchParamsListener l) {
        final View decorView = activity.getWindow().getDecorView();
        if (decorView == null) {
            return;
        }
        //获取info{0:top, 1:bottom, 2:left, 3:right;}
        decorView.post(new Runnable() {
            @Override
            public void run() {
                int[] info = new int[4];
                if (decorView != null) {
                    WindowInsets windowInsets = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        windowInsets = decorView.getRootWindowInsets();
                    }
                    // If the insets are still null, the listener is never called for this request.
                    if (windowInsets != null) {
                        DisplayCutout cutout = windowInsets.getDisplayCutout();
                        if (cutout == null) {
                            // With no cutout, the listener still receives zeros in all four slots
                            // rather than being skipped.
                            info[3] = info[2] = info[1] = info[0] = 0;
                        } else {
                            info[0] = cutout.getSafeInsetTop();
                            info[1] = cutout.getSafeInsetBottom();

                            info[2] = cutout.getSafeInsetLeft();
                            info[3] = cutout.getSafeInsetRight();
                        }
                        l.onNotchParams(info);
                    }
                }
            }
        });
    }
}
