/*
 * Shows a two-button confirm dialog whose title, message, labels and tag come from the request,
 * and reports the pressed button through callback as JSON with its label as tip and the request's
 * tag.
 */
package com.fenrelia.handlers.sys0100;

import android.content.DialogInterface;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

import org.json.JSONObject;

public class ShowConfirm_0101 extends H0000 {
    /**
     * tip and tag are quoted as JSON strings, so quotes and backslashes in them stay text.
     */
    private void cb(String tag, String tip) {
        callback(String.format("{\"tip\":%s,\"tag\":%s}", JSONObject.quote(tip), JSONObject.quote(tag)));
    }

    @Override
    protected String tick(String params){
        JSONObject jsonObject = str2Json(params);
        String title = getJValue(jsonObject, "title", "提示");
        // Without a msg value the message falls back to the whole params text, or to a fixed text
        // when params is empty.
        String content = getJValue(jsonObject, "msg", (params.length() <= 0) ? "本游戏好好对吗？" : params);
        String tag = getJValue(jsonObject, "tag", "tag");
        String cancel = getJValue(jsonObject, "cancel", "取消");
        String confirm = getJValue(jsonObject, "confirm", "确定");
        // Listeners follow the label order, cancel then confirm; pressing the second with tag
        // "save" and label "OK" sends {"tip":"OK","tag":"save"}.
        DialogInterface.OnClickListener[] onClickListeners = {
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cb(tag, cancel);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cb(tag, confirm);
                    }
                }
        };

        KYPlatform.hub().showDialog(
                title,
                content,
                new String[]{
                        cancel,
                        confirm
                },
                onClickListeners
        );
        // The reply is null rather than success(); the choice reaches the caller only through cb.
        return null;
    }
}
