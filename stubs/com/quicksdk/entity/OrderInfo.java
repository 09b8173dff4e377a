// Stand-in for the QuickSDK channel SDK (sign-in and billing service, not rebuilt here).
package com.quicksdk.entity;

/**
 * Stores order details in the inherited ordered map; count and amount are kept as boxed Integer
 * and Double, the rest as strings.
 */
public class OrderInfo extends Fields {
    public void setGoodsDesc(String goodsDesc) {
        set("goodsDesc", goodsDesc);
    }

    public void setCpOrderID(String cpOrderID) {
        set("cpOrderID", cpOrderID);
    }

    public void setGoodsName(String goodsName) {
        set("goodsName", goodsName);
    }

    public void setCount(int count) {
        set("count", count);
    }

    public void setAmount(double amount) {
        set("amount", amount);
    }

    public void setGoodsID(String goodsID) {
        set("goodsID", goodsID);
    }

    public void setExtrasParams(String extrasParams) {
        set("extrasParams", extrasParams);
    }

    public void setCallbackUrl(String callbackUrl) {
        set("callbackUrl", callbackUrl);
    }
}
