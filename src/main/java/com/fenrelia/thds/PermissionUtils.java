/*
 * Wraps runtime permission checks and requests around one request code and one listener:
 * requestPermission asks through the kept activity, the activity forwards every result here, and
 * onRequestPermissionsResult drops those with another code, sorts the rest into granted, cancelled
 * and refused, and calls exactly one listener method with names joined by "|".
 */
package com.fenrelia.thds;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.fenrelia.KYPlatform;

import java.util.ArrayList;

/**
 * Checks and requests runtime permissions for the game activity. The activity hands its results to
 * onRequestPermissionsResult, which sorts them and tells the listener.
 */
public class PermissionUtils extends BaseUtils {
    /**
     * Results with any other request code are ignored by onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE_PERMISSION = 809077701;

    public interface OnRequestPermissionsListener {
        // Some were denied with a rationale, so they can be asked again; none for good, none granted.
        void onRequestCancel(String refusedPermissions);

        // Some were denied for good: only the settings page can grant them now.
        void onRequestErroe(String errorMessage);

        // All were granted.
        void onRequestGranted(String grantedPermission);

        // Some were granted and some denied with a rationale.
        void onResult(String grantedPermission, String cancelPermission, String refusedPermission);
    }

    /**
     * Only one listener is kept; setting another replaces it, and it stays set after a result is
     * delivered.
     */
    private OnRequestPermissionsListener listener;

    public void setOnRequestPermissionsListener(OnRequestPermissionsListener listener) {
        this.listener = listener;
    }

    /**
     * Stops at the first permission not granted; with no permissions it returns true.
     */
    public boolean checkPermission(String... permissions) {
        for (String permission : permissions) {
            if (getContext().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermission(String[] permissions) {
        // Returns at once; the answer arrives later through the activity's
        // onRequestPermissionsResult.
        KYPlatform.getInstance().getActivity().requestPermissions(permissions, REQUEST_CODE_PERMISSION);
    }

    /**
     * Opens this app's details page in the system settings.
     */
    public void askForPermission() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
        KYPlatform.getInstance().getActivity().startActivity(intent);
    }

    /**
     * A denial that still allows a rationale counts as cancelled; one without counts as refused for
     * good, as in FenreliaRequestPermissionActivity.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without a listener the result is dropped entirely.
        if (requestCode != REQUEST_CODE_PERMISSION || listener == null) {
            return;
        }
        Activity activity = KYPlatform.getInstance().getActivity();
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> cancelled = new ArrayList<>();
        ArrayList<String> refused = new ArrayList<>();
        // The rationale flag is read after the user answered: true means the permission may still
        // be requested again.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else if (activity.shouldShowRequestPermissionRationale(permissions[i])) {
                cancelled.add(permissions[i]);
            } else {
                refused.add(permissions[i]);
            }
        }
        // Checked in this order: any refused wins, then all granted (also when permissions is
        // empty, giving ""), then all cancelled. Example: CAMERA granted and STORAGE denied with a
        // rationale gives onResult("CAMERA", "STORAGE", ""); refused is always empty on that last
        // branch.
        if (!refused.isEmpty()) {
            listener.onRequestErroe(TextUtils.join("|", refused));
        } else if (cancelled.isEmpty()) {
            listener.onRequestGranted(TextUtils.join("|", granted));
        } else if (granted.isEmpty()) {
            listener.onRequestCancel(TextUtils.join("|", cancelled));
        } else {
            listener.onResult(TextUtils.join("|", granted), TextUtils.join("|", cancelled), "");
        }
    }
}
