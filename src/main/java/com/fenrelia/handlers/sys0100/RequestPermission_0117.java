/*
 * Asks for one or more runtime permissions and reports the outcome through callback, acting as its
 * own listener for KYPlatform.permission(). tick registers the listener, loads dialog texts from
 * resources with request keys overriding them, then either replies at once when the check passes
 * or starts a request, directly or after a description dialog, depending on showTips. Later events
 * arrive in the listener methods, which turn cancellation into error(), a grant or combined result
 * into callback data, and an error into a dialog offering to ask again. Dialog texts and the
 * permissions array set in tick are read by those later events and clicks, so tick must run first.
 */
package com.fenrelia.handlers.sys0100;

import FenreliaUnityLibs.R;

import android.content.DialogInterface;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;
import com.fenrelia.thds.PermissionUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestPermission_0117 extends H0000 implements
        PermissionUtils.OnRequestPermissionsListener {
    /**
     * Filled by each tick call and read later by onRequestErroe and the description dialog; a
     * later tick overwrites them.
     */
    private String settingPermission;
    private String messagePermission;
    private String setPermission;
    private String cancelPermission;
    private String sure;
    private String[] permissions;
    HashMap<String, JSONObject> permissionObjects = new HashMap<>();

    @Override
    public void onRequestCancel(String refusedPermissions) {
        print("onRequestCancel:" + refusedPermissions);
        callback(error());
    }

    @Override
    public void onRequestErroe(String errorMessage) {
        print("onRequestErroe:" + errorMessage);
        print( "onRequestErroe:" + Thread.currentThread().getName());
        // Both buttons share this listener, so which alone decides: BUTTON_POSITIVE calls
        // askForPermission, any other value reports error().
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i != DialogInterface.BUTTON_POSITIVE) {
                    callback(error());
                    return;
                }
                KYPlatform.permission().askForPermission();
            }
        };
        KYPlatform.hub().showDialog(settingPermission, messagePermission,
                new String[]{setPermission, cancelPermission},
                new DialogInterface.OnClickListener[]{listener, listener}
        );
    }

    @Override
    public void onRequestGranted(String grantedPermission) {
        print("onRequestGranted:" + grantedPermission);
        // The granted permission text is forwarded as it is, not wrapped in JSON.
        callback(grantedPermission);
    }

    @Override
    public void onResult(String grantedPermission, String cancelPermission, String refusedPermission) {
        // Android's JSONObject.put drops a key whose value is null, so a null list leaves its key
        // out.
        JSONObject result = new JSONObject();
        try {
            result.put("grantedPermission", grantedPermission);
            result.put("cancelPermission", cancelPermission);
            result.put("refusedPermission", refusedPermission);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback(result);
    }

    /**
     * {"permission":"android.permission.READ_PHONE_STATE", "tips2":"再使用看看！", "message":"应用缺少必要的权限，但你选择了不再询问，需要授权才可以正常使用，您可以稍后在设置中配置", "tips1":"设置权限", "title":"我就要用你！", "permissionDescription":"我就要使用你权限"}
     * {"message":"应用缺少必要的权限，但你选择了不再询问，需要授权才可以正常使用，您可以稍后在设置中配置", "tips1":"设置权限", "title":"我就要用你！", "permissionDescription":"我就要使用你权限"}
     *
     */
    @Override
    protected String tick(String jsonInfo){
        // Registering comes before the input check, so even a call that returns error() here still
        // registers this handler.
        KYPlatform.permission().setOnRequestPermissionsListener(this);
        if (!notNullOrEmpty(jsonInfo)) {
            return error();
        }
        JSONObject jsonObject = str2Json(jsonInfo);
        String permission = getJValue(jsonObject, "permission", "");
        String permissionDescription = getJValue(jsonObject, "permissionDescription", "");
        String showTips = getJValue(jsonObject, "showTips", "0");

        //对话框文字，参数中有则覆盖默认值
        settingPermission = getActivity().getResources().getString(R.string.ky_setting_permission);
        messagePermission = getActivity().getResources().getString(R.string.ky_message_permission);
        setPermission = getActivity().getResources().getString(R.string.ky_set_permission);
        cancelPermission = getActivity().getResources().getString(R.string.ky_cancel_permission);
        sure = getActivity().getResources().getString(R.string.ky_sure);

        settingPermission = getJValue(jsonObject, "title", settingPermission);
        messagePermission = getJValue(jsonObject, "message", messagePermission);
        setPermission = getJValue(jsonObject, "tips1", setPermission);
        cancelPermission = getJValue(jsonObject, "tips2", cancelPermission);
        sure = getJValue(jsonObject, "sure", sure);

        permissionObjects.put(permission, jsonObject);
        // A "|" separated list asks for several at once;
        // "android.permission.CAMERA|android.permission.RECORD_AUDIO" gives two entries.
        permissions = permission.split("\\|");

        //检查权限
        if (KYPlatform.permission().checkPermission(permissions)) {
            // When checkPermission passes, the array itself is sent and no request starts.
            callback(permissions);
            print("已有权限");
            return success();
        }

        if ("0".equals(showTips)) {
            //请求权限
            KYPlatform.permission().requestPermission(permissions);
        } else if ("1".equals(showTips)) {
            //先展示申请权限的描述
            KYPlatform.hub().showDialog("", permissionDescription,
                    new String[]{sure},
                    new DialogInterface.OnClickListener[]{
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    KYPlatform.permission().requestPermission(permissions);
                                }
                            }
                    }
            );
        } else {
            // A showTips value other than "0" or "1" starts nothing and returns error(), after the
            // listener and texts were already set.
            return error();
        }
        return success();
    }

}
