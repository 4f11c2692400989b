/*
 * Builds the SDK's endpoint URLs. The static block fills ENDPOINTS from the default prefix when
 * the class loads. getUrl then swaps the default host for a custom one when initCustomUrl has
 * stored one from SdkCache. Until initCustomUrl runs, or when the cached value is empty, the
 * default host is used.
 */
package com.common.gamesdk.common.config;

import android.text.TextUtils;

import com.common.gamesdk.common.cache.SdkCache;

import java.util.HashMap;

public final class ApiUrls {

    private final static String TAG = "UrlConfig";

    //默认域名
    private static String BASE_URL = "https://api.sdkhost.example";

    //动态域名
    private static String customBaseUrl;

    //api prefix
    private static String API_PREFIX = BASE_URL + "/";

    //api
    private static HashMap<ApiEndpoint, String> ENDPOINTS = new HashMap<>();

    public enum ApiEndpoint {
        INIT, TIMESTAMP, PAY, LOGIN, SUBMIT_ROLE_DATA
    }

    static {

        // 初始化接口
        ENDPOINTS.put(ApiEndpoint.INIT, API_PREFIX + "app/v1/devices/init");

        // 时间戳接口
        ENDPOINTS.put(ApiEndpoint.TIMESTAMP, API_PREFIX + "time/v1/timestamp");

        //支付下单
        ENDPOINTS.put(ApiEndpoint.PAY, API_PREFIX + "app/v1/orders");

        //登录
        ENDPOINTS.put(ApiEndpoint.LOGIN, API_PREFIX + "app/v1/members/authorize");

        // 角色信息上报
        ENDPOINTS.put(ApiEndpoint.SUBMIT_ROLE_DATA, API_PREFIX + "app/v1/game_players");

    }

    /**
     * 得到API路径
     */
    public static String getUrl(ApiEndpoint endpoint) {
        String url = null;
        // Only the five endpoints put in the static block are found; any other key, null included,
        // returns null.
        if (ENDPOINTS.containsKey(endpoint)) {
            url = ENDPOINTS.get(endpoint);
            if (customBaseUrl != null && !"".equals(customBaseUrl)) {
                // String.replace swaps the default host at the front of the stored URL, so only
                // the host changes and the path, such as app/v1/orders, is kept.
                url = url.replace(BASE_URL, customBaseUrl);
            }
        }
        return url;
    }

    /**
     * 初始化自定义域名
     */
    public static void initCustomUrl() {
        String url = SdkCache.getInstance().getSdkUrl();
        if (!TextUtils.isEmpty(url)) {
            // An empty cached value leaves any earlier custom host in place rather than clearing
            // it.
            customBaseUrl = url;
        }
    }

    /**
     * Returns an empty string.
     */
    private static String emptyString() {
        return "";
    }

}
