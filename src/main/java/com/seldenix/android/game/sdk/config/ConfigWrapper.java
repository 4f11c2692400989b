/*
 * Keeps SDK settings in one process-wide instance, as strings in a SparseArray keyed by the int
 * constants below. Every put overload turns its value into text (booleans into "1" or "0", null or
 * empty text into ""). The typed getters parse that text back and fall back to a fixed default
 * when the key is absent or not numeric. Reads and writes lock the instance, so callers on
 * different threads see whole values. The constructor seeds the first-startup and assistor flags,
 * so both read as true until something overwrites them.
 */
package com.seldenix.android.game.sdk.config;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Display;

import com.seldenix.android.game.util.MiscUtil;

public class ConfigWrapper {
    private static final String TAG = ConfigWrapper.class.getSimpleName();

    public static final int PORTRAIT = 1;
    public static final int LANDSCAPE = 0;

    public static final int DOMAIN_RELEASE = 0;
    public static final int DOMAIN_DEBUG = 1;

    /**
     * Keys index one shared map, so each number must stay distinct from the others; gaps are
     * allowed, as ENABLE_LOGGING at 240 shows. They are plain static fields, so changing one at
     * run time moves where every later put and get for it goes.
     */
    public static int DOMAIN = 1;
    public static int IS_FIRST_STARTUP = 2;
    public static int ASSISTOR_SWITCH = 3;
    public static int MERCHANT_ID = 4;
    public static int APP_ID = 5;
    public static int APP_KEY = 6;
    public static int GAME_ID = 7;
    public static int GAME_NAME = 8;
    public static int SERVER_ID = 9;
    public static int SERVER_NAME = 10;
    public static int ORIENTATION = 11;
    public static int SENSOR = 12;
    public static int VERSION_CODE = 13;
    public static int API_URL = 14;
    public static int WEB_URL = 15;
    public static int ACCESS_KEY = 16;
    public static int ACCESS_SECRET = 17;

    public static int WECHAT_LOGIN_APP_ID = 20;
    public static int WECHAT_PAYMENT_APP_ID = 21;
    public static int QQ_LOGIN_APP_ID = 22;

    public static int ENABLE_LOGGING = 240;

    public static int CUSTOMER_SERVICE_DESC = 30;

    public static int ALI_PAY_OFF = 41;
    public static int WECHAT_PAY_OFF = 42;
    public static int PLATFORM_CURRENCY_PAY_OFF = 43;
    public static int USER_CENTER_URL = 44;

    public static int XSDK_SDK_VERSION_CODE = 45;
    public static int XSDK_PACKAGE_VERSION_CODE = 46;

    /**
     * Guarded by the instance lock in put and get; no other method touches it directly.
     */
    private SparseArray<String> mMap = new SparseArray<>();

    /**
     * 单例--静态内部类持有实例
     */
    private static class ConfigWrapperHolder {
        /**
         * Created when the holder class is first initialised, which happens on the first
         * getInstance call; class initialisation runs once, so every caller gets the same object.
         */
        private static final ConfigWrapper instance_ = new ConfigWrapper();
    }

    public static ConfigWrapper getInstance() {
        return ConfigWrapperHolder.instance_;
    }

    private ConfigWrapper() {
        setIsFirst(true);
        setAssistorSwitch(true);
    }

    public void put(int key, String value) {
        synchronized (this) {
            // Null and empty text are both stored as "", so a key that was put reads back as ""
            // while a key never put reads back as null.
            if (TextUtils.isEmpty(value)) {
                mMap.put(key, "");
            } else {
                mMap.put(key, value);
            }
        }
    }

    public void put(int key, int value) {
        synchronized (this) {
            mMap.put(key, "" + value);
        }
    }

    public void put(int key, boolean value) {
        synchronized (this) {
            // Booleans become "1" or "0", which the numeric getters read back as true for any
            // nonzero number.
            mMap.put(key, value ? "1" : "0");
        }
    }

    public String get(int key) {
        synchronized (this) {
            return mMap.get(key);
        }
    }

    public int getDomain() {
        String domain = get(DOMAIN);
        // Absent or non-numeric text gives 0, the same value as DOMAIN_RELEASE.
        if (TextUtils.isEmpty(domain) || !MiscUtil.isNumeric(domain)) {
            return 0;
        } else {
            return Integer.valueOf(domain);
        }
    }

    public boolean getIsFirst() {
        String isFirst = get(IS_FIRST_STARTUP);
        // Unlike getAssistorSwitch, a missing or non-numeric value means false here; "1" or "2"
        // give true and "0" gives false.
        if (TextUtils.isEmpty(isFirst)) {
            return false;
        }
        if (MiscUtil.isNumeric(isFirst)) {
            return Integer.valueOf(isFirst) != 0;
        }
        return false;
    }

    public boolean getAssistorSwitch() {
        String assistorSwitch = get(ASSISTOR_SWITCH);
        // Defaults to true when absent or non-numeric, so only a stored "0" turns the switch off.
        if (TextUtils.isEmpty(assistorSwitch) || !MiscUtil.isNumeric(assistorSwitch)) {
            return true;
        } else {
            return Integer.valueOf(assistorSwitch) != 0;
        }
    }

    public int getMerchantId() {
        String merchantId = get(MERCHANT_ID);
        // -1 marks a missing or non-numeric id; getAppId, getGameId and getRawServerId use the
        // same sentinel.
        if (TextUtils.isEmpty(merchantId) || !MiscUtil.isNumeric(merchantId)) {
            return -1;
        }
        return Integer.valueOf(merchantId);
    }

    public String getWebUrl() {
        String webUrl = get(WEB_URL);
        if (!TextUtils.isEmpty(webUrl)) {
            return webUrl;
        } else {
            return "";
        }
    }

    public String getApiUrl() {
        String apiUrl = get(API_URL);
        if (!TextUtils.isEmpty(apiUrl)) {
            return apiUrl;
        } else {
            return "";
        }
    }

    public String getAccessKey() {
        String accessKey = get(ACCESS_KEY);
        if (!TextUtils.isEmpty(accessKey)) {
            return accessKey;
        }
        return "";
    }

    public String getAccessSecret() {
        String accessSecret = get(ACCESS_SECRET);
        if (!TextUtils.isEmpty(accessSecret)) {
            return accessSecret;
        }
        return "";
    }

    /**
     * Returns the stored text directly, so a key never put gives null rather than "".
     */
    public String getWeChatLoginAppID() {
        return get(WECHAT_LOGIN_APP_ID);
    }

    public String getWeChatPaymentAppID() {
        return get(WECHAT_PAYMENT_APP_ID);
    }

    public String getQQLoginAppID() {
        return get(QQ_LOGIN_APP_ID);
    }



    public int getAppId() {
        String value = get(APP_ID);
        if (TextUtils.isEmpty(value) || !MiscUtil.isNumeric(value)) {
            return -1;
        } else {
            return Integer.valueOf(value);
        }
    }

    public String getAppKey() {
        return get(APP_KEY);
    }

    public String getGameName() {
        String gameName = get(GAME_NAME);

        if (!TextUtils.isEmpty(gameName)) {
            return gameName;
        }

        return "";
    }

    public String getCustomerServiceDesc() {
        return get(CUSTOMER_SERVICE_DESC);
    }

    public int getGameId() {
        String gameId = get(GAME_ID);

        if (TextUtils.isEmpty(gameId) || !MiscUtil.isNumeric(gameId)) {
            return -1;
        } else {
            return Integer.valueOf(gameId);
        }
    }

    public String getRawServerName() {
        String serverName = get(SERVER_NAME);

        if (!TextUtils.isEmpty(serverName)) {
            return serverName;
        }

        return "";
    }

    public int getRawServerId() {
        String serverId = get(SERVER_ID);

        if (TextUtils.isEmpty(serverId) || !MiscUtil.isNumeric(serverId)) {
            return -1;
        }

        return Integer.valueOf(serverId);
    }

    public int getServerId() {
        int serverId = getRawServerId();

        // Folds the -1 sentinel and any zero or negative id into 1: a stored "0" gives 1, while
        // "7" gives 7.
        if (serverId <= 0) {
            serverId = 1;
        }

        return serverId;
    }

    public int getVersionCode() {
        String versionCode = get(VERSION_CODE);

        // Missing or non-numeric text gives version 1.
        if (TextUtils.isEmpty(versionCode) || !MiscUtil.isNumeric(versionCode)) {
            return 1;
        }

        return Integer.valueOf(versionCode);
    }

    public boolean isLandscape() {
        // A missing orientation counts as landscape; any stored number other than 0, such as
        // PORTRAIT's 1, makes this false.
        return getOrientation() == LANDSCAPE;
    }

    public int getOrientation() {
        String orientation = get(ORIENTATION);

        if (TextUtils.isEmpty(orientation) || !MiscUtil.isNumeric(orientation)) {
            return LANDSCAPE;
        } else {
            // The number is returned unchecked, so a stored "5" yields 5, which is neither
            // PORTRAIT nor LANDSCAPE.
            return Integer.valueOf(orientation);
        }
    }

    public boolean getOrientationSensor() {
        String sensor = get(SENSOR);

        if (TextUtils.isEmpty(sensor)) {
            return false;
        }

        if (MiscUtil.isNumeric(sensor)) {
            return Integer.valueOf(sensor) != 0;
        }

        return false;
    }

    public void setRequestedOrientation(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
    }

    public void setIsFirst(boolean isFirst) {
        put(IS_FIRST_STARTUP, isFirst ? 1 : 0);
    }

    public void setAssistorSwitch(boolean assistorSwitch) {
        put(ASSISTOR_SWITCH, assistorSwitch ? 1 : 0);
    }

    public boolean debugging() {
        int domain = getDomain();

        // The debug domain turns debugging on whatever ENABLE_LOGGING holds.
        if (domain == DOMAIN_DEBUG) {
            return true;
        }

        String enabled = get(ENABLE_LOGGING);

        if (TextUtils.isEmpty(enabled)) {
            return false;
        }

        // Accepts "true" in any case, or "1". put(ENABLE_LOGGING, true) stores "1" and so passes,
        // while "yes" or "2" do not.
        return Boolean.parseBoolean(enabled) || enabled.equalsIgnoreCase("1");
    }

    public boolean isWeChatPaymentTypeClosed() {
        String weChatPayOff = get(WECHAT_PAY_OFF);

        if (TextUtils.isEmpty(weChatPayOff)) {
            return false;
        }

        // A missing value leaves WeChat payment open; "1" or "true" in any case closes it.
        return weChatPayOff.equals("1") || weChatPayOff.equalsIgnoreCase("true");
    }

    public boolean isPlatformCurrencyPaymentTypeClosed() {
        String platformCurrencyPayOff = get(PLATFORM_CURRENCY_PAY_OFF);

        // Unlike the WeChat and Ali checks, a missing value here means platform currency payment
        // is closed.
        if (TextUtils.isEmpty(platformCurrencyPayOff)) {
            return  true;
        }

        return platformCurrencyPayOff.equals("1") || platformCurrencyPayOff.equalsIgnoreCase("true");
    }

    public boolean isAliPaymentTypeClosed() {
        String aliPayOff = get(ALI_PAY_OFF);

        if (TextUtils.isEmpty(aliPayOff)) {
            return false;
        }

        return aliPayOff.equals("1") || aliPayOff.equalsIgnoreCase("true");
    }

    public String getXsdkVersionCode() {
        String xsdkSDKVersionCode = get(XSDK_SDK_VERSION_CODE);
        if (!TextUtils.isEmpty(xsdkSDKVersionCode)) {
            return xsdkSDKVersionCode;
        }
        return "";
    }

    public String getXsdkPackageVersionCode() {
        String xsdkPkgVersionCode = get(XSDK_PACKAGE_VERSION_CODE);
        if (!TextUtils.isEmpty(xsdkPkgVersionCode)) {
            return xsdkPkgVersionCode;
        }
        return "";
    }
}
