/*
 * Lets each system handler answer a request in two parts: KYPlatform calls call, which keeps the
 * request's code and returns tick's text at once, and any later result goes through callback under
 * that kept code. The helpers read request params as JSON with fallbacks.
 */
package com.fenrelia.handlers;

import android.app.Activity;
import android.text.TextUtils;

import com.fenrelia.KYPlatform;

import org.json.JSONObject;

/**
 * Base of the system request handlers. Each subclass answers one code: tick gives the immediate
 * answer, and callback sends later results to the game under that code.
 */
public abstract class H0000 {
    /**
     * 0 until the first call; since KYPlatform keeps one instance per code, it then never changes.
     */
    private int code;

    /**
     * Entry from KYPlatform.ucall; the code is kept for later callbacks.
     */
    public String call(int code, String params) {
        this.code = code;
        return tick(params);
    }

    /**
     * Runs on the thread that called ucall; its return is ucall's answer.
     */
    protected abstract String tick(String params);

    protected void callback(String data) {
        KYPlatform.getInstance().callback(code, data);
    }

    protected void callback(JSONObject data) {
        callback(data.toString());
    }

    /**
     * The values are joined with "|", the form the requests use.
     */
    protected void callback(String[] data) {
        // Example: {"a","b"} is sent as "a|b".
        callback(TextUtils.join("|", data));
    }

    protected String success() {
        return "true";
    }

    protected String error() {
        return "false";
    }

    /**
     * A null or malformed text gives an empty object.
     */
    protected JSONObject str2Json(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * Returns def when the object is null, the key is absent or the value is empty.
     */
    protected String getJValue(JSONObject object, String key, String def) {
        // Example: {"k":""} with def "x" gives "x"; a number 5 gives "5".
        String value = object == null ? "" : object.optString(key);
        return value.isEmpty() ? def : value;
    }

    protected int getIValue(JSONObject object, String key, int def) {
        // Gives def when the key is absent or its value isn't numeric.
        return object.optInt(key, def);
    }

    protected boolean notNullOrEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    protected void print(String msg) {
        KYPlatform.print(getClass().getSimpleName() + ": " + msg);
    }

    protected Activity getActivity() {
        return KYPlatform.getInstance().getActivity();
    }
}
