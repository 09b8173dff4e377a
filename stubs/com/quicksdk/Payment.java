// Stand-in for the QuickSDK channel SDK (sign-in and billing service, not rebuilt here).
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/**
 * Billing is not rebuilt: every order answers unpaid, unless a test's own call sets it to pay.
 */
public class Payment {
    private static final Payment INSTANCE = new Payment();
    private boolean pays;
    private int orders;

    public static Payment getInstance() {
        return INSTANCE;
    }

    /**
     * For tests only.
     */
    public void setPays(boolean pays) {
        this.pays = pays;
    }

    /**
     * Answers at once and shows no checkout, unlike QuickSDK, whose pay opens the channel's
     * payment page.
     */
    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Log.i(Sdk.TAG, "pay " + orderInfo + " " + roleInfo);
        if (pays) {
            QuickSDK.getInstance().payNotifier.onSuccess("order" + (++orders), String.valueOf(orderInfo.get("goodsID")), "success");
        } else {
            QuickSDK.getInstance().payNotifier.onFailed(String.valueOf(orderInfo.get("cpOrderID")), "-1", "unpaid");
        }
    }
}
