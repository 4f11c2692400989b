/*
 * Holds the string constants for the web page window. The first group is URL prefixes under custom
 * schemes. Next come the keys for the config map that H5ConfigParser reads: single-character keys
 * for the core settings and dotted keys for styling. Last are default colors and values in fixed
 * form. Nothing here is computed; every member is a compile-time constant.
 */
package com.seldenix.android.game.sdk.html;

public class H5Constants {

    /**
     * The pay and login finish prefixes each have their own scheme. Show-back and close share one
     * scheme.
     */
    public static final String PAY_H5_SHOW_BACK = "zqhd://show_back/";
    public static final String PAY_H5_FINISH_SCHEME = "zqhdpay://pay/";
    public static final String LOGIN_H5_FINISH_SCHEME = "zqhdlogin://login/";
    public static final String H5_CLOSE_SCHEME = "zqhd://close/";
    /**
     * The floater prefixes share one scheme and are sorted by path: user_info, setting, order and
     * gift. Each prefix ends with a slash.
     */
    public static final String FLOATER_UPDATE_TOKEN_SCHEME = "zqhdfloater://user_info/update_token/";
    public static final String FLOATER_IDENTITY_SCHEME = "zqhdfloater://user_info/identity/";
    public static final String FLOATER_LOGOUT_SCHEME = "zqhdfloater://setting/logout/";
    public static final String FLOATER_SHOW_TIPS_SCHEME = "zqhdfloater://user_info/show_tips/";
    public static final String FLOATER_ORDER_SCHEME = "zqhdfloater://order/id/copy/";
    public static final String FLOATER_SWITCH_ACCOUNT_SCHEME = "zqhdfloater://setting/switch_account/";
    public static final String FLOATER_CHECK_UPGRADE_SCHEME = "zqhdfloater://setting/check_upgrade/";
    public static final String FLOATER_GIFT_SCHEME = "zqhdfloater://gift/redeem_code/copy/";
    /**
     * The short keys and the dotted keys below live in the same map. A new constant must not reuse
     * any existing string, or two settings would overwrite each other.
     */
    public static final String CONFIG_URL = "1";
    public static final String CONFIG_PARAMETERS = "2";
    public static final String CONFIG_METHOD = "3";
    public static final String CONFIG_CAPTION = "4";
    /**
     * getFlag reads this key as an int with 0 as its fallback.
     */
    public static final String CONFIG_FLAG ="7";
    /**
     * The four show flags and the experimental flag are read only through SafeParser.isNonZero.
     */
    public static final String CONFIG_SHOW_OPTIONAL_CLOSE = "9";
    public static final String CONFIG_SHOW_OPTIONAL_BACK = "a";
    public static final String CONFIG_SHOW_CAPTION = "8";
    public static final String CONFIG_SHOW_PROGRESSBAR = "b";
    public static final String CONFIG_ENABLE_EXPERIMENTAL = "c";

    /**
     * Dotted keys follow the pattern w.area.element.property, where the area is content, caption
     * or window. The getters in H5ConfigParser map one to one onto these keys.
     */
    public static final String CONFIG_OPTIONAL_CLOSE_STATE_NORMAL_COLOR = "w.content.optionalClose.stateNormalColor";
    public static final String CONFIG_OPTIONAL_CLOSE_STATE_PRESSED_COLOR = "w.content.optionalClose.statePressedColor";
    public static final String CONFIG_OPTIONAL_CLOSE_TOP_MARGIN = "w.content.optionalClose.topMargin";
    public static final String CONFIG_OPTIONAL_BACK_STATE_NORMAL_COLOR = "w.content.optionalBack.stateNormalColor";
    public static final String CONFIG_OPTIONAL_BACK_STATE_PRESSED_COLOR = "w.content.optionalBack.statePressedColor";
    public static final String CONFIG_OPTIONAL_BACK_TOP_MARGIN = "w.content.optionalBack.topMargin";

    /**
     * All the caption color keys are read with a caller-supplied default, so leaving them out of
     * the map is allowed.
     */
    public static final String CONFIG_CAPTION_BACK_STATE_NORMAL_COLOR = "w.caption.back.stateNormalColor";
    public static final String CONFIG_CAPTION_BACK_STATE_PRESSED_COLOR = "w.caption.back.statePressedColor";
    public static final String CONFIG_CAPTION_CLOSE_STATE_NORMAL_COLOR = "w.caption.close.stateNormalColor";
    public static final String CONFIG_CAPTION_CLOSE_STATE_PRESSED_COLOR = "w.caption.close.statePressedColor";
    public static final String CONFIG_CAPTION_BACKGROUND_START_COLOR = "w.caption.background.startColor";
    public static final String CONFIG_CAPTION_BACKGROUND_END_COLOR = "w.caption.background.endColor";
    public static final String CONFIG_CAPTION_BACKGROUND_CENTER_COLOR = "w.caption.background.centerColor";
    public static final String CONFIG_CAPTION_BACKGROUND_ANGLE = "w.caption.background.angle";
    public static final String CONFIG_CAPTION_BACKGROUND_CENTER_X = "w.caption.background.centerX";
    public static final String CONFIG_CAPTION_TITLE_TEXT_STATE_NORMAL_COLOR = "w.caption.title.textStateNormalColor";
    public static final String CONFIG_CAPTION_TITLE_TEXT_SIZE = "w.caption.title.textSize";

    public static final String CONFIG_WHITE_LIST = "w.whites";

    /**
     * The window keys are read as ints that fall back to 0.
     */
    public static final String CONFIG_WINDOW_ORIENTATION = "w.window.orientation";
    public static final String CONFIG_WINDOW_WIDTH = "w.window.width";
    public static final String CONFIG_WINDOW_HEIGHT = "w.window.height";

    /**
     * The progress-bar and error-layout keys below are the set that H5ConfigParser.inherit copies
     * to another map.
     */
    public static final String CONFIG_CONTENT_PROGRESSBAR_HEIGHT = "w.content.progressBar.height";
    public static final String CONFIG_CONTENT_PROGRESSBAR_WIDTH = "w.content.progressBar.width";
    public static final String CONFIG_CONTENT_PROGRESSBAR_COLOR = "w.content.progressBar.color";
    public static final String CONFIG_CONTENT_ERROR_LAYOUT_TIPS_TEXT_STATE_NORMAL_COLOR = "w.content.errorLayout.tips.textStateNormalColor";
    public static final String CONFIG_CONTENT_ERROR_LAYOUT_TIPS_TEXT_SIZE = "w.content.errorLayout.tips.textSize";

    public static final String CONFIG_CONTENT_ERROR_LAYOUT_RELOAD_BACKGROUND_STATE_NORMAL_COLOR = "w.content.errorLayout.reload.backgroundStateNormalColor";
    public static final String CONFIG_CONTENT_ERROR_LAYOUT_RELOAD_BACKGROUND_STATE_PRESSED_COLOR = "w.content.errorLayout.reload.backgroundStatePressedColor";
    public static final String CONFIG_CONTENT_ERROR_LAYOUT_RELOAD_DRAWABLE_STATE_NORMAL_COLOR = "w.content.errorLayout.reload.drawableStateNormalColor";
    public static final String CONFIG_CONTENT_ERROR_LAYOUT_RELOAD_DRAWABLE_STATE_PRESSED_COLOR = "w.content.errorLayout.reload.drawableStatePressedColor";
    public static final String CONFIG_CONTENT_ERROR_LAYOUT_RELOAD_TEXT_STATE_NORMAL_COLOR = "w.content.errorLayout.reload.textStateNormalColor";
    public static final String CONFIG_CONTENT_ERROR_LAYOUT_RELOAD_TEXT_STATE_PRESSED_COLOR = "w.content.errorLayout.reload.textStatePressedColor";



    /**
     * Colors use the #AARRGGBB hex form. The optional close and optional back buttons share the
     * same normal and pressed pair.
     */
    public static final String DEFAULT_OPTIONAL_CLOSE_STATE_NORMAL_COLOR = "#FFFF0000";
    public static final String DEFAULT_OPTIONAL_CLOSE_STATE_PRESSED_COLOR = "#FF007EA8";

    public static final String DEFAULT_OPTIONAL_BACK_STATE_NORMAL_COLOR = "#FFFF0000";
    public static final String DEFAULT_OPTIONAL_BACK_STATE_PRESSED_COLOR = "#FF007EA8";

    /**
     * H5ConfigParser does not read these defaults itself. Its getters take their default from the
     * caller.
     */
    public static final String DEFAULT_BACK_STATE_NORMAL_COLOR = "#FFFFFFFF";
    public static final String DEFAULT_BACK_STATE_PRESSED_COLOR = "#FF007EA8";

    public static final String DEFAULT_CAPTION_CLOSE_STATE_NORMAL_COLOR = "#FFFFFFFF";
    public static final String DEFAULT_CAPTION_CLOSE_STATE_PRESSED_COLOR = "#FF007EA8";
    public static final String DEFAULT_CAPTION_BACKGROUND_START_COLOR = "#FF00BFFF";
    public static final String DEFAULT_CAPTION_BACKGROUND_END_COLOR = "#FF76DDFF";
    public static final String DEFAULT_CAPTION_BACKGROUND_CENTER_COLOR = "#FF00BFFF";
    /**
     * Angle 0 maps to LEFT_RIGHT in getCaptionBackgroundAngle, which is also that method's result
     * for any unlisted angle.
     */
    public static final int DEFAULT_CAPTION_BACKGROUND_ANGLE = 0;
    /**
     * This is a float because getCaptionBackgroundCenterX takes and returns a float default.
     */
    public static final float DEFAULT_CAPTION_BACKGROUND_CENTER_X = 0.6f;
}
