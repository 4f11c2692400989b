/*
 * Defines the integer event codes the SDK uses to report the results of initialization, login,
 * payment, logout, exit, data submission, and entry into the user centre or SDK UI. Each code is a
 * distinct small integer that callers compare by value.
 */
package com.seldenix.android.game.sdk.open.constant;

/**
 * Has only static constants, so it is used through the class name and needs no instance.
 */
public class SDKEventKey {

    /**
     * Base for every code; because it is 0, the OR leaves each code equal to its low bits, so
     * ON_INIT_SUCCESS is 1 and ON_ENTER_UI_FAILED is 0x15 (21).
     */
    private static final int SDK_EVENT = 0;

    /**
     * 初始化成功
     */
    public static final int ON_INIT_SUCCESS = (SDK_EVENT | 0x0001);
    /**
     * 初始化失败
     */
    public static final int ON_INIT_FAILED = (SDK_EVENT | 0x0002);
    /**
     * 尚未初始化
     */
    public static final int ON_NOT_INIT = (SDK_EVENT | 0x0003);

    /**
     * 登陆成功
     */
    public static final int ON_LOGIN_SUCCESS = (SDK_EVENT | 0x0004);
    /**
     * 登陆失败
     */
    public static final int ON_LOGIN_FAILED = (SDK_EVENT | 0x0005);
    /**
     * 取消登陆
     */
    public static final int ON_LOGIN_CANCEL = (SDK_EVENT | 0x0006);
    /**
     * 尚未登陆
     */
    public static final int ON_NOT_LOGIN = (SDK_EVENT | 0x0007);

    /**
     * 支付完成
     */
    public static final int ON_PAY_COMPLETE = (SDK_EVENT | 0x0008);
    /**
     * 取消支付
     */
    public static final int ON_PAY_CANCEL = (SDK_EVENT | 0x0009);
    /**
     * 支付失败
     */
    public static final int ON_PAY_FAILED = (SDK_EVENT | 0x000A);

    /**
     * 注销成功
     */
    public static final int ON_LOGOUT_SUCCESS = (SDK_EVENT | 0x000D);
    /**
     * 注销失败
     */
    public static final int ON_LOGOUT_FAILED = (SDK_EVENT | 0x000E);

    /**
     * 结束成功
     */
    public static final int ON_EXIT_SUCCESS = (SDK_EVENT | 0x000F);
    /**
     * 结束取消
     */
    public static final int ON_EXIT_CANCELED = (SDK_EVENT | 0x0010);

    /**
     * 提交成功
     */
    public static final int ON_SUBMIT_SUCCESS = (SDK_EVENT | 0x0011);
    /**
     * 提交失败
     */
    public static final int ON_SUBMIT_FAILED = (SDK_EVENT | 0x0012);

    /**
     * 进入个人页面成功
     */
    public static final int ON_ENTER_USER_CENTER_SUCCESS = (SDK_EVENT | 0x0013);
    /**
     * 进入个人页面失败
     */
    public static final int ON_ENTER_USER_CENTER_FAILED = (SDK_EVENT | 0x0014);

    /**
     * 进入 SDK 页面失败
     */
    public static final int ON_ENTER_UI_FAILED = (SDK_EVENT | 0x0015);

}
