/*
 * Tracks display rotation and raw sensor orientation through a lazily created singleton. init
 * installs a sensor-driven OrientationEventListener and, on API 28+, lets the window extend into
 * the short-edge display cutout. Each sensor event compares the current display rotation and
 * sensor angle with the stored values, notifies the optional listeners of any change, then stores
 * the new values. Listeners can be set before or after init, and destroy stops the sensor and
 * drops the singleton.
 */
package com.fenrelia.thds.display;

import android.app.Activity;
import android.hardware.SensorManager;
import android.os.Build;
import android.view.OrientationEventListener;
import android.view.WindowManager;

public class DisplayDirection {
    //获取屏幕旋转方向
    public int getCurrentDirection(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getRotation();
    }

    public boolean isinit=false;
    //获取当前方向
    public int getCurrentOrientation(){
        // Stays -3 until the first sensor event arrives; after that it holds the last angle in
        // degrees, or ORIENTATION_UNKNOWN when the device lies flat.
        return mCurrentOrientation;
    }

    private OrientationEventListener mOrientationListener =null;
    private OrientationChangeListener mOrientationChangeListener=null;
    private DirectionChangeListener mDirectionChangeListener=null;
    /**
     * -3 only marks the starting state: the first event always differs from it, so each listener
     * receives -3 once as the old value.
     */
    private int mCurrentOrientation = -3;
    private int mCurrentDirection = -3;
    private static DisplayDirection instance=null;

    private DisplayDirection() {
    }

    public static DisplayDirection getInstance() {
        if (instance == null) {
            synchronized (DisplayDirection.class) {
                if (instance == null) {
                    instance = new DisplayDirection();
                }
            }
        }
        return instance;
    }
    public void destroy(){
        if(mOrientationListener!=null){
            mOrientationListener.disable();
            mOrientationListener=null;
        }
        if(mOrientationChangeListener!=null) {
            mOrientationChangeListener = null;
        }
        if(mDirectionChangeListener!=null) {
            mDirectionChangeListener = null;
        }
        if(instance!=null){
            // Dropping the singleton lets a later getInstance build a new object whose isinit
            // starts false, so init can run again.
            instance=null;
        }
    }

    //设置监听
    public void init(final Activity activity) {
        // Repeat calls return here, so an activity passed to a later call is never observed.
        if(isinit){
            return;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // runOnUiThread applies the attributes at once when already on the UI thread,
            // otherwise it posts them.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.getWindow().setAttributes(lp);
                }
            });
        }

        mOrientationListener = new OrientationEventListener(activity, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();

                // Both listeners are notified before the fields are updated, so they receive the
                // previous and the new value; updating first would make old equal new.
                if((mCurrentDirection != rotation) && (mDirectionChangeListener!=null)){
                    mDirectionChangeListener.onDirectionChange(mCurrentDirection,rotation);
                }
                if((mCurrentOrientation!=orientation) && (mOrientationChangeListener!=null)){
                    mOrientationChangeListener.onOrientationChange(mCurrentOrientation,orientation);
                }

                mCurrentOrientation =orientation;
                mCurrentDirection = rotation;
            }
        };
        // When no sensor can report orientation, no callbacks fire and getCurrentOrientation keeps
        // returning -3.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
        isinit=true;
    }

    //屏幕方向改变监听器
    public interface OrientationChangeListener {
        void onOrientationChange(int oldOrientation, int newOrientation);
    }
    //设置屏幕方向改变监听器
    public void setOrientationChangeListener(OrientationChangeListener l){
        mOrientationChangeListener=l;
    }

    //屏幕旋转方向改变监听器
    public interface DirectionChangeListener {
        void onDirectionChange(int oldDirection, int newDirection);
    }
    //设置屏幕旋转方向改变监听器
    public void setDirectionChangeListener(DirectionChangeListener l){
        mDirectionChangeListener=l;
    }
}
