/*
 * Reports package, version name, IMEI and Android id; every value except the version reads the
 * context KYPlatform keeps.
 */
package com.fenrelia.thds;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.fenrelia.layapub1.BuildConfig;

/**
 * Facts about the app and the device for the login report.
 */
public class InfoUtils extends BaseUtils {
    public String getPackageName() {
        return getContext().getPackageName();
    }

    public String getVersionName() {
        // Fixed at build time from the layapub1 module's BuildConfig.
        return BuildConfig.VERSION_NAME;
    }

    /**
     * Since Android 10 only system apps may read the IMEI; others get "".
     */
    public String getImei() {
        try {
            TelephonyManager manager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager.getImei();
            // A null IMEI also becomes "".
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public String getDeviceId() {
        // ANDROID_ID: since Android 8 it differs per signing key and user.
        return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
