/*
 * Gives each helper KYPlatform's kept activity as context and its log, so helpers used before
 * KYPlatform.init see a null context.
 */
package com.fenrelia.thds;

import android.content.Context;
import android.text.TextUtils;

import com.fenrelia.KYPlatform;

/**
 * Shared base of the helper classes behind KYPlatform's statics.
 */
public class BaseUtils {
    protected void print(String msg) {
        KYPlatform.print(msg);
    }

    protected Context getContext() {
        return KYPlatform.getInstance().getContext();
    }

    protected boolean notNullOrEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }
}
