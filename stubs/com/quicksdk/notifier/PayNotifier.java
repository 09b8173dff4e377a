// Stand-in for the QuickSDK channel SDK (sign-in and billing service, not rebuilt here).
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String orderID, String goodsID, String result);

    void onCancel(String result);

    void onFailed(String result, String code, String message);
}
