// Stand-in for the QuickSDK channel SDK (sign-in and billing service, not rebuilt here).
package com.quicksdk.entity;

/**
 * Holds four strings fixed at construction; each getter returns its value unchanged, including
 * null.
 */
public class UserInfo {
    private final String uid;
    private final String userName;
    private final String token;
    private final String stopCreateTime;

    public UserInfo(String uid, String userName, String token, String stopCreateTime) {
        this.uid = uid;
        this.userName = userName;
        this.token = token;
        this.stopCreateTime = stopCreateTime;
    }

    public String getUID() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getStopCreateTime() {
        return stopCreateTime;
    }
}
