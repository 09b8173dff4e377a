/*
 * Abstract base for a platform adapter: subclasses supply the login, payment, account and data
 * operations, each taking and returning a String, while this class gives default answers for
 * optional hooks plus helpers for logging, URL query building, MD5 hex digests and lenient JSON
 * and number parsing. Context, Activity, the app name and configuration values are fetched through
 * the KYPlatform singleton on each use rather than stored here. The only mutable field is the log
 * tag, which initSDK replaces, so print output before and after that call goes to different tags.
 * The int constants are numeric codes grouped by feature into ranges; the shown code passes
 * KY_PRESSBACK to callback and KY_APP_NAME to ucall.
 */
package com.fenrelia;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.fenrelia.inter.IKYLifeCycle;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import org.json.JSONObject;

public abstract class IFenreliaSDK implements IKYLifeCycle {
    /**
     * Not final or volatile: initSDK overwrites it on whatever thread calls it, and print reads it
     * on every call.
     */
    String logTag = "FenreliaSDK";


    public IFenreliaSDK() {}
    /**
     * Each abstract operation takes its arguments as one String and answers with a String; the
     * format of both is up to the subclass, and str2Json, getJValue and getOValue are available
     * for JSON input.
     */
    public abstract String SetCallback(String params);
    public abstract String callInit(String params);
    public abstract String showLogin(String params);
    public abstract String showPay(String params);
    public abstract String loginInfo(String params);
    public abstract String loginOut(String params);
    public abstract String switchAccount(String params);
    public abstract String userCenter(String params);
    public abstract String sendData(String params);
    public abstract String confirmUserName(String params);

    /**
     * Abstract, so every subclass must decide whether it consumes a key event; onKeyDown, by
     * contrast, does nothing unless overridden.
     */
    public abstract boolean dispatchKeyEvent(KeyEvent event);
    public void onKeyDown(int keyCode, KeyEvent event){}

    /**
     * The default forwards KY_PRESSBACK (103) with an empty payload through the platform callback,
     * then returns null rather than a Boolean value, and unboxing that null to boolean throws
     * NullPointerException.
     */
    public Boolean PressBack(String params) {
        KYPlatform.getInstance().callback(KY_PRESSBACK, "");
        return null;
    }

    /**
     * Optional hooks: unless overridden, this one and the two below return an empty String
     * whatever arguments they get.
     */
    public String customExtraData(String string) {
        return "";
    }

    public String customMethod(int code, String params) {
        return "";
    }
    public String serverCheckLogin(String params) {
        return "";
    }

    /**
     * Returns null unless overridden, the same convention as PressBack, so a caller unboxing the
     * result needs a null check first.
     */
    public Boolean isSupport(int code){
        return null;
    }



    /**
     * Hands the context back unchanged; an override can wrap or replace it before it is attached.
     */
    @Override
    public Context attachBaseContext(Context context) {
        return context;
    }

    /**
     * Until this runs, print() logs under "FenreliaSDK". Afterwards it logs under the app name from
     * the platform.
     */
    public void initSDK() {
        logTag = KYPlatform.getInstance().ucall(KY_APP_NAME);
    }

    /**
     * Returns null unless overridden, matching PressBack and isSupport.
     */
    @Override
    public Boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return null;
    }

    /**
     * String.matches needs the whole string to match, and the + needs at least one character:
     * "abc123" passes, while "" and "ab_1" fail. A null argument throws NullPointerException.
     */
    protected boolean isLetterDigit(String str) {
        return str.matches("^[a-z0-9A-Z]+$");
    }

    protected boolean isLetterDigitNotNull(String str) {
        // Blank input counts as valid: "" and "   " return true through the trim check, but " ab "
        // returns false because isLetterDigit is given the untrimmed string with its spaces.
        return str.trim().length() == 0 ? true : isLetterDigit(str);
    }

    /**
     * This and getActivity ask the platform singleton each time, so they reflect whatever
     * KYPlatform holds at the moment of the call.
     */
    protected Context getContext() {
        return KYPlatform.getInstance().getContext();
    }

    protected Activity getActivity() {
        return KYPlatform.getInstance().getActivity();
    }

    /**
     * Joins key=value pairs with & in the map's iteration order and URL-encodes only the values;
     * keys are written as they are. With insertion order {a=1, b=x y} gives "a=1&b=x+y", and an
     * empty map gives an empty string.
     */
    public String mapToUrl(Map<String, String> paramsMap) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            String key = entry.getKey();
            // A null value turns into an empty string here, because urlEncode catches the
            // exception and returns "".
            String value = urlEncode(entry.getValue());

            // A non-empty builder means a pair has already been written, so & goes only between
            // pairs; both branches then append the same key=value text.
            if (builder.length() > 0) {
                builder.append("&");
                builder.append(key).append("=").append(value);
            } else {
                builder.append(key).append("=").append(value);
            }
        }
        return builder.toString();
    }

    /**
     * The one-argument URLEncoder.encode uses the platform default charset and encodes a space as
     * +; any exception, including NullPointerException on null input, is mapped to an empty
     * string.
     */
    public String urlEncode(String str) {
        try {
            return URLEncoder.encode(str);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Hashes the UTF-8 bytes of the input and writes each of the 16 digest bytes as two lowercase
     * hex digits, giving 32 characters. If MD5 is unavailable, the input comes back unchanged,
     * because source is reassigned only after a successful digest.
     */
    public String md5(String source) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(source.getBytes(StandardCharsets.UTF_8));
            byte[] mdByte = md5.digest();
            StringBuilder builder = new StringBuilder();
            for (byte bt : mdByte) {
                // The mask gives an int from 0 to 255, so (byte)-1 becomes 255 and prints as "ff";
                // %02x pads values below 16, so 10 prints as "0a".
                builder.append(String.format("%02x", bt & 0xff));
            }
            source = builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return source;
    }

    protected void print(String msg) {
        Log.d(logTag, msg);
    }

    /**
     * These config accessors call KYPlatform.config() on every call instead of caching the values.
     */
    public String getSDKId() {
        return KYPlatform.config().sdkId();
    }

    public String getSuffix(String authToken) {
        return KYPlatform.config().loginSuffix();
    }
    public String getGameCheckVerUrl() {
        return KYPlatform.config().gameChkVerUrl();
    }

    /**
     * There are three outcomes: a null object or missing key gives def, a present but empty string
     * also gives def, and an exception from getString gives null rather than def. Example:
     * {"a":""} with key "a" and def "x" returns "x", and so does {}.
     */
    public String getJValue(JSONObject object, String key, String def) {
        if (object != null && object.has(key)) {
            try {
                String data = object.getString(key);
                return TextUtils.isEmpty(data) ? def : data;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return def;
    }

    /**
     * Returns def for anything Integer.parseInt rejects, including null, "", " 5" (it does no
     * trimming) and "3000000000" (out of int range); "-42" and "+5" parse.
     */
    protected int stringToInt(String text, int def) {
        int i = def;
        try {
            i = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Starts from an empty object, so text that does not parse as a JSON object (bad text, a JSON
     * array such as "[1]", or null) yields {} instead of null, and callers can use has() on the
     * result without a null check.
     */
    protected JSONObject str2Json(String paramsJson) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(paramsJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Tries the value as a nested object first. If that fails, it reads the value as a string and
     * parses it, so {"k":"{\"x\":1}"} with key "k" still yields {"x":1}. A missing key, an empty
     * string or a null jsonObject gives {} through getJValue's "{}" default and str2Json's empty
     * fallback.
     */
    public JSONObject getOValue(JSONObject jsonObject, String key, JSONObject def) {
        JSONObject obj;
        try {
            obj = jsonObject.getJSONObject(key);
        } catch (Exception e) {
            // If getJValue returns null after a getString failure, str2Json(null) still produces
            // {}, so this method never returns null.
            String cfg = getJValue(jsonObject, key, "{}");
            print("getOValue: - 2");
            obj = str2Json(cfg);
        }
        return obj;
    }


    /**
     * Codes from 100 are offsets from KY_SHOWTIP but are not declared in numeric order:
     * KY_SETSCREENORT is 110, KY_SHOWBROWSER 111, KY_NATIVE_VIBRATE 113, and KY_EXIT takes 102
     * further down. With KY_CHECK_PERMISSION at 116 and KY_OPEN_PERMISSION_SETTING at 121, the
     * values run without a gap from 100 to 123.
     */
    public static final int KY_SHOWTIP = 100; // 显示提示框
    public static final int KY_SHOWCONFIRM = KY_SHOWTIP + 1; // 显示确认框
    public static final int KY_PRESSBACK = KY_SHOWTIP + 3; // 点击 返回键
    public static final int KY_STARTLOCK = KY_SHOWTIP + 4; // 手机锁定
    public static final int KY_RELEASELOCK = KY_SHOWTIP + 5; // 取消锁定
    public static final int KY_SETBRIGHTNESS = KY_SHOWTIP + 6; // 设置屏幕亮度
    public static final int KY_GETSCREENINFO = KY_SHOWTIP + 7; // 获取设备屏幕信息
    public static final int KY_SETCLIPBOARD = KY_SHOWTIP + 8; // 设置剪切板
    public static final int KY_GETCLIPBOARD = KY_SHOWTIP + 9; // 获取剪切板的内容
    public static final int KY_SHOWBROWSER = KY_SHOWTIP + 11; // 显示外部浏览器
    public static final int KY_SAVETOALBUM = KY_SHOWTIP + 12; // 发送到相册
    public static final int KY_SETSCREENORT = KY_SHOWTIP + 10; // 设置屏幕的方向
    public static final int KY_GETSCREEN_SAFEAREA = KY_SHOWTIP + 15; // 获取屏幕安全区域（异形屏）
    public static final int KY_RESTARTGAME = KY_SHOWTIP + 14; // 重启游戏
    public static final int KY_NATIVE_VIBRATE = KY_SHOWTIP + 13; // 震动

    /**
     * Device-query codes are plain literals from 6 to 19, below the app-info codes' neighbours at
     * 100 and up.
     */
    public static final int KY_GETNETWORKSTATE = 6; // 判断网络状态
    public static final int KY_GETBATTERY_LEVEL = 7; // 设备电量
    public static final int KY_GETBRIGHTNESS = 8; // 设备亮度
    public static final int KY_GET_DEVICENAME = 9; // 获取设备名称（produce）
    public static final int KY_GET_MACADDRESS = 10; // 获取设备 MAC 地址
    public static final int KY_GET_MEMORY = 11; // 获取设备剩余内存
    public static final int KY_GET_TOTALMEM = 12; // 获取设备总内存
    public static final int KY_GETWIFI = 13; // 判断 Wi-Fi 是否启用
    public static final int KY_GET_IMEI = 14; // 获取 IMEI
    public static final int KY_GET_DEVICEVERSION = 15; // 获取设备系统的版本
    public static final int KY_GET_DISK_INFO = 16; // 获取磁盘的信息
    public static final int KY_GET_IS_SIMULATOR = 17; // 警报：是否是模拟器
    public static final int KY_GET_GUID = 18; // 获取 GUID
    public static final int KY_GET_IP = 19; // 获取IP地址

    /**
     * App-info codes 1 to 5; initSDK passes KY_APP_NAME (2) to ucall to get its log tag.
     */
    public static final int KY_APP_NAME = 2; // 应用程序名称
    public static final int KY_PACKAGE_NAME = 3; // android 包的名字
    public static final int KY_VERSION = 4; // APP 版本
    public static final int KY_SDK_ID = 5; // SDK 的ID
    public static final int KY_BUILD = 1; // 最新版本

    /**
     * Lifecycle codes are offsets from 170, not in declaration order: KY_ONCREATE is 179 and
     * KY_ONRESTART 178, both after KY_ONACTIVITYRESULT at 176, and KY_ONREQUESTPERMISSIONSRESULT
     * ends the run at 186.
     */
    public static final int KY_ONRESUME = 170; // onResume()
    public static final int KY_ONDESTROY = KY_ONRESUME + 1; // onDestroy()
    public static final int KY_ONPAUSE = KY_ONRESUME + 2; // onPause()
    public static final int KY_ONSTART = KY_ONRESUME + 3; // onStart()
    public static final int KY_ONSTOP = KY_ONRESUME + 4; // onStop()
    public static final int KY_ONNEWINTENT = KY_ONRESUME + 5; // onNewIntent()
    public static final int KY_ONACTIVITYRESULT = KY_ONRESUME + 6; // onActivityResult()
    public static final int KY_ONCREATE = KY_ONRESUME + 9; // onCreate()
    public static final int KY_ONRESTART = KY_ONRESUME + 8; // onRestart()
    public static final int KY_ONFOCUS = KY_ONRESUME + 10; // onFocus()
    public static final int KY_ONWINDOWFOCUSCHANGED = KY_ONRESUME + 11; // onWindowFocusChanged()
    public static final int KY_ONBACKPRESSED = KY_ONRESUME + 12; // onBackPressed()
    public static final int KY_ONCONFIGURATIONCHANGED = KY_ONRESUME + 13; // onConfigurationChanged()
    public static final int KY_ONRESTOREINSTANCESTATE = KY_ONRESUME + 14; // onRestoreInstanceState()
    public static final int KY_ONSAVEINSTANCESTATE = KY_ONRESUME + 15; // onSaveInstanceState()
    public static final int KY_ONREQUESTPERMISSIONSRESULT = KY_ONRESUME + 16; // onRequestPermissionsResult()

    /**
     * Continues straight after the lifecycle codes: 187, 188 and 189, then KY_GETCLASSLOADER as
     * the literal 190.
     */
    public static final int KY_STARTACTIVITY = KY_ONRESUME + 17; // startActivity()
    public static final int KY_STARTACTIVITY_FORRESULT = KY_STARTACTIVITY + 1; // startActivity() forResult
    public static final int KY_GETRESOURCE = KY_STARTACTIVITY + 2; // 获取资源文件
    public static final int KY_GETCLASSLOADER = 190; // 获取ClassLoader

    /**
     * Key-value and host codes run from 200 to 204.
     */
    public static final int KY_SETCALLBACK = 200; // 设置同步返回数据接口
    public static final int KY_CHGHOSTTOIP = KY_SETCALLBACK + 1; // 转换域名为ip
    public static final int KY_SETKEYVALUE = KY_SETCALLBACK + 2; // 设置键值
    public static final int KY_GETKEYVALUE = KY_SETCALLBACK + 3; // 获取键值
    public static final int KY_REMOVE_KEY = KY_SETCALLBACK + 4; // 删除某个键

    public static final int KY_CHECK_PERMISSION = 116; // 检测是否有权限
    public static final int KY_REQUEST_PERMISSION = KY_CHECK_PERMISSION + 1; // 请求权限
    public static final int KY_SYSTEM_GET_BRIGHTNESS = KY_CHECK_PERMISSION + 2; // 获取系统亮度
    public static final int KY_APPLICATION_SET_BRIGHTNESS = KY_CHECK_PERMISSION + 3; // 设置屏幕亮度
    public static final int KY_APPLICATION_GET_BRIGHTNESS = KY_CHECK_PERMISSION + 4; // 获取应用屏幕亮度

    public static final int KY_OPEN_PERMISSION_SETTING = 121; // 打开 Android 应用权限设置界面
    public static final int KY_REQUEST_PERMISSION_NEW = KY_OPEN_PERMISSION_SETTING + 1;  // 兼容请求权限
    public static final int KY_INNER_WEBVIEW = KY_OPEN_PERMISSION_SETTING + 2;  // webview模块

    /**
     * SDK feature codes are offsets from 2000; for example KY_SDK_GETSDKSUFFIX is 2009 and
     * KY_SDK_AD_INIT is 2025.
     */
    public static final int KY_SDK_INITGAME = 2000; // 游戏的初始化
    public static final int KY_SDK_SHOWLOGIN = KY_SDK_INITGAME + 1; // 显示登录
    public static final int KY_SDK_SHOWPAY = KY_SDK_INITGAME + 2; // 显示支付界面
    public static final int KY_SDK_ENTER_USERCENTER = KY_SDK_INITGAME + 3; // 打开用户中心
    public static final int KY_SDK_SWITCH_ACCOUNT = KY_SDK_INITGAME + 4; // 切换账号
    public static final int KY_SDK_SENDDATA = KY_SDK_INITGAME + 5; // 发送数据
    public static final int KY_SDK_LOGINOUT = KY_SDK_INITGAME + 6; // 登录退出
    public static final int KY_SDK_LOGININFO = KY_SDK_INITGAME + 7; // 账号信息
    public static final int KY_SDK_CONFIRMUSERNAME = KY_SDK_INITGAME + 8; // 查询账户名信息
    public static final int KY_SDK_GETSDKSUFFIX = KY_SDK_INITGAME + 9; // 获取渠道名称的后缀
    public static final int KY_SDK_CUSTOMEXTRADATA = KY_SDK_INITGAME + 10; // 发送数据
    public static final int KY_SDK_SERVER_CHECK_LOGIN = KY_SDK_INITGAME + 11; // 服务器检测登录信息
    public static final int KY_SDK_IS_LOGIN = KY_SDK_INITGAME + 12; // 是否登录
    public static final int KY_SDK_INIT_SUCCES = KY_SDK_INITGAME + 13; // 是否初始化成功
    public static final int KY_SDK_OPEN_GM_PAGE = KY_SDK_INITGAME + 14; // 打开客服界面
    public static final int KY_SDK_DO_ANTI_ADDICTION_QUERY = KY_SDK_INITGAME + 13; // 防沉迷信息查询
    public static final int KY_SDK_GET_USER_AGE = KY_SDK_INITGAME + 15; // 获取用户的年龄信息
    public static final int KY_SDK_OPEN_REAL_NAME_PAGE = KY_SDK_INITGAME + 16; // 打开实名认证界面
    public static final int KY_SDK_CHECK_BIND_PHONE_STATE = KY_SDK_INITGAME + 17; // 获取用户的手机绑定信息
    public static final int KY_SDK_OPEN_BIND_PHONE_PAGE = KY_SDK_INITGAME + 18; // 打开绑定手机界面
    public static final int KY_SDK_GET_CURRENT_USERID = KY_SDK_INITGAME + 19; // 返回当前用户ID
    public static final int KY_SDK_SHOW_PERSON_VIEW = KY_SDK_INITGAME + 20; // 进入个人页面
    public static final int KY_SDK_SHARE = KY_SDK_INITGAME + 21; // 分享
    public static final int KY_SDK_GET_DEPLOY_ID = KY_SDK_INITGAME + 22; // 获取部署id
    public static final int KY_SDK_GET_PACKAGE_ID = KY_SDK_INITGAME + 23; // 获取工程id
    public static final int KY_SDK_SHOW_AD = KY_SDK_INITGAME + 24; //显示广告平台界面
    public static final int KY_SDK_AD_INIT = KY_SDK_INITGAME + 25; //广告初始化

    // 截屏
    public static final int KY_SDK_SCREENSHOT = KY_SDK_INITGAME + 30; // 截屏
    // 自有广告
    public static final int KY_SDK_INTERACTION_AD = KY_SDK_INITGAME + 31; // 自有广告平台界面
    /**
     * Value 2032; the screenshot and interaction-ad codes just above are 2030 and 2031.
     */
    public static final int KY_SDK_REWARDVIDEO_AD = KY_SDK_INITGAME + 32; // 自有广告平台双按钮界面

    public static final int KY_SDK_USERAGREEMENT = KY_SDK_INITGAME + 33; // 用户协议
    public static final int KY_SDK_GETCONFIG = KY_SDK_INITGAME + 34; // 获取CONFIG
    public static final int KY_SDK_SQSHARE = KY_SDK_INITGAME + 35; // 启动一个混合webview分享
    public static final int KY_SDK_SQWEB = KY_SDK_INITGAME + 36; // 启动一个混合webview
    public static final int KY_SDK_QUERYANTIADDICTION = KY_SDK_INITGAME + 37; // 防沉迷
    public static final int KY_SDK_FEATURE_BBS = KY_SDK_INITGAME + 38; // 启动论坛
    public static final int KY_SDK_FEATURE_GIFT = KY_SDK_INITGAME + 39; // 启动礼包码页面
    /**
     * Value 2042; KY_SDK_GET_CONFIG_VLUE below is 2079 and KY_SHOW_GAME_PAY is 2090.
     */
    public static final int KY_SDK_GET_ADDITION_VLUE = KY_SDK_INITGAME + 42; // 获取addition value
    // 自定义函数
    public static final int KY_SDK_GET_CONFIG_VLUE = KY_SDK_INITGAME + 79; // 获取config value


    // 支付 相关扩展
    public static final int KY_SHOW_GAME_PAY= KY_SDK_INITGAME + 90; // 支付

    /**
     * Literal 10000, well above every other range declared here.
     */
    public static final int KY_IS_SUPPORT = 10000; // 查询是否支持某功能

    /**
     * Value 102, although it is declared away from the other KY_SHOWTIP offsets.
     */
    public static final int KY_EXIT = KY_SHOWTIP + 2; // 退出游戏
    /**
     * Keyboard codes run from 700 to 707; KY_KEYBOARD_CLOSEKEYBOARD is written as the literal 701,
     * the same value as an offset of 1.
     */
    public static final int KY_KEYBOARD_SHOWKEYBOARD = 700; // 显示带输入框和 button 的键盘
    public static final int KY_KEYBOARD_CLOSEKEYBOARD = 701; // 关闭键盘
    public static final int KY_KEYBOARD_INPUTMESSAGE = KY_KEYBOARD_SHOWKEYBOARD + 2; // 获取输入框输入的数据
    public static final int KY_KEYBOARD_COMMITINPUT = KY_KEYBOARD_SHOWKEYBOARD + 3; // 带 value ， 输入框中一行的数据
    public static final int KY_KEYBOARD_INPUTBTNDONE = KY_KEYBOARD_SHOWKEYBOARD + 4; // 完成按钮事件
    public static final int KY_KEYBOARD_ONINPUTCLICK = KY_KEYBOARD_SHOWKEYBOARD + 5; // 显示带输入框和 button 的对话框
    public static final int KY_KEYBOARD_INPUTBTNCANCEL = KY_KEYBOARD_SHOWKEYBOARD + 6; // 取消按钮事件
    public static final int KY_KEYBOARD_CANCELINPUT = KY_KEYBOARD_SHOWKEYBOARD + 7; // 返回，键盘事件

    /**
     * File codes are offsets from 500, giving 500 to 512, with the log codes following at 520 and
     * 521.
     */
    public static final int KY_FILE_MKDIR = 500; // 创建目录
    public static final int KY_FILE_RNDIR = KY_FILE_MKDIR + 1; // 删除目录
    public static final int KY_FILE_CREATEFILE = KY_FILE_MKDIR + 2; // 创建文件
    public static final int KY_FILE_LOADFILE = KY_FILE_MKDIR + 3; // 加载文件
    public static final int KY_FILE_RMFILE = KY_FILE_MKDIR + 4; // 删除文件
    public static final int KY_FILE_EXIST = KY_FILE_MKDIR + 5; // 文件是否存在
    public static final int KY_FILE_UPLOAD = KY_FILE_MKDIR + 6; // 上传文件
    public static final int KY_FILE_DOWNLOAD = KY_FILE_MKDIR + 7; // 下载文件
    public static final int KY_FILE_UNZIP = KY_FILE_MKDIR + 8; // 解压缩文件
    public static final int KY_FILE_COPYASSETSTOSD = KY_FILE_MKDIR + 9; // 拷贝文件
    public static final int KY_FILE_WRITABLEPATH = KY_FILE_MKDIR + 10; // 获取游戏存储根路径
    public static final int KY_FILE_LENGTH = KY_FILE_MKDIR + 11; // 获取文件的大小
    public static final int KY_FILE_EXTERNALWRITABLEPATH = KY_FILE_MKDIR + 12; // 获取外部存储可写路径

    public static final int KY_FILE_APPEND_LOG = 520; // 添加日志
    public static final int KY_FILE_LOG_LIST = KY_FILE_APPEND_LOG + 1; // 获取日志信息


    /**
     * Voice codes are offsets from 400, giving 400 to 407.
     */
    public static final int KY_VOICE_START_RECORD = 400; // 开始录音
    public static final int KY_VOICE_STOP_RECORD = KY_VOICE_START_RECORD + 1; // 停止录音
    public static final int KY_VOICE_PLAY_VOICE = KY_VOICE_START_RECORD + 2; // 播放录音
    public static final int KY_VOICE_STOP_VOICE = KY_VOICE_START_RECORD + 3; // 停止播放录音
    public static final int KY_VOICE_START_XUNFEI_RECORD = KY_VOICE_START_RECORD + 4; // 开始讯飞录音
    public static final int KY_VOICE_STOP_XUNFEI_RECORD = KY_VOICE_START_RECORD + 5; // 停止讯飞录音
    public static final int KY_VOICE_SET_VOLUME = KY_VOICE_START_RECORD + 6; // 添加系统音量设置
    public static final int KY_VOICE_GET_VOLUME = KY_VOICE_START_RECORD + 7; // 获取系统音量

    // 以乐相关扩展
    public static final int KY_EYOU_SDK_SERVICEINFO = 2100; // 客服信息
    /**
     * Offsets from KY_EYOU_SDK_SERVICEINFO (2100), running from 2101 here to 2115.
     */
    public static final int KY_EYOU_SDK_CHECK_CURRENCY = KY_EYOU_SDK_SERVICEINFO + 1; // 检查货币
    public static final int KY_EYOU_SDK_START_FOR_GIFT = KY_EYOU_SDK_SERVICEINFO + 2; // 激励视频广告
    public static final int KY_EYOU_SDK_OPEN_CUSTOMER_SERVICE = KY_EYOU_SDK_SERVICEINFO + 3; // 打开客服
    public static final int KY_EYOU_SDK_GO_GOOGLEPLAY = KY_EYOU_SDK_SERVICEINFO + 4; // 跳转后google order
    public static final int KY_EYOU_SDK_BINDACCOUNT = KY_EYOU_SDK_SERVICEINFO + 5; // 绑定账号
    public static final int KY_EYOU_SDK_GET_CONTINENTID = KY_EYOU_SDK_SERVICEINFO + 6; // 获取大陆ID
    public static final int KY_EYOU_SDK_OTHER_SHOWPAY = KY_EYOU_SDK_SERVICEINFO + 7; // 显示其他界面
    public static final int KY_EYOU_SDK_FREE_PAY = KY_EYOU_SDK_SERVICEINFO + 8; // 免费支付
    public static final int KY_EYOU_SDK_SHOWKRGIFT = KY_EYOU_SDK_SERVICEINFO + 9; // 显示礼品界面
    public static final int KY_EYOU_SDK_SHOWTVDIALOG = KY_EYOU_SDK_SERVICEINFO + 10; // 显示TV对话框
    public static final int KY_EYOU_SDK_OPEN_BBS = KY_EYOU_SDK_SERVICEINFO + 11; // 打开论坛界面
    public static final int KY_EYOU_SDK_OPEN_RATE = KY_EYOU_SDK_SERVICEINFO + 12; // 打开评分界面
    public static final int KY_EYOU_SDK_OPEN_SNS = KY_EYOU_SDK_SERVICEINFO + 13; // 打开SNS界面
    public static final int KY_EYOU_SDK_GUIDE = KY_EYOU_SDK_SERVICEINFO + 14; // 显示引导界面
    public static final int KY_EYOU_SDK_SHOW_PRE_ACTIVITY = KY_EYOU_SDK_SERVICEINFO + 15; // 显示之前的界面

    // 推送
    public static final int KY_NOTICE_REGNOTIFY = 300; // 注册
    public static final int KY_NOTICE_UNREGNOTIFY = KY_NOTICE_REGNOTIFY + 1; // 取消注册
    /**
     * KY_NOTICE_SETNOTIFY is 303 and KY_NOTICE_NOTIFYTOKEN 302, so declaration order differs from
     * value order in the 300 to 308 range.
     */
    public static final int KY_NOTICE_SETNOTIFY = KY_NOTICE_REGNOTIFY + 3; // 设置通知
    public static final int KY_NOTICE_NOTIFYTOKEN = KY_NOTICE_REGNOTIFY + 2; // 回调的token
    public static final int KY_NOTICE_CLEANNOTIFY = KY_NOTICE_REGNOTIFY + 4; // 清除通知
    public static final int KY_NOTICE_SETTAG = KY_NOTICE_REGNOTIFY + 5; // 设置标签
    public static final int KY_NOTICE_DELTAG = KY_NOTICE_REGNOTIFY + 6; // 删除标签
    public static final int KY_NOTICE_NOTIFYAPPID = KY_NOTICE_REGNOTIFY + 7; // 应用程序ID
    public static final int KY_NOTICE_NOTIFYAPPKEY = KY_NOTICE_REGNOTIFY + 8; // 应用程序KEY


    // 生成二维码
    public static final int KY_QRCODE_CREATE = 602;


    // 裁剪图片
    public static final int KY_OBTAIN_PICTURE = 800; // 获取图库图片
    /**
     * Picture codes are offsets from KY_OBTAIN_PICTURE (800): 801, 802 and 803, then 805 and 806.
     */
    public static final int KY_CROP_PICTURE_FROM_PIXEL = KY_OBTAIN_PICTURE + 1; // 按像素来从原图切割图片
    public static final int KY_CROP_PICTURE_FROM_SCALE = KY_OBTAIN_PICTURE + 2; // 按比例来从原图切割图片
    public static final int KY_ICON = KY_OBTAIN_PICTURE + 3; // 按比例切割图片
    public static final int KY_SCREEN_CAPTURE = KY_OBTAIN_PICTURE + 5; // 截图
    public static final int KY_SAVEPICTURE = KY_OBTAIN_PICTURE + 6; // 保存图片

    // ML SDK 相关扩展
    public static final int KY_ML_SDK_SHOW_AD = 2200; // 显示广告
    /**
     * Literal codes continuing from KY_ML_SDK_SHOW_AD at 2200 up to 2217.
     */
    public static final int KY_ML_SDK_CLOSE_AD = 2201; // 关闭广告
    public static final int KY_ML_SDK_USER_CENTER = 2202; // 用户中心
    public static final int KY_ML_SDK_START_REFLECT = 2203; // 开启反射
    public static final int KY_ML_SDK_START_SHARE = 2204; // 开始分享
    public static final int KY_ML_SDK_BIND_INVITE_CODE = 2205; // 绑定邀请码
    public static final int KY_ML_SDK_BIND_WECHAT = 2206; // 绑定微信
    public static final int KY_ML_SDK_OBTAIN_LAST_AD_STATUS = 2207; // 获取最后的广告状态
    public static final int KY_ML_SDK_AUTHENTICATION = 2208; // 认证
    public static final int KY_ML_SDK_FEEDBACK = 2209; // 反馈
    public static final int KY_ML_SDK_GET_FULLNAME = 2210; // 获取姓名
    public static final int KY_ML_SDK_GET_IDCARD = 2211; // 获取身份证ID
    public static final int KY_ML_SDK_GET_PHONE_CODE = 2212; // 获取手机验证码
    public static final int KY_ML_SDK_GET_PHONE_NUMBER = 2213; // 获取电话号码
    public static final int KY_ML_SDK_GET_OAID = 2214; //获取OAID
    public static final int KY_ML_SDK_RELOAD_AD = 2215; //重新请求单个广告
    public static final int KY_ML_SDK_RELOAD_SHOW_AD = 2216; //重新请求单个广告展示
    public static final int KY_ML_SDK_RELOAD_CLOSE_AD = 2217; //重新请求单个广告关闭
}
