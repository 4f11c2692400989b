/*
 * Defines names built from one prefix: an action string, a type key, nine numbered parameter keys
 * from 0 to 8, and type code 1, which is paired by name with the WeChat payment action. Every
 * piece is a static final String or int, so each concatenation is a compile-time constant copied
 * into the classes that use it; changing a value means rebuilding them too.
 */
package com.seldenix.android.game.sdk.constant;

public class PlatformAction {
    private static final String PLATFORM_ACTION_BASE = "com.seldenix.android";
    public static final String PLATFORM_ACTION_PAYMENT_WECHAT = PLATFORM_ACTION_BASE + ".cf6c84607854c3d4ac70ba2e5184c110.action";

    public static final String PLATFORM_ACTION_TYPE = "_action_type_";

    public static final String PLATFORM_ACTION_PARAMETER_0 = "_action_parameter_0_";
    public static final String PLATFORM_ACTION_PARAMETER_1 = "_action_parameter_1_";
    public static final String PLATFORM_ACTION_PARAMETER_2 = "_action_parameter_2_";
    public static final String PLATFORM_ACTION_PARAMETER_3 = "_action_parameter_3_";
    public static final String PLATFORM_ACTION_PARAMETER_4 = "_action_parameter_4_";
    public static final String PLATFORM_ACTION_PARAMETER_5 = "_action_parameter_5_";
    public static final String PLATFORM_ACTION_PARAMETER_6 = "_action_parameter_6_";
    public static final String PLATFORM_ACTION_PARAMETER_7 = "_action_parameter_7_";
    public static final String PLATFORM_ACTION_PARAMETER_8 = "_action_parameter_8_";

    public static final int PLATFORM_ACTION_TYPE_PAYMENT_WECHAT = 1;

}
