/*
 * Holds the string keys the SDK uses to store and read its settings and state. These cover app and
 * game identity, orientation, channel, user session data, init and login flags, SDK type, name and
 * version, and the custom URL. The three close-mode constants are not keys but the values of a
 * close-button setting.
 */
package com.common.gamesdk.common.config;

/**
 * 常用参数KEY
 */
public final class ParamKeys {

    //app id
    public final static String APP_ID = "app_id";

    //game id
    public final static String GAME_ID = "game_id";

    //game key
    public final static String GAME_KEY = "game_key";

    //game name
    public final static String GAME_NAME = "game_name";

    //横竖屏
    public final static String ORIENTATION = "orientation";

    //是否开启重力传感器
    public final static String ORIENTATION_SENSOR = "ornt_sensor";

    //渠道ID
    public final static String CHANNEL_ID = "channel_id";

    //log on or off
    public final static String LOG = "log";

    //渠道名称
    public final static String CHANNEL_NAME = "channel_name";

    //是否是自研渠道
    public final static String IS_CUSTOM = "is_custom";

    //sdk用户id
    public final static String USER_ID = "user_id";

    //sdk用户名称
    public final static String USER_NAME = "user_name";

    //sdk用户token
    public final static String USER_TOKEN = "user_token";

    //sdk用户扩展信息
    public final static String USER_EXTEND = "user_extend";

    //是否初始化成功
    public final static String IS_INIT = "is_init";

    //是否登录成功
    public final static String IS_LOGIN = "is_login";

    //sdk 类型
    public final static String SDK_TYPE = "sdk_type";

    //sdk 名称
    public final static String SDK_NAME = "sdk_name";

    //sdk版本号
    public final static String SDK_VERSION_CODE = "sdk_version_code";

    //sdk自定义url
    public final static String SDK_URL = "sdk_url";

    //关闭按钮设置
    public final static String CLOSE_MODE_OFF = "OFF";
    /**
     * These mode values are plain upper-case strings, so any comparison against them must match
     * case exactly.
     */
    public final static String CLOSE_MODE_ALLOW = "ON_ALLOW_CLOSE";
    public final static String CLOSE_MODE_DENY = "ON_DENY_CLOSE";

    //用于标识是否回调渠道退出接口
    public final static String CALL_CHANNEL_EXIT = "call_channel_exit";

}
