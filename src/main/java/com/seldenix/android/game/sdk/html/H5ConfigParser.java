/*
 * Reads the settings of a web page window from a string map and turns them into typed values.
 * Plain getters return the stored string as is. Boolean getters rely entirely on
 * SafeParser.isNonZero. Number getters without a parameter fall back to 0. Getters that take a
 * default return it when the key's value is empty, and number getters also hand it to SafeParser
 * as the parse fallback. inherit passes the content-area styling on to another map.
 */
package com.seldenix.android.game.sdk.html;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.seldenix.android.game.base.HashMapParcelable;
import com.seldenix.android.game.base.SafeParser;

public class H5ConfigParser {

    private static final String TAG = H5ConfigParser.class.getSimpleName();
    /**
     * Only the reference is stored, and every getter reads the map at call time, so entries added
     * to the map after construction are still seen.
     */
    private HashMapParcelable mHashMapParcelable;

    public H5ConfigParser(HashMapParcelable hashMapParcelable) {
        this.mHashMapParcelable = hashMapParcelable;
    }

    /**
     * There is no default here: the caller gets whatever the map holds for the key and must handle
     * an absent value itself.
     */
    public String getUrl() {
        return mHashMapParcelable.get(H5Constants.CONFIG_URL);
    }

    public String getParameters() {
        return mHashMapParcelable.get(H5Constants.CONFIG_PARAMETERS);
    }

    public String getMethod() {
        return mHashMapParcelable.get(H5Constants.CONFIG_METHOD);
    }

    public String getCaption() {
        return mHashMapParcelable.get(H5Constants.CONFIG_CAPTION);
    }

    /**
     * The result rests wholly on SafeParser.isNonZero applied to the stored string; no other
     * parsing happens here.
     */
    public boolean isEnableExperimental() {
        return SafeParser.isNonZero(mHashMapParcelable.get(H5Constants.CONFIG_ENABLE_EXPERIMENTAL));
    }


    public boolean isShowCaption() {
        return SafeParser.isNonZero(mHashMapParcelable.get(H5Constants.CONFIG_SHOW_CAPTION));
    }

    /**
     * The value is handed to parseIntOr with 0 as its fallback, so an unset flag and an explicit 0
     * cannot be told apart.
     */
    public int getFlag() {
        return SafeParser.parseIntOr(mHashMapParcelable.get(H5Constants.CONFIG_FLAG), 0);
    }

    public boolean isShowOptionalClose() {
        return SafeParser.isNonZero(mHashMapParcelable.get(H5Constants.CONFIG_SHOW_OPTIONAL_CLOSE));
    }

    public boolean isShowOptionalBack() {
        return SafeParser.isNonZero(mHashMapParcelable.get(H5Constants.CONFIG_SHOW_OPTIONAL_BACK));
    }

    public boolean isShowProgressbar() {
        return SafeParser.isNonZero(mHashMapParcelable.get(H5Constants.CONFIG_SHOW_PROGRESSBAR));
    }

    public String getOptionalCloseStateNormalColor() {
        return mHashMapParcelable.get(H5Constants.CONFIG_OPTIONAL_CLOSE_STATE_NORMAL_COLOR);
    }

    public String getOptionalCloseStatePressedColor() {
        return mHashMapParcelable.get(H5Constants.CONFIG_OPTIONAL_CLOSE_STATE_PRESSED_COLOR);
    }

    /**
     * TextUtils.isEmpty is true for null and for a zero-length string, so both return defValue
     * without parsing. Non-empty text such as "12px" is passed to parseIntOr with defValue as its
     * fallback.
     */
    public int getOptionalCloseTopMargin(int defValue) {
        String margin = mHashMapParcelable.get(H5Constants.CONFIG_OPTIONAL_CLOSE_TOP_MARGIN);
        if (!TextUtils.isEmpty(margin)) {
            return SafeParser.parseIntOr(margin, defValue);
        }
        return defValue;
    }

    /**
     * The color text is not checked. Any non-empty value, even one that is not a color, is
     * returned instead of defColor.
     */
    public String getOptionalBackStateNormalColor(String defColor) {
        String color = mHashMapParcelable.get(H5Constants.CONFIG_OPTIONAL_BACK_STATE_NORMAL_COLOR);
        if (!TextUtils.isEmpty(color)) {
            return color;
        }
        return defColor;
    }

    public String getOptionalBackStatePressedColor(String defColor) {
        String color = mHashMapParcelable.get(H5Constants.CONFIG_OPTIONAL_BACK_STATE_PRESSED_COLOR);
        if (!TextUtils.isEmpty(color)) {
            return color;
        }

        return defColor;
    }

    /**
     * This follows the same rule as the close-button margin: an empty value yields defValue, and
     * anything else is parsed with defValue as the fallback.
     */
    public int getOptionalBackTopMargin(int defValue) {
        String margin = mHashMapParcelable.get(H5Constants.CONFIG_OPTIONAL_BACK_TOP_MARGIN);
        if (!TextUtils.isEmpty(margin)) {
            return SafeParser.parseIntOr(margin, defValue);
        }
        return defValue;
    }

    public String getCaptionBackStateNormalColor(String defColor) {
        String color = mHashMapParcelable.get(H5Constants.CONFIG_CAPTION_BACK_STATE_NORMAL_COLOR);
        if (!TextUtils.isEmpty(color)) {
            return color;
        }
        return defColor;
    }

    /**
     * This is the same pass-through as the other color getters. A stored " " counts as non-empty
     * and is returned as is.
     */
    public String getCaptionBackStatePressedColor(String defColor) {
        String color = mHashMapParcelable.get(H5Constants.CONFIG_CAPTION_BACK_STATE_PRESSED_COLOR);
        if (!TextUtils.isEmpty(color)) {
            return color;
        }

        return defColor;
    }

    public String getCaptionCloseStateNormalColor(String defColor) {
        String color = mHashMapParcelable.get(H5Constants.CONFIG_CAPTION_CLOSE_STATE_NORMAL_COLOR);
        if (!TextUtils.isEmpty(color)) {
            return color;
        }
        return defColor;
    }

    public String getCaptionCloseStatePressedColor(String defColor) {
        String color = mHashMapParcelable.get(H5Constants.CONFIG_CAPTION_CLOSE_STATE_PRESSED_COLOR);
        if (!TextUtils.isEmpty(color)) {
            return color;
        }

        return defColor;
    }

    /**
     * Start, center and end colors are read independently, and each falls back only to its own
     * default, so a partial config can mix stored and default colors.
     */
    public String getCaptionBackgroundStartColor(String defColor) {
        String color = mHashMapParcelable.get(H5Constants.CONFIG_CAPTION_BACKGROUND_START_COLOR);
        if (!TextUtils.isEmpty(color)) {
            return color;
        }
        return defColor;
    }

    public String getCaptionBackgroundEndColor(String defColor) {
        String color = mHashMapParcelable.get(H5Constants.CONFIG_CAPTION_BACKGROUND_END_COLOR);
        if (!TextUtils.isEmpty(color)) {
            return color;
        }

        return defColor;
    }

    public String getCaptionBackgroundCenterColor(String defColor) {
        String color = mHashMapParcelable.get(H5Constants.CONFIG_CAPTION_BACKGROUND_CENTER_COLOR);
        if (!TextUtils.isEmpty(color)) {
            return color;
        }

        return defColor;
    }

    /**
     * Maps degrees in steps of 45 onto gradient directions, turning counterclockwise from
     * LEFT_RIGHT: 90 gives BOTTOM_TOP, 180 gives RIGHT_LEFT, 315 gives TL_BR. Only the eight exact
     * values 0 to 315 match, so 30, 360 or -45 all keep LEFT_RIGHT.
     */
    public GradientDrawable.Orientation getCaptionBackgroundAngle(int defValue) {
        // This starting value is the result for every angle the chain below does not list.
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        String angle = mHashMapParcelable.get(H5Constants.CONFIG_CAPTION_BACKGROUND_ANGLE);
        // defValue serves both when the key's value is empty and as the parse fallback. For
        // example, an empty entry with defValue 90 returns BOTTOM_TOP.
        int angleValue = defValue;
        if (!TextUtils.isEmpty(angle)) {
            angleValue = SafeParser.parseIntOr(angle, defValue);
        }

        if (angleValue == 0) {
            orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        } else if (angleValue == 45){
            orientation = GradientDrawable.Orientation.BL_TR;
        } else if (angleValue == 90) {
            orientation = GradientDrawable.Orientation.BOTTOM_TOP;
        } else if (angleValue == 135) {
            orientation = GradientDrawable.Orientation.BR_TL;
        } else if (angleValue == 180) {
            orientation = GradientDrawable.Orientation.RIGHT_LEFT;
        } else if (angleValue == 225) {
            orientation = GradientDrawable.Orientation.TR_BL;
        } else if (angleValue == 270) {
            orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        } else if (angleValue == 315) {
            orientation = GradientDrawable.Orientation.TL_BR;
        }
        return orientation;
    }

    /**
     * This is the float form of the same rule: an empty value yields defValue, and other text goes
     * to parseFloatOr with defValue as its fallback.
     */
    public float getCaptionBackgroundCenterX(float defValue) {
        String centerX = mHashMapParcelable.get(H5Constants.CONFIG_CAPTION_BACKGROUND_CENTER_X);
        if (!TextUtils.isEmpty(centerX)) {
            return SafeParser.parseFloatOr(centerX, defValue);
        }

        return defValue;
    }

    public String getCaptionTitleTextStateNormalColor(String defColor) {
        String color = mHashMapParcelable.get(H5Constants.CONFIG_CAPTION_TITLE_TEXT_STATE_NORMAL_COLOR);
        if (!TextUtils.isEmpty(color)) {
            return color;
        }

        return defColor;
    }

    /**
     * The number is returned as stored and its unit is left to the caller. An empty value gives
     * defValue.
     */
    public int getCaptionTitleTextSize(int defValue) {
        String textSize = mHashMapParcelable.get(H5Constants.CONFIG_CAPTION_TITLE_TEXT_SIZE);
        if (!TextUtils.isEmpty(textSize)) {
            return SafeParser.parseIntOr(textSize, defValue);
        }

        return defValue;
    }

    /**
     * The window values take no default parameter; each falls back to 0 through parseIntOr, so 0
     * also stands for "not set".
     */
    public int getWindowOrientation() {
        return SafeParser.parseIntOr(mHashMapParcelable.get(H5Constants.CONFIG_WINDOW_ORIENTATION), 0);
    }

    public int getWindowWidth() {
        return SafeParser.parseIntOr(mHashMapParcelable.get(H5Constants.CONFIG_WINDOW_WIDTH), 0);
    }

    public int getWindowHeight() {
        return SafeParser.parseIntOr(mHashMapParcelable.get(H5Constants.CONFIG_WINDOW_HEIGHT), 0);
    }

    /**
     * An empty value returns defValue untouched. inherit passes -1 here.
     */
    public int getContentProgressbarWidth(int defValue) {
        String width = mHashMapParcelable.get(H5Constants.CONFIG_CONTENT_PROGRESSBAR_WIDTH);
        if (!TextUtils.isEmpty(width)) {
            return SafeParser.parseIntOr(width, defValue);
        }
        return defValue;
    }

    public String getContentProgressbarColor(String defColor) {
        String color = mHashMapParcelable.get(H5Constants.CONFIG_CONTENT_PROGRESSBAR_COLOR);
        if (!TextUtils.isEmpty(color)) {
            return color;
        }

        return defColor;
    }

    public String getContentErrorLayoutTipsTextStateNormalColor(String defColor) {
        String color = mHashMapParcelable.get(H5Constants.CONFIG_CONTENT_ERROR_LAYOUT_TIPS_TEXT_STATE_NORMAL_COLOR);
        if (!TextUtils.isEmpty(color)) {
            return color;
        }

        return defColor;
    }

    public int getContentErrorLayoutTipsTextSize(int defValue) {
        String textSize = mHashMapParcelable.get(H5Constants.CONFIG_CONTENT_ERROR_LAYOUT_TIPS_TEXT_SIZE);
        if (!TextUtils.isEmpty(textSize)) {
            return SafeParser.parseIntOr(textSize, defValue);
        }

        return defValue;
    }

    /**
     * The reload-button getters come in normal and pressed pairs. Each one is resolved on its own,
     * so one state can be stored while the other falls back.
     */
    public String getContentErrorLayoutReloadBackgroundStateNormalColor(String defColor) {
        String color = mHashMapParcelable.get(H5Constants.CONFIG_CONTENT_ERROR_LAYOUT_RELOAD_BACKGROUND_STATE_NORMAL_COLOR);
        if (!TextUtils.isEmpty(color)) {
            return color;
        }

        return defColor;
    }

    public String getContentErrorLayoutReloadBackgroundStatePressedColor(String defColor) {
        String color = mHashMapParcelable.get(H5Constants.CONFIG_CONTENT_ERROR_LAYOUT_RELOAD_BACKGROUND_STATE_PRESSED_COLOR);
        if (!TextUtils.isEmpty(color)) {
            return color;
        }

        return defColor;
    }

    public String getContentErrorLayoutReloadDrawableStateNormalColor(String defColor) {
        String color = mHashMapParcelable.get(H5Constants.CONFIG_CONTENT_ERROR_LAYOUT_RELOAD_DRAWABLE_STATE_NORMAL_COLOR);
        if (!TextUtils.isEmpty(color)) {
            return color;
        }

        return defColor;
    }

    public String getContentErrorLayoutReloadDrawableStatePressedColor(String defColor) {
        String color = mHashMapParcelable.get(H5Constants.CONFIG_CONTENT_ERROR_LAYOUT_RELOAD_DRAWABLE_STATE_PRESSED_COLOR);
        if (!TextUtils.isEmpty(color)) {
            return color;
        }

        return defColor;
    }

    public String getContentErrorLayoutReloadTextStateNormalColor(String defColor) {
        String color = mHashMapParcelable.get(H5Constants.CONFIG_CONTENT_ERROR_LAYOUT_RELOAD_TEXT_STATE_NORMAL_COLOR);
        if (!TextUtils.isEmpty(color)) {
            return color;
        }

        return defColor;
    }

    public String getContentErrorLayoutReloadTextStatePressedColor(String defColor) {
        String color = mHashMapParcelable.get(H5Constants.CONFIG_CONTENT_ERROR_LAYOUT_RELOAD_TEXT_STATE_PRESSED_COLOR);
        if (!TextUtils.isEmpty(color)) {
            return color;
        }

        return defColor;
    }

    /**
     * An empty value returns defHeight, and non-empty text is parsed with defHeight as the
     * fallback. inherit calls this with 12.
     */
    public int getConfigContentProgressbarHeight(int defHeight) {
        String height = mHashMapParcelable.get(H5Constants.CONFIG_CONTENT_PROGRESSBAR_HEIGHT);
        if (!TextUtils.isEmpty(height)) {
            return SafeParser.parseIntOr(height, defHeight);
        }
        return defHeight;
    }

    /**
     * Reads come from this parser's own map; writes go to the target map
     * passed in. Error-layout and progress-bar settings are copied across, with defaults filling
     * any gaps, so the target gets this config's content look.
     */
    public void inherit(HashMapParcelable target) {
        // The tips text size falls back to 0 when this config has none, so the target always
        // receives an entry for it.
        target.append(H5Constants.CONFIG_CONTENT_ERROR_LAYOUT_TIPS_TEXT_SIZE, getContentErrorLayoutTipsTextSize(0));
        target.append(H5Constants.CONFIG_CONTENT_ERROR_LAYOUT_TIPS_TEXT_STATE_NORMAL_COLOR, getContentErrorLayoutTipsTextStateNormalColor("#00000000"));
        target.append(H5Constants.CONFIG_CONTENT_ERROR_LAYOUT_RELOAD_BACKGROUND_STATE_NORMAL_COLOR, getContentErrorLayoutReloadBackgroundStateNormalColor("#00000000"));
        target.append(H5Constants.CONFIG_CONTENT_ERROR_LAYOUT_RELOAD_BACKGROUND_STATE_PRESSED_COLOR, getContentErrorLayoutReloadBackgroundStatePressedColor("#00000000"));
        target.append(H5Constants.CONFIG_CONTENT_ERROR_LAYOUT_RELOAD_DRAWABLE_STATE_NORMAL_COLOR, getContentErrorLayoutReloadDrawableStateNormalColor("#00000000"));
        target.append(H5Constants.CONFIG_CONTENT_ERROR_LAYOUT_RELOAD_DRAWABLE_STATE_PRESSED_COLOR, getContentErrorLayoutReloadDrawableStatePressedColor("#00000000"));
        target.append(H5Constants.CONFIG_CONTENT_ERROR_LAYOUT_RELOAD_TEXT_STATE_NORMAL_COLOR, getContentErrorLayoutReloadTextStateNormalColor("#00000000"));
        target.append(H5Constants.CONFIG_CONTENT_ERROR_LAYOUT_RELOAD_TEXT_STATE_PRESSED_COLOR, getContentErrorLayoutReloadTextStatePressedColor("#00000000"));
        // The progress-bar color, height and width are resolved with fallbacks of "#00000000", 12
        // and -1 when this config lacks them.
        target.append(H5Constants.CONFIG_CONTENT_PROGRESSBAR_COLOR, getContentProgressbarColor("#00000000"));
        target.append(H5Constants.CONFIG_CONTENT_PROGRESSBAR_HEIGHT, getConfigContentProgressbarHeight(12));
        target.append(H5Constants.CONFIG_CONTENT_PROGRESSBAR_WIDTH, getContentProgressbarWidth(-1));
    }
}
