/*
 * Builds, signs and sends the SDK's HTTP requests for initialization, upgrade checks, crash logs,
 * registration, login, real-name checks, password recovery, payment orders and player data, and
 * resolves endpoint and page URLs from a fixed Action table. Each public request method follows
 * the same sequence: create a fresh network helper with the caller's sequence number, attach extra
 * data and the listener, add the access-key header, fill a parameter map with call-specific
 * fields, merge in the shared session and device fields, and hash the finished map into a "sign"
 * header. It then passes the URL, headers and parameters to the helper's GET, POST or PUT sender.
 * Configuration, channel, clock and login state are read from singletons at call time, so changes
 * to them affect the next request built. The signature is always computed after every parameter is
 * in the map, because any field added later would be sent unsigned.
 */
package com.seldenix.android.game.sdk.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.seldenix.android.game.network.UiDataListener;
import com.seldenix.android.game.state.DeviceInfoCache;
import com.seldenix.android.game.state.TimeSync;
import com.seldenix.android.game.sdk.config.ConfigWrapper;
import com.seldenix.android.game.sdk.network.bean.CrashUploadBean;
import com.seldenix.android.game.sdk.network.bean.DynamicCaptchaBean;
import com.seldenix.android.game.sdk.network.bean.InitializeBean;
import com.seldenix.android.game.sdk.network.bean.LoginPasswordBean;
import com.seldenix.android.game.sdk.network.bean.LoginPhoneBean;
import com.seldenix.android.game.sdk.network.bean.LoginQQBean;
import com.seldenix.android.game.sdk.network.bean.LoginTokenBean;
import com.seldenix.android.game.sdk.network.bean.LoginWXBean;
import com.seldenix.android.game.sdk.network.bean.PaymentCommonOrderBean;
import com.seldenix.android.game.sdk.network.bean.PhoneRegisterBean;
import com.seldenix.android.game.sdk.network.bean.RealNameAuthenticationBean;
import com.seldenix.android.game.sdk.network.bean.RegisterRandBean;
import com.seldenix.android.game.sdk.network.bean.ResetPasswordBean;
import com.seldenix.android.game.sdk.network.bean.RetrieveAccountPasswordCheckBean;
import com.seldenix.android.game.sdk.network.bean.SimpleRegisterBean;
import com.seldenix.android.game.sdk.network.bean.SubmitExtraDataBean;
import com.seldenix.android.game.sdk.network.bean.SwitchUidBean;
import com.seldenix.android.game.sdk.network.bean.TimestampBean;
import com.seldenix.android.game.sdk.network.bean.UpgradeBean;
import com.seldenix.android.game.sdk.network.helper.CrashUploadNetworkHelper;
import com.seldenix.android.game.sdk.network.helper.DynamicCaptchaNetworkHelper;
import com.seldenix.android.game.sdk.network.helper.InitializeNetworkHelper;
import com.seldenix.android.game.sdk.network.helper.LoginPasswordNetworkHelper;
import com.seldenix.android.game.sdk.network.helper.LoginPhoneNetworkHelper;
import com.seldenix.android.game.sdk.network.helper.LoginQQNetworkHelper;
import com.seldenix.android.game.sdk.network.helper.LoginTokenNetworkHelper;
import com.seldenix.android.game.sdk.network.helper.LoginWXNetworkHelper;
import com.seldenix.android.game.sdk.network.helper.PaymentAliOrderNetworkHelper;
import com.seldenix.android.game.sdk.network.helper.PaymentWeChatOrderNetworkHelper;
import com.seldenix.android.game.sdk.network.helper.PhoneRegisterNetworkHelper;
import com.seldenix.android.game.sdk.network.helper.RealNameAuthenticationNetworkHelper;
import com.seldenix.android.game.sdk.network.helper.RegisterRandNetworkHelper;
import com.seldenix.android.game.sdk.network.helper.ResetPasswordNetworkHelper;
import com.seldenix.android.game.sdk.network.helper.RetrieveAccountPasswordCheckNetworkHelper;
import com.seldenix.android.game.sdk.network.helper.SimpleRegisterNetworkHelper;
import com.seldenix.android.game.sdk.network.helper.SubmitExtraDataNetworkHelper;
import com.seldenix.android.game.sdk.network.helper.SwitchUidNetworkHelper;
import com.seldenix.android.game.sdk.network.helper.TimestampNetworkHelper;
import com.seldenix.android.game.sdk.network.helper.UpgradeNetworkHelper;
import com.seldenix.android.game.sdk.network.parameter.CrashUploadParameters;
import com.seldenix.android.game.sdk.network.parameter.DynamicCaptchaParameters;
import com.seldenix.android.game.sdk.network.parameter.InitializeParameters;
import com.seldenix.android.game.sdk.network.parameter.LoginPasswordParameters;
import com.seldenix.android.game.sdk.network.parameter.LoginPhoneParameters;
import com.seldenix.android.game.sdk.network.parameter.LoginQQParameters;
import com.seldenix.android.game.sdk.network.parameter.LoginTokenParameters;
import com.seldenix.android.game.sdk.network.parameter.LoginWXParameters;
import com.seldenix.android.game.sdk.network.parameter.PaymentAliOrderParameters;
import com.seldenix.android.game.sdk.network.parameter.PaymentWeChatOrderParameters;
import com.seldenix.android.game.sdk.network.parameter.PhoneRegisterParameters;
import com.seldenix.android.game.sdk.network.parameter.RealNameAuthenticationParameters;
import com.seldenix.android.game.sdk.network.parameter.RegisterRandParameters;
import com.seldenix.android.game.sdk.network.parameter.ResetPasswordParameters;
import com.seldenix.android.game.sdk.network.parameter.RetrieveAccountPasswordCheckParameters;
import com.seldenix.android.game.sdk.network.parameter.SimpleRegisterParameters;
import com.seldenix.android.game.sdk.network.parameter.SubmitExtraDataParameters;
import com.seldenix.android.game.sdk.network.parameter.SwitchUidParameters;
import com.seldenix.android.game.sdk.network.parameter.TimestampParameters;
import com.seldenix.android.game.sdk.network.parameter.UpgradeParameters;
import com.seldenix.android.game.sdk.open.parameters.PaymentParameters;
import com.seldenix.android.game.sdk.runtime.CurrentLoginedUser;
import com.seldenix.android.game.util.ContextUtils;
import com.common.gamesdk.common.utils_base.utils.HealthyHashMap;
import com.seldenix.android.game.util.NetworkUtil;
import com.seldenix.android.game.util.PlatformUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and no instance is ever needed. The only shared state is the APIs table,
 * which is written once during class loading and only read after that. Every request method is
 * fire-and-forget: it returns nothing and leaves the response to the helper it built.
 */
public class NetworkAPI {
    private static final String TAG = "NetworkAPI";

    /**
     * 将所有的接口分类
     */
    public enum Action {
        INITIALIZE, //初始化接口
        UPGRADE,//升级接口
        TIMESTAMP,//获取服务器时间戳
        CRASH_UPLOAD,//游戏崩溃日志上传接口
        PROTOCOL,//用户服务协议
        REGISTER_RAND,//随机用户名注册接口
        REGISTER_SIMPLE,//自定义用户名注册
        REGISTER_PHONE,//手机注册接口
        DYNAMIC_CAPTCHA,//获取动态密码接口
        DYNAMIC_CAPTCHA_LOGIN,//获取登录动态密码接口
        DYNAMIC_CAPTCHA_REGISTER,//获取注册动态密码接口
        LOGIN_PASSWORD,//账号密码登录
        LOGIN_PHONE,//手机号登录
        LOGIN_TOKEN,//atoken登录
        LOGIN_QQ,//QQ 登录
        LOGIN_WX,//WX 登录
        REAL_NAME_AUTHENTICATION,//实名认证
        RETRIEVE_ACCOUNT_PASSWORD_CHECK,//找回密码身份验证接口
        RESET_PASSWORD,//密码重置接口
        PAYMENT_ALI_ORDER,//阿里支付下单
        PAYMENT_WECHAT_ORDER,//微信支付下单
        SUBMIT_EXTRA_DATA,//提交游戏数据

        // 以下是h5界面url
        USER_CENTER_URL,//游戏用户中心
        USER_LOGIN_URL,//游戏用户登录
        USER_PAY_URL, //游戏充值界面
        /**
         * Although it sits after the page entries, SWITCH_UID maps to an API endpoint under
         * API_PHP, and switchUid sends a GET request to it.
         */
        SWITCH_UID,//切换默认用户
    }

    /**
     * getUrl searches for this exact text in the stored API entries. Because API_PHP begins with
     * the same characters, a configured API base replaces this prefix and keeps the path after it.
     * For example, a configured base B turns the UPGRADE entry into B followed by
     * "/app/v1/versions/new".
     */
    private static final String HOST = "https://api.gameplatform.example";
    private static final String DEBUG_HOST = "http://test.api.gameplatform.example";

    /**
     * This is the prefix getUrl swaps out of web page entries when a web URL is configured.
     * WEB_PHP begins with the same text, which is why the swap finds a match in those entries.
     */
    private static final String WEB_HOST = "https://m.gameplatform.example";
    private static final String WEB_DEBUG_HOST = "http://test.m.gameplatform.example";

    /**
     * API_PHP ends with a slash, so the endpoint paths below are appended without a leading one.
     * Adding a leading slash to a path, or removing this trailing one, would give doubled or
     * missing separators in every URL.
     */
    private static final String API_PHP = "https://api.gameplatform.example/";
    private static final String WEB_PHP = "https://m.gameplatform.example/";


    /**
     * The static block below fills this table once, and after that it is only read. getUrl returns
     * null for any Action without an entry here, so a new Action needs a put in that block before
     * a request method can resolve its URL.
     */
    private static final HashMap<Action, String> APIs = new HashMap<>();

    static {
        APIs.put(Action.INITIALIZE, API_PHP + "app/v1/games/init");
        APIs.put(Action.UPGRADE, API_PHP + "app/v1/versions/new");
        APIs.put(Action.CRASH_UPLOAD, API_PHP + "app/v1/logs/error");

        APIs.put(Action.TIMESTAMP, API_PHP + "time/v1/timestamp");
        APIs.put(Action.REGISTER_RAND, API_PHP + "app/v1/accounts/rand");
        APIs.put(Action.REGISTER_SIMPLE, API_PHP + "app/v1/accounts/register/account");

        APIs.put(Action.REGISTER_PHONE, API_PHP + "app/v1/accounts/register/mobile");
        // This entry holds an empty string, so getUrl returns "" for it rather than null.
        // dynamicCaptcha never looks it up; it picks the LOGIN or REGISTER entry based on the
        // captcha type.
        APIs.put(Action.DYNAMIC_CAPTCHA, "");

        APIs.put(Action.DYNAMIC_CAPTCHA_LOGIN, API_PHP + "app/v1/smscodes/login");
        APIs.put(Action.DYNAMIC_CAPTCHA_REGISTER, API_PHP + "app/v1/smscodes/register");

        APIs.put(Action.LOGIN_PASSWORD, API_PHP + "app/v1/accounts/login/account");
        APIs.put(Action.LOGIN_PHONE, API_PHP + "app/v1/accounts/login/mobile");
        APIs.put(Action.LOGIN_TOKEN, API_PHP + "app/v1/accounts/login/atoken");
        APIs.put(Action.LOGIN_QQ, API_PHP + "app/v1/members/authorize/qq");
        APIs.put(Action.LOGIN_WX, API_PHP + "app/v1/members/authorize/wechat");

        APIs.put(Action.REAL_NAME_AUTHENTICATION, API_PHP + "app/v1/accounts/idcard");
        APIs.put(Action.RETRIEVE_ACCOUNT_PASSWORD_CHECK, API_PHP + "app/v1/account/idcard");
        APIs.put(Action.RESET_PASSWORD, API_PHP + "app/v1/accounts/password");

        APIs.put(Action.PAYMENT_ALI_ORDER, API_PHP + "app/v1/orders/alipay/app");
        APIs.put(Action.PAYMENT_WECHAT_ORDER, API_PHP + "app/v1/orders/wechat/app");
        APIs.put(Action.SUBMIT_EXTRA_DATA, API_PHP + "app/v1/players");

        // The page entries below use the web base, so only a configured web URL changes their
        // prefix. No request method here sends to these entries; they are only handed out through
        // getUrl.
        APIs.put(Action.USER_CENTER_URL, WEB_PHP + "members/center");
        APIs.put(Action.PROTOCOL, WEB_PHP + "members/protocol");
        APIs.put(Action.USER_LOGIN_URL, WEB_PHP + "members/login");
        APIs.put(Action.USER_PAY_URL, WEB_PHP + "payments/view");
        APIs.put(Action.SWITCH_UID, API_PHP + "app/v1/users/default");
    }

    /**
     * Every request method calls this, including the unsigned timestamp call. String concatenation
     * turns a null key into the text "null" instead of leaving the header out.
     */
    private static void addGeneralHeaders(Context context, Map<String, String> headers) {
        headers.put("access-key", "" + ConfigWrapper.getInstance().getAccessKey());
    }

    /**
     * Fills the map in place after callers have put their own fields. Keys that callers already
     * set, such as game_id, channel_id and sdk_version_code, are put again here from the same
     * getters, so the final value does not change. This call must come before signParams so that
     * the time and device fields are covered by the signature.
     */
    private static void addGeneralParameters(Context context, Map<String, String> parameters) {
        // Session fields are added only when a user is logged in and the caller has not put an
        // atoken. Methods that supply their own atoken keep it: token login, switchUid,
        // initialize, real-name, payment orders and player data. Those methods also receive no uid
        // from this block, so they send uid only if they put one themselves.
        if (CurrentLoginedUser.getInstance().isLogined()) {
            if (!parameters.containsKey("atoken")) {
                parameters.put("atoken", "" + CurrentLoginedUser.getInstance().getToken());
                parameters.put("uid", "" + CurrentLoginedUser.getInstance().getCpId());
            }
        }
        // 13 位时间戳转 10 位
        parameters.put("time", "" + TimeSync.getInstance().currentTime() / 1000);
        parameters.put("game_id", "" + ConfigWrapper.getInstance().getGameId());
        parameters.put("channel_id", "" + DeviceInfoCache.getInstance().getChannelId());


        // The device id is sent through md5String, so the device_uid field carries a digest of the
        // id rather than the id text.
        parameters.put("device_uid", PlatformUtil.md5String(ContextUtils.getDeviceId(context)));
        parameters.put("sdk_version_code", "" + ConfigWrapper.getInstance().getVersionCode());
        parameters.put("app_version_code", "" + ConfigWrapper.getInstance().getXsdkPackageVersionCode());



        // Build fields and ContextUtils results are read fresh on every request and are not cached
        // here. Any value stored as null would be written as the text null when signParams joins
        // the map.
        parameters.put("platform", ContextUtils.getDeviceName());
        parameters.put("brand", "" + Build.MANUFACTURER);
        parameters.put("model", Build.MODEL);
        parameters.put("os_version", "" + Build.VERSION.RELEASE);

        parameters.put("os_flag", "" + Build.DISPLAY);
        parameters.put("resolution", ContextUtils.getResolutionAsString(context));
        parameters.put("network", NetworkUtil.getNetworkType(context));
        parameters.put("imei", ContextUtils.getIMEI(context));

    }

    private static String getIMEI(Context context) {
        String imei = DeviceInfoCache.getInstance().getIMEI(context);
        return TextUtils.isEmpty(imei) ? "" : imei;
    }


    //***************************************************下面是对外开放的网络接口

    public static String getUrl(Action action) {
        // Only mapped Actions get a URL; anything else returns null. Without overrides the stored
        // entry comes back unchanged, so URL selection depends entirely on the APIs table and the
        // two ConfigWrapper values.
        if (APIs.containsKey(action)) {
            String url =APIs.get(action);
            // A configured API base is used only when it is non-empty, so an empty string keeps
            // the built-in host. String.replace swaps every occurrence of HOST in the entry, not
            // just the leading one.
            if(ConfigWrapper.getInstance().getApiUrl().length() != 0){
                 url = APIs.get(action).replace(HOST, ConfigWrapper.getInstance().getApiUrl());
            }

            // This second replacement runs on the result of the first step, so when both overrides
            // are set they are applied one after the other to the same string.
            if(ConfigWrapper.getInstance().getWebUrl().length() !=0){
                url = url.replace(WEB_HOST, ConfigWrapper.getInstance().getWebUrl());
            }
            return url;
        }
        return null;
    }


    /**
     * 请确保Context是一个 Activity 的 Context
     *
     * @param context  请确保Context是一个 Activity 的 Context
     * @param sequenceNumber 每一次请求都获取唯一id
     * @param listener 包含返回的内容，外附解析，处理过的数据
     */
    public static void initialize(final Context context, int sequenceNumber, InitializeParameters parameters, UiDataListener<InitializeBean> listener) {
        // A new helper is created for each call, so requests never share helper state. The
        // sequence number is passed through unchanged.
        InitializeNetworkHelper helper = new InitializeNetworkHelper(context, sequenceNumber);
        helper.setExtra(parameters.getExtra());
        helper.setUiDataListener(listener);
        HashMap<String, String> headers = new HealthyHashMap();
        addGeneralHeaders(context, headers);

        HashMap<String, String> parametersMap = new HealthyHashMap();
        // Because atoken is put here from the caller's parameters, addGeneralParameters will not
        // replace atoken or uid with the logged-in session's values. game_id is overwritten there
        // with the same ConfigWrapper value.
        parametersMap.put("game_id", "" + ConfigWrapper.getInstance().getGameId());
        parametersMap.put("atoken", parameters.getAToken());
        parametersMap.put("uid", parameters.getUid());

        addGeneralParameters(context, parametersMap);
        // The signature is taken only after the shared fields are merged, so it covers every key
        // that is sent.
        headers.put("sign", signParams(Action.INITIALIZE, parametersMap));
        // initialize and upgradeApk wrap the send in a catch-all and only print the stack trace.
        // Most other methods have no try block, so an exception from signing or sending reaches
        // their caller.
        try {
            helper.sendPostRequest(getUrl(Action.INITIALIZE), headers, parametersMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void upgradeApk(final Context context, int sequenceNumber, UpgradeParameters upgradeParameters, UiDataListener<UpgradeBean> listener) {
        UpgradeNetworkHelper helper = new UpgradeNetworkHelper(context, sequenceNumber);
        helper.setExtra(upgradeParameters.getExtra());
        helper.setUiDataListener(listener);
        HashMap<String, String> headers = new HealthyHashMap();
        addGeneralHeaders(context, headers);
        HashMap<String, String> parametersMap = new HealthyHashMap();
        // addGeneralParameters puts this same key again from the same getter, so this line does
        // not change the signed value.
        parametersMap.put("sdk_version_code", "" + ConfigWrapper.getInstance().getVersionCode());

        addGeneralParameters(context, parametersMap);
        headers.put("sign", signParams(Action.UPGRADE, parametersMap));
        try {
            // The same signed map is handed to the GET sender; the upgrade check is the only plain
            // GET here that carries a call-specific field.
            helper.sendGetRequest(getUrl(Action.UPGRADE), headers, parametersMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param context                   请确保Context是一个 Activity 的 Context
     * @param sequenceNumber            每一次请求都获取唯一id
     * @param phoneRegisterParameters   手机号注册对象
     * @param phoneRegisterUiDataListener 包含返回的内容，外附解析，处理过的数据
     */
    public static void phoneRegister(final Context context, int sequenceNumber, PhoneRegisterParameters phoneRegisterParameters, UiDataListener<PhoneRegisterBean> phoneRegisterUiDataListener) {
        PhoneRegisterNetworkHelper helper = new PhoneRegisterNetworkHelper(context, sequenceNumber);
        helper.setExtra(phoneRegisterParameters.getExtra());
        helper.setUiDataListener(phoneRegisterUiDataListener);
        HashMap<String, String> headers = new HealthyHashMap();
        addGeneralHeaders(context, headers);
        HashMap<String, String> parametersMap = new HealthyHashMap();
        // Mobile, password and SMS code are sent as separate form fields, each of which is part of
        // the signed string.
        parametersMap.put("mobile", phoneRegisterParameters.getMobile() );
        parametersMap.put("password", phoneRegisterParameters.getPassword() );
        parametersMap.put("smscode", phoneRegisterParameters.getCode());
        parametersMap.put("game_id", "" + ConfigWrapper.getInstance().getGameId() );
        parametersMap.put("channel_id", "" + DeviceInfoCache.getInstance().getChannelId() );
        addGeneralParameters(context, parametersMap);
        // There is no try block here, so any exception thrown while signing or sending goes to the
        // caller of phoneRegister.
        headers.put("sign", "" + signParams(Action.REGISTER_PHONE, parametersMap));
        helper.sendPostRequest(getUrl(Action.REGISTER_PHONE), headers, parametersMap);
    }



    /**
     * @param context                     请确保Context是一个 Activity 的 Context
     * @param sequenceNumber              每一次请求都获取唯一id
     * @param dynamicCaptchaParameters    动态验证码对象
     * @param dynamicCaptchaUiDataListener 包含返回的内容，外附解析，处理过的数据
     */
    public static void dynamicCaptcha(final Context context, int sequenceNumber, DynamicCaptchaParameters dynamicCaptchaParameters, UiDataListener<DynamicCaptchaBean> dynamicCaptchaUiDataListener) {
        DynamicCaptchaNetworkHelper helper = new DynamicCaptchaNetworkHelper(context, sequenceNumber);
        helper.setExtra(dynamicCaptchaParameters.getExtra());
        helper.setUiDataListener(dynamicCaptchaUiDataListener);
        HashMap<String, String> headers = new HealthyHashMap();
        addGeneralHeaders(context, headers);
        HashMap<String, String> parametersMap = new HealthyHashMap();
        // Only the phone number is sent. The captcha type never appears as a parameter and is
        // expressed only by which endpoint is chosen.
        parametersMap.put("mobile", dynamicCaptchaParameters.getPhoneNumber());
        addGeneralParameters(context, parametersMap);
        // The signing label and the URL use the same test. A Login type selects
        // DYNAMIC_CAPTCHA_LOGIN, and any other type selects DYNAMIC_CAPTCHA_REGISTER. Because the
        // test uses == on an enum, a null type does not throw and falls into the register branch.
        headers.put("sign", "" + signParams(dynamicCaptchaParameters.getType() == DynamicCaptchaParameters.DynamicCaptchaType.Login ? Action.DYNAMIC_CAPTCHA_LOGIN : Action.DYNAMIC_CAPTCHA_REGISTER, parametersMap));
        helper.sendPostRequest(getUrl(dynamicCaptchaParameters.getType() == DynamicCaptchaParameters.DynamicCaptchaType.Login ? Action.DYNAMIC_CAPTCHA_LOGIN : Action.DYNAMIC_CAPTCHA_REGISTER), headers, parametersMap);
    }

    /**
     * @param context                           请确保Context是一个 Activity 的 Context
     * @param sequenceNumber                    每一次请求都获取唯一id
     * @param crashUploadParameters               崩溃日志上传信息对象
     * @param crashUploadUiDataListener 包含返回的内容，外附解析，处理过的数据
     */
    public static void crashUpload(final Context context, int sequenceNumber, CrashUploadParameters crashUploadParameters, UiDataListener<CrashUploadBean> crashUploadUiDataListener) {
        CrashUploadNetworkHelper helper = new CrashUploadNetworkHelper(context, sequenceNumber);
        helper.setExtra(crashUploadParameters.getExtra());
        helper.setUiDataListener(crashUploadUiDataListener);
        HashMap<String, String> headers = new HealthyHashMap();
        addGeneralHeaders(context, headers);

        HashMap<String, String> parametersMap = new HealthyHashMap();
        // The crash text travels as a single form field and is included in full in the string that
        // signParams hashes, so large logs make a long signing input.
        parametersMap.put("content", crashUploadParameters.getContent());
        addGeneralParameters(context, parametersMap);

        headers.put("sign", "" + signParams(Action.CRASH_UPLOAD, parametersMap));

        helper.sendPostRequest(getUrl(Action.CRASH_UPLOAD), headers, parametersMap);

    }



    /**
     * @param context 请确保Context是一个 Activity 的 Context
     * @param sequenceNumber 每一次请求都获取唯一id
     * @param parameters 包含需要的信息
     * @param listener 包含返回的内容，外附解析，处理过的数据
     */
    public static void switchUid(final Context context, int sequenceNumber, SwitchUidParameters parameters, UiDataListener<SwitchUidBean> listener) {
        SwitchUidNetworkHelper helper = new SwitchUidNetworkHelper(context, sequenceNumber);
        helper.setExtra(parameters.getExtra());
        helper.setUiDataListener(listener);
        HashMap<String, String> headers = new HealthyHashMap();
        addGeneralHeaders(context, headers);
        HashMap<String, String> parametersMap = new HealthyHashMap();
        // Putting atoken first stops addGeneralParameters from adding the session token and uid.
        // The request therefore carries this atoken and no uid.
        parametersMap.put("atoken", parameters.getAtoken());

        addGeneralParameters(context, parametersMap);
        headers.put("sign", "" + signParams(Action.LOGIN_TOKEN, parametersMap));
        // The request goes out as a GET to SWITCH_UID, with the token inside the signed map.
        helper.sendGetRequest(getUrl(Action.SWITCH_UID), headers, parametersMap);
    }




    /**
     * @param context 请确保Context是一个 Activity 的 Context
     * @param sequenceNumber 每一次请求都获取唯一id
     * @param loginTokenParameters 包含需要的信息
     * @param loginTokenUiDataListener 包含返回的内容，外附解析，处理过的数据
     */
    public static void loginByToken(final Context context, int sequenceNumber, LoginTokenParameters loginTokenParameters, UiDataListener<LoginTokenBean> loginTokenUiDataListener) {
        LoginTokenNetworkHelper helper = new LoginTokenNetworkHelper(context, sequenceNumber);
        helper.setExtra(loginTokenParameters.getExtra());
        helper.setUiDataListener(loginTokenUiDataListener);
        HashMap<String, String> headers = new HealthyHashMap();
        addGeneralHeaders(context, headers);
        HashMap<String, String> parametersMap = new HealthyHashMap();
        // The caller's login token fills atoken. As in switchUid, this blocks the session atoken
        // and uid from being merged in.
        parametersMap.put("atoken", loginTokenParameters.getLoginToken());

        addGeneralParameters(context, parametersMap);
        headers.put("sign", "" + signParams(Action.LOGIN_TOKEN, parametersMap));
        helper.sendPostRequest(getUrl(Action.LOGIN_TOKEN), headers, parametersMap);
    }

    /**
     * @param context                  请确保Context是一个 Activity 的 Context
     * @param sequenceNumber           每一次请求都获取唯一id
     * @param loginPasswordParameters  账号密码登录对象
     * @param loginPasswordUiDataListener  包含返回的内容，外附解析，处理过的数据
     */
    public static void loginByPassword(final Context context, int sequenceNumber, LoginPasswordParameters loginPasswordParameters, UiDataListener<LoginPasswordBean> loginPasswordUiDataListener) {
        LoginPasswordNetworkHelper helper = new LoginPasswordNetworkHelper(context, sequenceNumber);
        helper.setExtra(loginPasswordParameters.getExtra());
        helper.setUiDataListener(loginPasswordUiDataListener);
        HashMap<String, String> headers = new HealthyHashMap();
        addGeneralHeaders(context, headers);
        HashMap<String, String> parametersMap = new HealthyHashMap();
        // Account and password are sent as separate form fields here. The QQ, WX, account-check
        // and reset methods instead pack their fields into one encrypted data value.
        parametersMap.put("account", loginPasswordParameters.getUserName());
        parametersMap.put("password", loginPasswordParameters.getPassword());

        parametersMap.put("game_id", "" + ConfigWrapper.getInstance().getGameId());
        parametersMap.put("channel_id", "" + DeviceInfoCache.getInstance().getChannelId() );
        addGeneralParameters(context, parametersMap);
        headers.put("sign", "" + signParams(Action.LOGIN_PASSWORD, parametersMap));


        helper.sendPostRequest(getUrl(Action.LOGIN_PASSWORD), headers, parametersMap);

    }

    /**
     * @param context                 请确保Context是一个 Activity 的 Context
     * @param sequenceNumber          每一次请求都获取唯一id
     * @param loginPhoneParameters 手机号登录对象
     * @param loginPhoneUiDataListener 包含返回的内容，外附解析，处理过的数据
     */
    public static void loginByPhone(final Context context, int sequenceNumber, LoginPhoneParameters loginPhoneParameters, UiDataListener<LoginPhoneBean> loginPhoneUiDataListener) {
        LoginPhoneNetworkHelper helper = new LoginPhoneNetworkHelper(context, sequenceNumber);
        helper.setExtra(loginPhoneParameters.getExtra());
        helper.setUiDataListener(loginPhoneUiDataListener);
        HashMap<String, String> headers = new HealthyHashMap();
        addGeneralHeaders(context, headers);
        HashMap<String, String> parametersMap = new HealthyHashMap();
        parametersMap.put("mobile", loginPhoneParameters.getPhone());
        // The SMS code from getDynamicCaptcha is sent as smscode alongside the mobile number, and
        // both are covered by the signature.
        parametersMap.put("smscode", loginPhoneParameters.getDynamicCaptcha());
        parametersMap.put("game_id", "" + ConfigWrapper.getInstance().getGameId());
        parametersMap.put("channel_id", "" + DeviceInfoCache.getInstance().getChannelId());
        addGeneralParameters(context, parametersMap);
        headers.put("sign", "" + signParams(Action.LOGIN_PHONE, parametersMap));
        helper.sendPostRequest(getUrl(Action.LOGIN_PHONE), headers, parametersMap);
    }

    /**
     * @param context          请确保Context是一个 Activity 的 Context
     * @param sequenceNumber   每一次请求都获取唯一id
     * @param loginQQParameters QQ登录对象
     * @param loginQQListener   包含返回的内容，外附解析，处理过的数据
     */
    public static void loginByQQ(final Context context, int sequenceNumber, LoginQQParameters loginQQParameters, UiDataListener<LoginQQBean> loginQQListener) {
        LoginQQNetworkHelper helper = new LoginQQNetworkHelper(context, sequenceNumber);
        helper.setExtra(loginQQParameters.getExtra());
        helper.setUiDataListener(loginQQListener);
        HashMap<String, String> headers = new HealthyHashMap();
        addGeneralHeaders(context, headers);
        HashMap<String, String> parametersMap = new HealthyHashMap();
        // The login fields go into a JSON object that is encrypted as a whole. Only the resulting
        // data value and the shared fields appear as form parameters, and the signature covers the
        // encrypted text rather than the individual fields.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("access_token", loginQQParameters.getAccessToken());
            jsonObject.put("open_id", loginQQParameters.getOpenId());
            jsonObject.put("game_id", "" + ConfigWrapper.getInstance().getGameId());
            // channel_id is put without string concatenation, so its JSON type follows whatever
            // type getChannelId returns.
            jsonObject.put("channel_id", DeviceInfoCache.getInstance().getChannelId());
            // The action value names the server operation inside the encrypted payload; each
            // encrypted method uses its own fixed action string.
            jsonObject.put("action", "member@qq_login");

            // String concatenation means a null result from encryptRSA is sent as the text "null"
            // rather than being left out.
            parametersMap.put("data", "" + PlatformUtil.encryptRSA(jsonObject.toString()));

            addGeneralParameters(context, parametersMap);
            headers.put("sign", "" + signParams(Action.LOGIN_QQ, parametersMap));
            helper.sendPostRequest(getUrl(Action.LOGIN_QQ), headers, parametersMap);
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * @param context               请确保Context是一个 Activity 的 Context
     * @param sequenceNumber        每一次请求都获取唯一id
     * @param loginWXParameters    WX登录对象
     * @param loginWXListener       包含返回的内容，外附解析，处理过的数据
     */
    public static void loginByWX(final Context context, int sequenceNumber, LoginWXParameters loginWXParameters, UiDataListener<LoginWXBean> loginWXListener) {
        LoginWXNetworkHelper helper = new LoginWXNetworkHelper(context, sequenceNumber);
        helper.setExtra(loginWXParameters.getExtra());
        helper.setUiDataListener(loginWXListener);
        HashMap<String, String> headers = new HealthyHashMap();
        addGeneralHeaders(context, headers);
        HashMap<String, String> parametersMap = new HealthyHashMap();
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the WX authorization code, game_id, channel_id and the action string are packed
            // into the payload; no open id is included, unlike the QQ method.
            jsonObject.put("code", loginWXParameters.getCode());
            jsonObject.put("game_id", "" + ConfigWrapper.getInstance().getGameId());
            jsonObject.put("channel_id", DeviceInfoCache.getInstance().getChannelId());
            jsonObject.put("action", "member@wechat_login");

            // The encrypted JSON becomes the single data field, and after that the shared fields
            // and the signature are added in the same order as in loginByQQ.
            parametersMap.put("data", "" + PlatformUtil.encryptRSA(jsonObject.toString()));

            addGeneralParameters(context, parametersMap);
            headers.put("sign", "" + signParams(Action.LOGIN_WX, parametersMap));
            helper.sendPostRequest(getUrl(Action.LOGIN_WX), headers, parametersMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context                         请确保Context是一个 Activity 的 Context
     * @param sequenceNumber                  每一次请求都获取唯一id
     * @param realNameAuthenticationParameters  实名认证对象
     * @param realNameAuthenticationUiDataListener 包含返回的内容，外附解析，处理过的数据
     */
    public static void realNameAuthentication(final Context context, int sequenceNumber, RealNameAuthenticationParameters realNameAuthenticationParameters, UiDataListener<RealNameAuthenticationBean> realNameAuthenticationUiDataListener) {
        RealNameAuthenticationNetworkHelper helper = new RealNameAuthenticationNetworkHelper(context, sequenceNumber);
        // No extra is taken from the parameters object here; the helper gets null. The
        // account-check and reset methods do the same.
        helper.setExtra(null);
        helper.setUiDataListener(realNameAuthenticationUiDataListener);
        HashMap<String, String> headers = new HealthyHashMap();
        addGeneralHeaders(context, headers);
        HashMap<String, String> parametersMap = new HealthyHashMap();
        parametersMap.put("realname", realNameAuthenticationParameters.getRealName() );
        parametersMap.put("idcard_number", realNameAuthenticationParameters.getIdentity() );
        // The caller's token is put as atoken, so no session atoken or uid is merged in, and the
        // request carries no uid.
        parametersMap.put("atoken", realNameAuthenticationParameters.getToken());
        addGeneralParameters(context, parametersMap);
        headers.put("sign", "" + signParams(Action.REAL_NAME_AUTHENTICATION, parametersMap));

        // The real-name request is sent with PUT, the same way resetPassword is.
        helper.sendPutRequest(getUrl(Action.REAL_NAME_AUTHENTICATION), headers, parametersMap);

    }


    /**
     * @param context                                      请确保Context是一个 Activity 的 Context
     * @param sequenceNumber                               每一次请求都获取唯一id
     * @param retrieveAccountPasswordCheckParameters        找回密码身份验证对象
     * @param retrieveAccountPasswordCheckUiDataListener    包含返回的内容，外附解析，处理过的数据
     */
    public static void retrieveAccountPasswordCheck(final Context context, int sequenceNumber,
                                                    RetrieveAccountPasswordCheckParameters retrieveAccountPasswordCheckParameters, UiDataListener<RetrieveAccountPasswordCheckBean> retrieveAccountPasswordCheckUiDataListener) {
        RetrieveAccountPasswordCheckNetworkHelper helper = new RetrieveAccountPasswordCheckNetworkHelper(context, sequenceNumber);
        helper.setExtra(null);
        helper.setUiDataListener(retrieveAccountPasswordCheckUiDataListener);
        HashMap<String, String> headers = new HealthyHashMap();
        addGeneralHeaders(context, headers);
        HashMap<String, String> parametersMap = new HealthyHashMap();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("game_id", "" + ConfigWrapper.getInstance().getGameId() );
            // Values here are wrapped in string concatenation, so game_id and channel_id reach the
            // JSON as strings even if the getters return numbers.
            jsonObject.put("channel_id", "" + DeviceInfoCache.getInstance().getChannelId()  );
            jsonObject.put("account", retrieveAccountPasswordCheckParameters.getAccount() );
            jsonObject.put("idcard", retrieveAccountPasswordCheckParameters.getIdentity() );
            jsonObject.put("action", "member@check_member" );
            // The encrypted payload is sent with a GET request. Any exception, including one from
            // encryption, is caught below and only printed.
            parametersMap.put("data", PlatformUtil.encryptRSA(jsonObject.toString()));
            addGeneralParameters(context, parametersMap);
            headers.put("sign", "" + signParams(Action.RETRIEVE_ACCOUNT_PASSWORD_CHECK, parametersMap));

            helper.sendGetRequest(getUrl(Action.RETRIEVE_ACCOUNT_PASSWORD_CHECK), headers, parametersMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context                 请确保Context是一个 Activity 的 Context
     * @param sequenceNumber          每一次请求都获取唯一id
     * @param resetPasswordParameters 密码重置对象
     * @param resetPasswordUiDataListener 包含返回的内容，外附解析，处理过的数据
     */
    public static void resetPassword(final Context context, int sequenceNumber, ResetPasswordParameters resetPasswordParameters, UiDataListener<ResetPasswordBean> resetPasswordUiDataListener) {
        ResetPasswordNetworkHelper helper = new ResetPasswordNetworkHelper(context, sequenceNumber);
        helper.setExtra(null);
        helper.setUiDataListener(resetPasswordUiDataListener);
        HashMap<String, String> headers = new HealthyHashMap();
        addGeneralHeaders(context, headers);

        HashMap<String, String> parametersMap = new HealthyHashMap();

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("game_id", "" + ConfigWrapper.getInstance().getGameId());
            jsonObject.put("channel_id", "" + DeviceInfoCache.getInstance().getChannelId());
            jsonObject.put("account", resetPasswordParameters.getAccount());
            jsonObject.put("idcard", resetPasswordParameters.getIdentity());
            jsonObject.put("password", resetPasswordParameters.getPassword());
            // The new password travels only inside the encrypted payload, never as its own form
            // field.
            jsonObject.put("action", "member@reset_password");

            parametersMap.put("data", PlatformUtil.encryptRSA(jsonObject.toString()));

            addGeneralParameters(context, parametersMap);
            headers.put("sign", "" + signParams(Action.RESET_PASSWORD, parametersMap));

            // The reset is sent with PUT, and the whole build-and-send sequence sits inside a
            // catch-all.
            helper.sendPutRequest(getUrl(Action.RESET_PASSWORD), headers, parametersMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void paymentAliOrder(final Context context, int sequenceNumber, PaymentAliOrderParameters paymentAliOrderParameters, UiDataListener<PaymentCommonOrderBean> paymentOrderUiDataListener) {
        // Payment order methods set no extra on the helper. The Ali and WeChat variants differ
        // only in helper type, parameters class and endpoint.
        PaymentAliOrderNetworkHelper helper = new PaymentAliOrderNetworkHelper(context, sequenceNumber);
        helper.setUiDataListener(paymentOrderUiDataListener);
        HashMap<String, String> headers = new HealthyHashMap();
        addGeneralHeaders(context, headers);
        HashMap<String, String> parametersMap = new HealthyHashMap();
        // Order fields, including atoken, are put before the shared fields, so the session token
        // is not merged in. The user id travels as aid rather than uid.
        addOrderParameters(parametersMap, paymentAliOrderParameters.getUserId(), paymentAliOrderParameters.getToken(),
                paymentAliOrderParameters.getPaymentSource(), paymentAliOrderParameters.getPaymentParameters());
        addGeneralParameters(context, parametersMap);
        headers.put("sign", "" + signParams(Action.PAYMENT_ALI_ORDER, parametersMap));
        helper.sendPostRequest(getUrl(Action.PAYMENT_ALI_ORDER), headers, parametersMap);
    }

    public static void paymentWeChatOrder(final Context context, int sequenceNumber, PaymentWeChatOrderParameters paymentWeChatOrderParameters, UiDataListener<PaymentCommonOrderBean> paymentOrderUiDataListener) {
        // The helper type and endpoint are the only differences from paymentAliOrder. Both share
        // the same listener type and parameter builder.
        PaymentWeChatOrderNetworkHelper helper = new PaymentWeChatOrderNetworkHelper(context, sequenceNumber);
        helper.setUiDataListener(paymentOrderUiDataListener);
        HashMap<String, String> headers = new HealthyHashMap();
        addGeneralHeaders(context, headers);
        HashMap<String, String> parametersMap = new HealthyHashMap();
        addOrderParameters(parametersMap, paymentWeChatOrderParameters.getUserId(), paymentWeChatOrderParameters.getToken(),
                paymentWeChatOrderParameters.getPaymentSource(), paymentWeChatOrderParameters.getPaymentParameters());
        addGeneralParameters(context, parametersMap);
        headers.put("sign", "" + signParams(Action.PAYMENT_WECHAT_ORDER, parametersMap));
        helper.sendPostRequest(getUrl(Action.PAYMENT_WECHAT_ORDER), headers, parametersMap);
    }

    /**
     * 下单参数：登录用户、支付来源和游戏传入的订单信息（含游戏的签名）
     */
    private static void addOrderParameters(Map<String, String> parametersMap, String userId, String token, int paymentSource, PaymentParameters payment) {
        // The map is filled in place. The sign key written here is the game-supplied order
        // signature, separate from the sign header that signParams produces, and it is one of the
        // fields signParams hashes.
        parametersMap.put("atoken", token);
        parametersMap.put("aid", userId);
        parametersMap.put("pay_source", "" + paymentSource);
        parametersMap.put("product_id", payment.getProductId());
        parametersMap.put("product_name", payment.getProductName());
        parametersMap.put("product_desc", payment.getProductDesc());
        // The amount is turned into its decimal text through string concatenation, and that text
        // is what gets signed.
        parametersMap.put("amount", "" + payment.getAmount());
        parametersMap.put("cp_order_no", payment.getCpOrderNo());
        parametersMap.put("cp_extend", payment.getCpExtend());
        parametersMap.put("cp_time", payment.getTime());
        parametersMap.put("player_id", payment.getPlayerId());
        parametersMap.put("player_name", payment.getPlayerName());
        parametersMap.put("player_level", payment.getPlayerLevel());
        parametersMap.put("player_power", payment.getPlayerPower());
        parametersMap.put("server_id", payment.getServerID());
        parametersMap.put("server_name", payment.getServerName());
        parametersMap.put("union_id", payment.getUnionId());
        parametersMap.put("union_name", payment.getUnionName());
        // Because this parameter is named sign, it sorts among the other keys in the signed string
        // like any other field.
        parametersMap.put("sign", payment.getSign());
    }



    /**
     * @param context                         请确保Context是一个 Activity 的 Context
     * @param sequenceNumber                  每一次请求都获取唯一id
     * @param simpleRegisterParameters         自定义用户名注册对象
     * @param simpleRegisterUiDataListener      包含返回的内容，外附解析，处理过的数据
     */
    public static void simpleRegister(final Context context, int sequenceNumber, SimpleRegisterParameters simpleRegisterParameters,
                                      UiDataListener<SimpleRegisterBean> simpleRegisterUiDataListener) {

        // The custom account name and password are sent as plain form fields, and game_id and
        // channel_id are set again later by addGeneralParameters.
        SimpleRegisterNetworkHelper helper = new SimpleRegisterNetworkHelper(context, sequenceNumber);
        helper.setExtra(simpleRegisterParameters.getExtra());
        helper.setUiDataListener(simpleRegisterUiDataListener);
        HashMap<String, String> headers = new HealthyHashMap();
        addGeneralHeaders(context, headers);
        HashMap<String, String> parametersMap = new HealthyHashMap();
        parametersMap.put("account", simpleRegisterParameters.getAccount());
        parametersMap.put("password", simpleRegisterParameters.getPassword());
        parametersMap.put("game_id", "" + ConfigWrapper.getInstance().getGameId());
        parametersMap.put("channel_id", "" + DeviceInfoCache.getInstance().getChannelId());
        addGeneralParameters(context, parametersMap);
        headers.put("sign", "" + signParams(Action.REGISTER_SIMPLE, parametersMap));
        helper.sendPostRequest(getUrl(Action.REGISTER_SIMPLE), headers, parametersMap);
    }

    /**
     * @param context                   请确保Context是一个 Activity 的 Context
     * @param sequenceNumber            每一次请求都获取唯一id
     * @param submitExtraDataParameters 提交角色对象
     * @param submitGameDataUiDataListener  包含返回的内容，外附解析，处理过的数据
     */
    public static void submitExtraData(final Context context, int sequenceNumber, SubmitExtraDataParameters submitExtraDataParameters, UiDataListener<SubmitExtraDataBean> submitGameDataUiDataListener) {
        SubmitExtraDataNetworkHelper helper = new SubmitExtraDataNetworkHelper(context, sequenceNumber);
        helper.setExtra(submitExtraDataParameters.getExtra());
        helper.setUiDataListener(submitGameDataUiDataListener);
        HashMap<String, String> headers = new HealthyHashMap();
        addGeneralHeaders(context, headers);
        HashMap<String, String> parametersMap = new HealthyHashMap();
        // The uid and atoken come from the caller, so the session values are not merged in over
        // them.
        parametersMap.put("uid", submitExtraDataParameters.getCpId());
        parametersMap.put("atoken", submitExtraDataParameters.getToken());
        parametersMap.put("player_id", submitExtraDataParameters.getDataParameters().getPlayerId());
        parametersMap.put("player_name", submitExtraDataParameters.getDataParameters().getPlayerName());
        parametersMap.put("player_level", submitExtraDataParameters.getDataParameters().getPlayerLevel());
        parametersMap.put("player_power", submitExtraDataParameters.getDataParameters().getPlayerPower());
        parametersMap.put("vip_level", submitExtraDataParameters.getDataParameters().getVipLevel());
        parametersMap.put("balance", submitExtraDataParameters.getDataParameters().getBalance());
        parametersMap.put("union_id", submitExtraDataParameters.getDataParameters().getUnionId());
        parametersMap.put("union_name", submitExtraDataParameters.getDataParameters().getUnionName());
        parametersMap.put("server_id", submitExtraDataParameters.getDataParameters().getServerId());
        parametersMap.put("server_name", submitExtraDataParameters.getDataParameters().getServerName());
        parametersMap.put("reg_time", submitExtraDataParameters.getDataParameters().getRegTime());
        // The game's own signature for the player data is sent as the sign parameter and is
        // covered by the header signature.
        parametersMap.put("sign", submitExtraDataParameters.getDataParameters().getSign());
        addGeneralParameters(context, parametersMap);
        headers.put("sign", "" + signParams(Action.SUBMIT_EXTRA_DATA, parametersMap));
        // Player data is posted like the other form requests. There is no try block, so send
        // errors reach the caller.
        helper.sendPostRequest(getUrl(Action.SUBMIT_EXTRA_DATA), headers, parametersMap);
    }


    /**
     * 按键名排序拼接参数，加上 access secret 后计算签名
     *
     * @param action 网络请求类别
     * @param parameters    网络请求参数
     * @return 返回大写的md5码
     */
    private static String signParams(Action action, HashMap<String, String> parameters) {
        // The keys are sorted into String natural order, which compares UTF-16 code units. This
        // makes "channel_id" come before "cp_time", because 'h' is less than 'p'. The map must not
        // be empty: with no entries the trimming step calls substring(0, -1) and throws. Every
        // signing caller avoids this by running addGeneralParameters first.
        Object[] keys = parameters.keySet().toArray();
        Arrays.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (Object key : keys) {
            // Each pair ends with "&", and the final one is cut off below. A null value is
            // appended as the text null.
            sb.append(key).append("=").append(parameters.get(key)).append("&");

        }
        // The access secret is appended straight after the last value with no separator, and the
        // MD5 result is uppercased. For example, {time=5, game_id=7} hashes the text
        // "game_id=7&time=5" followed immediately by the secret.
        return PlatformUtil.md5String(sb.substring(0, sb.length() - 1) + ConfigWrapper.getInstance().getAccessSecret()).toUpperCase();
    }


    /**
     * 获取注册用户名接口
     *
     * @param context             请确保Context是一个 Activity 的 Context
     * @param sequenceNumber      每一次请求都获取唯一id
     * @param registerRandParameters 注册接口参数对象
     */
    public static void registerRand(final Context context, int sequenceNumber, RegisterRandParameters registerRandParameters, UiDataListener<RegisterRandBean> registerRandUiDataListener) {
        RegisterRandNetworkHelper helper = new RegisterRandNetworkHelper(context, sequenceNumber);
        helper.setExtra(registerRandParameters.getExtra());
        helper.setUiDataListener(registerRandUiDataListener);
        HashMap<String, String> headers = new HealthyHashMap();
        addGeneralHeaders(context, headers);
        HashMap<String, String> parametersMap = new HealthyHashMap();

        try {
            // This call sends only the shared fields. addGeneralParameters is what keeps the map
            // non-empty so that signParams can trim it.
            addGeneralParameters(context, parametersMap);
            headers.put("sign", "" + signParams(Action.REGISTER_RAND, parametersMap));
            // The rand request is a GET, and any exception from signing or sending is caught and
            // printed.
            helper.sendGetRequest(getUrl(Action.REGISTER_RAND), headers, parametersMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void getServerTimestamp(final Context context, int sequenceNumber, TimestampParameters parameters, UiDataListener<TimestampBean> listener) {
        TimestampNetworkHelper helper = new TimestampNetworkHelper(context, sequenceNumber);
        helper.setExtra(parameters.getExtra());
        helper.setUiDataListener(listener);
        HashMap<String, String> headers = new HealthyHashMap();
        addGeneralHeaders(context, headers);
        HashMap<String, String> parametersMap = new HealthyHashMap();
        try {
            // The timestamp call sends the access-key header only. It has an empty parameter map,
            // no shared fields and no sign header, so it never calls signParams and never reads
            // TimeSync's time.
            helper.sendGetRequest(getUrl(Action.TIMESTAMP), headers, parametersMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
