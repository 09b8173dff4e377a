// Stand-in for the QuickSDK channel SDK (sign-in and billing service, not rebuilt here).
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

/**
 * Login asks for an account name in a small dialog; logout succeeds while signed in.
 */
public class User {
    private static final User INSTANCE = new User();
    private UserInfo signedIn;

    public static User getInstance() {
        return INSTANCE;
    }

    /**
     * Any non-empty name signs in here with a random token and the time in seconds, unlike
     * QuickSDK, where login shows the channel's own account screen.
     */
    public void login(Activity activity) {
        final EditText name = new EditText(activity);
        name.setHint("账号");
        new AlertDialog.Builder(activity)
                .setTitle("登录")
                .setView(name)
                .setCancelable(false)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String account = name.getText().toString().trim();
                        if (account.isEmpty()) {
                            QuickSDK.getInstance().loginNotifier.onFailed("-1", "account name is empty");
                            return;
                        }
                        signedIn = new UserInfo(account, account, UUID.randomUUID().toString(),
                                String.valueOf(System.currentTimeMillis() / 1000));
                        QuickSDK.getInstance().loginNotifier.onSuccess(signedIn);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        QuickSDK.getInstance().loginNotifier.onCancel();
                    }
                })
                .show();
    }

    public void logout(Activity activity) {
        if (signedIn == null) {
            QuickSDK.getInstance().logoutNotifier.onFailed("-1", "not signed in");
            return;
        }
        signedIn = null;
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        Log.i(Sdk.TAG, "setGameRoleInfo " + isCreateRole + " " + roleInfo);
    }
}
