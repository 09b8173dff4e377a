/*
 * Connects the game's platform layer (KYPlatform) to QuickSDK for init, login, logout, payment,
 * role reporting and exit. Each request method posts a Handler.Callback to the main thread through
 * runOnMain and returns "true" at once, so that string only means the work was queued. The real
 * outcome arrives later through the notifiers registered in initSDK, which pass results to
 * KYPlatform.callback under the KY_SDK_* codes. The is_initialing and is_logining flags block
 * repeat requests until a notifier clears them. The club name and role creation time saved by
 * sendData are reused by showPay, and activity lifecycle events are forwarded to Sdk.
 */
package com.fenrelia.miaolequick;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.fenrelia.IFenreliaSDK;
import com.fenrelia.KYPlatform;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.HashMap;

import org.json.JSONObject;

public class FenreliaSDK extends IFenreliaSDK {
    // 渠道号
    String channel_code;
    // 渠道Key
    String channel_key;
    // 判断是否正在登录(用户点击登录过后，直至登录成功失败前)
    Boolean is_logining = false;
    // 判断是否正在初始化
    Boolean is_initialing = false;

    /**
     * Both config keys are read on the main thread in callInit, and do_with_userinfo copies the
     * resulting values into the login result string.
     */
    final String PRODUCT_CODE = "product_code"; // 配置中产品code的键
    final String PRODUCT_KEY = "product_key"; // 配置中产品key的键
    /**
     * Holds the last encoded result built by do_with_userinfo and is overwritten on each login or
     * account-switch success.
     */
    private String loginRet; //登陆成功返回

    // 登录返回的用户信息
    String sdk_uid;
    /**
     * Both user fields are set from UserInfo on each login or switch success, and within this
     * class they are read back only inside do_with_userinfo.
     */
    String sdk_username;

    // 角色信息上报
    String cClubName; // 帮会名字
    /**
     * Every sendData callback writes this field and cClubName, even for serverSelect, and showPay
     * reads them; both stay null until the first sendData callback has run on the main thread.
     */
    String cCreateRoleTime; // 创建时间

    // 接受Sdk返回值
    @Override
    public String SetCallback(String data) {
        // Incoming data is ignored and null is returned.
        return null;
    }

    // 初始化
    @Override
    public String callInit(String data) {
        // Rejects a second init while one is pending. Only the InitNotifier set in initSDK clears
        // this flag, so if neither its onSuccess nor its onFailed fires, every later callInit
        // returns "false".
        if (is_initialing) {
            KYPlatform.hub().ShowTips("sdk is initailing...");
            return "false";
        }
        // The flag is set before queuing, so a call that arrives before the main thread runs the
        // callback is already rejected.
        is_initialing = true;

        Handler.Callback callBack = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Config is read when the callback runs rather than when callInit is called, so
                // channel_code and channel_key stay null until this point, and do_with_userinfo
                // sends whatever they hold.
                channel_code = KYPlatform.config().getString(PRODUCT_CODE);
                channel_key = KYPlatform.config().getString(PRODUCT_KEY);
                print("开始初始化，sdk参数, code=" + channel_code);
                Sdk.getInstance().init(getActivity(), channel_code, channel_key);
                return false;
            }
        };
        // "true" only confirms that the request was queued; success or failure reaches the game as
        // KY_SDK_INITGAME through InitNotifier.
        KYPlatform.getInstance().runOnMain(callBack);
        return "true";
    }

    // 登录(可多次调)
    @Override
    public String showLogin(String data) {
        // The flag is cleared by LoginNotifier on cancel, failure or success, so a new login can
        // be requested only after one of those fires.
        if (is_logining) {
            KYPlatform.hub().ShowTips("sdk is logining...");
            return "false";
        }
        is_logining = true;

        Handler.Callback callBack = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                User.getInstance().login(getActivity());
                return false;
            }
        };
        // The login outcome reaches the game as KY_SDK_SHOWLOGIN, with an empty string on cancel
        // or failure and the encoded user parameters on success.
        KYPlatform.getInstance().runOnMain(callBack);
        return "true";
    }

    @Override
    public String showPay(final String data) {
        // Unlike init and login, payment has no pending flag, so each call queues a separate pay
        // request.
        Handler.Callback callBack = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // JSON parsing runs on the main thread, and the key names read below must match
                // the ones the game sends.
                JSONObject payData = str2Json(data);

                String cServerID = getJValue(payData, "serverId", "");
                String cserverName = getJValue(payData, "serverName", "");
                String cPlayID = getJValue(payData, "roleId", "");
                String cGameUserName = getJValue(payData, "account", "");
                String cPlayName = getJValue(payData, "nick", "");

                String cPlayLv = getJValue(payData, "level", "");
                String cYBNum = getJValue(payData, "yb", "");
                String cVip = getJValue(payData, "vipLevel", ""); //vip等级
                String cClubName = getJValue(payData, "clubName", "");

                String cExchange_rate = getJValue(payData, "exchange", ""); // 兑换率
                String cProductID = getJValue(payData, "produceId", ""); // 内购物品id
                String cProductCounts = getJValue(payData, "payCount", ""); // 物品数量
                String cProductName = getJValue(payData, "payName", ""); // 物品名，钻石
                String cProductDescription = getJValue(payData, "descript", ""); // 物品描述，说明
                // The price is carried in fen and turned into yuan further down by integer
                // division by 100, which drops any remainder: "1250" gives an amount of 12, and
                // "99" gives 0.
                String cProductPrice = getJValue(payData, "payNum", "100"); // 充值金额，此单位为分
                // The game order number is sent twice, as CpOrderID and as the extras params.
                String cGameOrderID = getJValue(payData, "billNO", ""); // 订单号

                String cHostUrl = getJValue(payData, "payUrl", "");

                // The role data for the pay call comes from this payload, except for party name
                // and creation time, which come from the fields set by sendData.
                GameRoleInfo myRoleInfo = new GameRoleInfo();
                myRoleInfo.setServerID(cServerID);
                myRoleInfo.setServerName(cserverName);
                myRoleInfo.setGameRoleName(cPlayName);
                myRoleInfo.setGameRoleID(cPlayID);
                myRoleInfo.setGameUserLevel(cPlayLv);
                myRoleInfo.setVipLevel(cVip);
                myRoleInfo.setGameBalance(cYBNum);

                // The local cClubName above shadows the field. FenreliaSDK.this is needed to get the
                // value stored by sendData instead of the one from the pay data.
                myRoleInfo.setPartyName(FenreliaSDK.this.cClubName);
                // 角色所属公会
                myRoleInfo.setRoleCreateTime(FenreliaSDK.this.cCreateRoleTime);
                // 角色的创建时间

                // 创建订单
                OrderInfo orderInfo = new OrderInfo();
                // 物品描述
                orderInfo.setGoodsDesc(cProductDescription);
                // 游戏订单号
                orderInfo.setCpOrderID(cGameOrderID);
                // 物品名称
                orderInfo.setGoodsName(cProductName);
                // 物品数量
                orderInfo.setCount(stringToInt(cProductCounts, 1));
                // 物品金额，以元为单位
                orderInfo.setAmount(stringToInt(cProductPrice, 100) / 100);
                // 物品ID
                orderInfo.setGoodsID(cProductID);
                // 附加参数
                orderInfo.setExtrasParams(cGameOrderID);
                orderInfo.setCallbackUrl(cHostUrl);

                print(orderInfo.toString());
                // The result comes back through PayNotifier as KY_SDK_SHOWPAY with "cancel",
                // "failed", or order ID, goods ID and result joined by commas.
                Payment.getInstance().pay(getActivity(), orderInfo, myRoleInfo);
                return false;
            }
        };
        KYPlatform.getInstance().runOnMain(callBack);
        return "true";
    }

    // 提交角色
    @Override
    public String sendData(final String data) {
        // This log runs on the caller's thread before the work is queued.
        print("sendData:" + data);
        Handler.Callback callBack = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                JSONObject roleData = str2Json(data);

                // 上报类型
                String cmd = getJValue(roleData, "cmd", "");

                // 服务器原始编码
                String cServerID = getJValue(roleData, "serverId", "");
                // 服务器名称
                String cserverName = getJValue(roleData, "serverName", "");

                // 游戏角色id
                String cPlayID = getJValue(roleData, "roleId", "");
                // 游戏账号
                String cGameUserName = getJValue(roleData, "account", "");
                // 游戏昵称
                String cPlayName = getJValue(roleData, "nick", "");
                // 角色等级
                String cPlayLv = getJValue(roleData, "level", "");
                // VIP等级
                String cVip = getJValue(roleData, "vipLevel", "");
                // 角色的ybs
                String cYBNum = getJValue(roleData, "yb", "");
                // 游戏公会id
                String cClubID = getJValue(roleData, "clubId", "");
                // 游戏公会
                cClubName = getJValue(roleData, "clubName", "");
                //角色创建时间
                cCreateRoleTime = getJValue(roleData, "createRoleTime", "");
                // 角色升级时间
                String cUpTime = getJValue(roleData, "levelUpTime", "");
                // 总充值金额
                String cAllMoney = getJValue(roleData, "allChongZhi", "");
                // 总消耗金额
                String cExchange = getJValue(roleData, "allXiaoFei", "");
                // 战斗力
                String cPlayZdl = getJValue(roleData, "power", "0");

                // Gender, party role ID and name, profession ID and name, and friend list are
                // fixed constants; only the values read from data vary per call.
                GameRoleInfo roleInfo = new GameRoleInfo();
                // 区服id
                roleInfo.setServerID(cServerID);
                // 区服名称
                roleInfo.setServerName(cserverName);
                // 角色名称
                roleInfo.setGameRoleName(cPlayName);
                // 角色ID
                roleInfo.setGameRoleID(cPlayID);
                // 性别
                roleInfo.setGameRoleGender("男");
                // 角色绑定的钻石或货币
                roleInfo.setGameBalance(cYBNum);
                // 角色战力
                roleInfo.setGameRolePower(cPlayZdl);
                roleInfo.setVipLevel(cVip);
                // 角色所属公会或军团ID
                roleInfo.setPartyId(cClubID);
                // 角色所属公会或军团
                roleInfo.setPartyName(cClubName);
                // 角色在公会的ID
                roleInfo.setPartyRoleId("11");
                // 角色在公会的角色
                roleInfo.setPartyRoleName("帮主");
                // 角色职业ID
                roleInfo.setProfessionId("38");
                // 角色的职业
                roleInfo.setProfession("法师");
                // 角色的好友列表
                roleInfo.setFriendlist("无");
                // 角色等级
                roleInfo.setGameUserLevel(cPlayLv);
                // 角色的创建时间
                roleInfo.setRoleCreateTime(cCreateRoleTime);

                // 选服时不上报
                if (!"serverSelect".equalsIgnoreCase(cmd)) {
                    // createRole passes true, and enterGameServer and levelChange pass false.
                    // serverSelect and any other cmd, including an empty or missing one, report
                    // nothing, although cClubName and cCreateRoleTime were already updated above.
                    if ("createRole".equalsIgnoreCase(cmd)) {
                        User.getInstance().setGameRoleInfo(getActivity(), roleInfo, true);
                    } else if ("enterGameServer".equalsIgnoreCase(cmd)) {
                        User.getInstance().setGameRoleInfo(getActivity(), roleInfo, false);
                    } else if ("levelChange".equalsIgnoreCase(cmd)) {
                        User.getInstance().setGameRoleInfo(getActivity(), roleInfo, false);
                    }
                }
                return false;
            }
        };
        KYPlatform.getInstance().runOnMain(callBack);
        // As with the other requests, "true" only means queued, and no result callback is sent for
        // role reports.
        return "true";
    }

    // 用户中心
    @Override
    public String userCenter(String data) {
        // Does nothing and returns null.
        return null;
    }

    @Override
    public String confirmUserName(String result) {
        // Returns the argument unchanged.
        return result;
    }

    // 注销登录
    @Override
    public String loginOut(String data) {
        Handler.Callback callBack = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The outcome comes through LogoutNotifier: success sends KY_SDK_LOGINOUT with an
                // empty string, and failure sends nothing.
                User.getInstance().logout(getActivity());
                return false;
            }
        };
        KYPlatform.getInstance().runOnMain(callBack);
        return "true";
    }

    // 切换账号
    @Override
    public String switchAccount(String data) {
        Handler.Callback callBack = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Switching is done by logging out, so the result of this call arrives as
                // KY_SDK_LOGINOUT through LogoutNotifier, not through SwitchAccountNotifier.
                User.getInstance().logout(getActivity());
                return false;
            }
        };
        KYPlatform.getInstance().runOnMain(callBack);
        return "true";
    }

    // 获取当前登录帐号信息
    @Override
    public String loginInfo(String result) {
        // Returns null without querying the SDK.
        return null;
    }

    @Override
    public void initSDK() {
        // Base setup runs first and the notifiers are registered after it. The pending flags of
        // callInit and showLogin are cleared only inside these notifiers.
        super.initSDK();

        // These lines only log diagnostics and change no state.
        print("sdk id:" + getSDKId());
        print("package:" + KYPlatform.info().getPackageName());

        print("product code:" + KYPlatform.config().getString(PRODUCT_CODE));

        // 初始化结果回调通知
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            /**
             * 初始化失败
             *
             * @param code
             * @param message
             */
            @Override
            public void onFailed(String code, String message) {
                // The flag is cleared before reporting, so callInit can be retried after a
                // failure.
                is_initialing = false;
                KYPlatform.printError("初始化失败" + code + ", " + message);
                KYPlatform.getInstance().callback(KY_SDK_INITGAME, "false");
            }

            /**
             * 初始化成功
             */
            @Override
            public void onSuccess() {
                is_initialing = false;
                KYPlatform.getInstance().callback(KY_SDK_INITGAME, "true");
            }
        });

        // 登录结果回调通知
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            /**
             * 取消登录
             */
            @Override
            public void onCancel() {
                // Cancel and failure both report an empty string, so the game cannot tell them
                // apart from this value.
                is_logining = false;
                KYPlatform.getInstance().callback(KY_SDK_SHOWLOGIN, "");
            }

            /**
             * 登录失败
             *
             * @param code
             * @param message
             */
            @Override
            public void onFailed(String code, String message) {
                is_logining = false;
                KYPlatform.getInstance().callback(KY_SDK_SHOWLOGIN, "");
            }

            /**
             * 登录成功
             *
             * @param userInfo
             */
            @Override
            public void onSuccess(UserInfo userInfo) {
                // The flag is cleared before the result string is built and sent.
                is_logining = false;
                do_with_userinfo(KY_SDK_SHOWLOGIN, userInfo);
            }
        });

        // 登出回调通知
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            /**
             * 登出失败
             *
             * @param code
             * @param message
             */
            @Override
            public void onFailed(String code, String message) {

            }

            /**
             * 登出成功
             */
            @Override
            public void onSuccess() {
                print("退出登录成功");
                KYPlatform.getInstance().callback(KY_SDK_LOGINOUT, "");
            }
        });

        // 切换账号回调通知
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            /**
             * 切换账号取消
             */
            @Override
            public void onCancel() {
                // Cancel and failure send an empty string, while success sends the same encoded
                // parameters as login under KY_SDK_SWITCH_ACCOUNT.
                KYPlatform.getInstance().callback(KY_SDK_SWITCH_ACCOUNT, "");
            }

            /**
             * 切换账号失败
             *
             * @param code
             * @param message
             */
            @Override
            public void onFailed(String code, String message) {
                KYPlatform.printError("切换账号失败:" + code + ", " + message);
                KYPlatform.getInstance().callback(KY_SDK_SWITCH_ACCOUNT, "");
            }

            /**
             * 切换账号成功
             *
             * @param userInfo
             */
            @Override
            public void onSuccess(UserInfo userInfo) {
                do_with_userinfo(KY_SDK_SWITCH_ACCOUNT, userInfo);
            }
        });

        // 支付结果回调通知
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            /**
             * 支付取消
             *
             * @param result
             */
            @Override
            public void onCancel(String result) {
                print("支付取消:" + result);
                KYPlatform.getInstance().callback(KY_SDK_SHOWPAY, "cancel");
            }

            /**
             * 支付失败
             */
            @Override
            public void onFailed(String result, String code, String message) {
                print("支付失败:" + result + ", " + code + ", " + message);
                KYPlatform.getInstance().callback(KY_SDK_SHOWPAY, "failed");
            }

            /**
             * 支付成功
             */
            @Override
            public void onSuccess(String orderID, String goodsID, String result) {
                // Success joins the order ID, goods ID and result with commas, in that order.
                KYPlatform.getInstance().callback(KY_SDK_SHOWPAY, orderID + "," + goodsID + "," + result);
            }
        });

        // 退出游戏回调通知
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onFailed(String code, String message) {

            }

            /**
             * 退出成功，通知游戏退出
             */
            @Override
            public void onSuccess() {
                // Exit success goes to the game through ucall with KY_EXIT, not through callback.
                KYPlatform.getInstance().ucall(KY_EXIT, "");
            }
        });
    }

    /**
     * Shared by login and account-switch success. It stores the uid and user name, collects SDK,
     * device and config values into a map, encodes the map with mapToUrl, keeps the result in
     * loginRet and sends it under paramCode.
     */
    void do_with_userinfo(int paramCode, UserInfo userInfo) {
        sdk_uid = userInfo.getUID();
        sdk_username = userInfo.getUserName();

        HashMap<String, String> params = new HashMap<>();
        params.put("gcid", String.valueOf(Extend.getInstance().getChannelType())); // 渠道类型
        params.put("uid", sdk_uid);    // 登录返回的uid
        params.put("comsdk_token", userInfo.getToken());    // 登录返回的token
        params.put("sdktime", userInfo.getStopCreateTime());    // 登录返回的SDKtime
        params.put("sdkusername", sdk_username);    // 登录返回的sdkusername
        params.put("guest", "false");                // false，表示非游客登录

        params.put("sh_ver", KYPlatform.info().getVersionName());    // 版本号
        params.put("ky_id", KYPlatform.config().sdkId());
        params.put("ky_code", KYPlatform.info().getImei());
        params.put("package", KYPlatform.info().getPackageName());
        params.put("device", KYPlatform.info().getDeviceId());
        // These values are null if the main-thread step of callInit never ran. The product_key
        // config value is sent under the name product_code.
        params.put("channel_code", channel_code);
        params.put("product_code", channel_key);

        loginRet = mapToUrl(params);
        KYPlatform.getInstance().callback(paramCode, loginRet);
    }

    @Override
    public Boolean PressBack(String data) {
        // When QuickSDK shows its own exit dialog, the back press goes to Sdk.exit on the main
        // thread, and the game exits only when ExitNotifier.onSuccess fires; otherwise the base
        // class handles the press.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            // 显示SDK的退出框
            Handler.Callback callback = new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    Sdk.getInstance().exit(getActivity());
                    return false;
                }
            };
            KYPlatform.getInstance().runOnMain(callback);
        } else {
            super.PressBack(data);
        }
        // Returns true when the SDK dialog path was taken.
        return QuickSDK.getInstance().isShowExitDialog();
    }

    /**
     * GameActivity回调事件：
     */

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key events are never consumed here.
        return false;
    }

    /**
     * Activity回调事件：
     */
    @Override
    public Boolean onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        // Activity results are forwarded to the SDK, and null is returned here as in the other
        // hooks.
        Sdk.getInstance().onActivityResult(getActivity(), requestCode, resultCode, imageReturnIntent);
        return null;
    }

    @Override
    public Boolean onNewIntent(Intent data) {
        // Passes new intents to the SDK.
        Sdk.getInstance().onNewIntent(data);
        return null;
    }

    @Override
    public Boolean onSaveInstanceState(Bundle outState) {
        // Saving and restoring state is not handled here.
        return null;
    }

    @Override
    public Boolean onWindowFocusChanged(boolean hasFocus) {
        return null;
    }

    /**
     * Start, pause, stop, resume, restart, create and destroy are each forwarded to the matching
     * Sdk method with the current activity.
     */
    @Override
    public Boolean onStart() {
        Sdk.getInstance().onStart(getActivity());
        return null;
    }

    @Override
    public Boolean onPause() {
        Sdk.getInstance().onPause(getActivity());
        return null;
    }

    @Override
    public Boolean onStop() {
        Sdk.getInstance().onStop(getActivity());
        return null;
    }

    @Override
    public Boolean onDestroy() {
        Sdk.getInstance().onDestroy(getActivity());
        return null;
    }

    @Override
    public Boolean onRestoreInstanceState(Bundle savedInstanceState) {
        return null;
    }

    @Override
    public Boolean onResume() {
        Sdk.getInstance().onResume(getActivity());
        return null;
    }

    @Override
    public Boolean onRestart() {
        Sdk.getInstance().onRestart(getActivity());
        return null;
    }

    @Override
    public Boolean onBackPressed() {
        return null;
    }

    @Override
    public Boolean onCreate(Bundle savedInstanceState) {
        Sdk.getInstance().onCreate(getActivity());
        return null;
    }

    @Override
    public Boolean onPostCreate(Bundle savedInstanceState) {
        return null;
    }

    @Override
    public Boolean onPostResume() {
        return null;
    }

    @Override
    public Boolean onTitleChanged(CharSequence title, int color) {
        return null;
    }

    @Override
    public Boolean onConfigurationChanged(Configuration newConfig) {
        return null;
    }

    @Override
    public Boolean startActivity(Intent intent, Bundle options) {
        // The activity is started directly on the game activity.
        getActivity().startActivity(intent, options);
        return null;
    }

    @Override
    public Boolean startActivityForResult(Intent intent, int requestCode) {
        getActivity().startActivityForResult(intent, requestCode);
        return null;
    }

    @Override
    public ClassLoader getClassLoader(ClassLoader paramClassLoader) {
        // Returns null without using the given loader.
        return null;
    }

    @Override
    public Resources getResources(Resources paramResources) {
        return null;
    }

    @Override
    public Boolean onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
        return null;
    }

    @Override
    public Boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 138201：SDK的权限结果处理功能
        if (Extend.getInstance().isFunctionSupported(138201)) {
            // The SDK function is called only when the SDK reports it as supported, and the base
            // handler runs in every case.
            Extend.getInstance().callFunctionWithParams(getActivity(), 138201, requestCode, permissions, grantResults);
        }
        return super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public Boolean finish() {
        return null;
    }

    @Override
    public String getSuffix(String type) {
        // Defers to the base class.
        return super.getSuffix(type);
    }
}
