/*
 * Shows the protocol web page in an H5BaseActivity window. startActivity packs page settings (the
 * protocol URL from NetworkAPI, GET, a black close button and the configured orientation) into
 * parcelable maps and launches the activity. configurationView sizes the window per orientation,
 * then applies a fixed size. The close button and system back both finish the activity, while
 * backClick does nothing.
 */
package com.seldenix.android.game.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.WindowManager;

import com.seldenix.android.game.base.HashMapParcelable;
import com.seldenix.android.game.component.H5BaseActivity;
import com.seldenix.android.game.sdk.config.ConfigWrapper;
import com.seldenix.android.game.sdk.html.H5Constants;
import com.seldenix.android.game.sdk.network.NetworkAPI;
import com.seldenix.android.game.util.ScreenUtil;

public class ProtocolActivity extends H5BaseActivity {

    /**
     * 协议内容 Activity
     */

    public static void startActivity(Context context) {
        HashMapParcelable h5Parameters = new HashMapParcelable();
        // Sent empty; no channel values are set for this page.
        HashMapParcelable channelParameters = new HashMapParcelable();

        // 关于h5的入参
        h5Parameters.append(H5Constants.CONFIG_URL, NetworkAPI.getUrl(NetworkAPI.Action.PROTOCOL));  // 页面链接
        h5Parameters.append(H5Constants.CONFIG_METHOD, "GET");                                           // 请求方式
        // 1 turns on the optional close button, styled by the three values below.
        h5Parameters.append(H5Constants.CONFIG_SHOW_OPTIONAL_CLOSE, 1);

        h5Parameters.append(H5Constants.CONFIG_OPTIONAL_CLOSE_STATE_NORMAL_COLOR, "#000000");               // 关闭按钮正常状态的颜色
        h5Parameters.append(H5Constants.CONFIG_OPTIONAL_CLOSE_STATE_PRESSED_COLOR, "#000000");              // 关闭按钮按下状态的颜色
        h5Parameters.append(H5Constants.CONFIG_OPTIONAL_CLOSE_TOP_MARGIN, 8);                              // 关闭按钮上边距

        // Passed so the page window follows the orientation from the SDK configuration.
        h5Parameters.append(H5Constants.CONFIG_WINDOW_ORIENTATION, ConfigWrapper.getInstance().getOrientation());

        // NEW_TASK lets a non-activity context start it; SINGLE_TOP reuses an instance already on
        // top of its task instead of stacking a second one.
        H5BaseActivity.startActivity(ProtocolActivity.class,
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP,
                context, h5Parameters, channelParameters);
    }

    /**
     * Computes an orientation-based size, then replaces it with a fixed 300x240dp whenever both
     * converted values are positive. For example, in portrait at 1080px and 3x density: 1080 - 64
     * = 1016, below the 1080 cap, then overridden to 900x720.
     */
    @Override
    protected void configurationView(Configuration newConfig) {
        //设置布局
        int fixedWidth = ScreenUtil.dip2px(this, 300);
        int fixedHeight = ScreenUtil.dip2px(this, 240);

        int widthPixels = ScreenUtil.widthPixels(this);
        int maxWidth = ScreenUtil.dip2px(this, 360);
        int paddingWidth = (int) (widthPixels * 0.06F);

        WindowManager.LayoutParams layoutParams;

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams = getWindow().getAttributes();
            if (layoutParams == null) {
                layoutParams = new WindowManager.LayoutParams(maxWidth,
                        WindowManager.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams.width = maxWidth;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }

            if (fixedWidth > 0 && fixedHeight > 0) {
                layoutParams.width = fixedWidth;
                layoutParams.height = fixedHeight;
            }

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams = getWindow().getAttributes();
            int width = widthPixels - paddingWidth;
            if (width > maxWidth) {
                width = maxWidth;
            }
            if (layoutParams == null) {
                layoutParams = new WindowManager.LayoutParams(width,
                        WindowManager.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams.width = width;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }

            if (fixedWidth > 0 && fixedHeight > 0) {
                layoutParams.width = fixedWidth;
                layoutParams.height = fixedHeight;
            }

        } else {
            // Undefined or square orientations leave the window attributes unchanged.
            return;
        }
        getWindow().setAttributes(layoutParams);
    }

    @Override
    protected void closeClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // System back closes the page directly; backClick below is left empty.
        finish();
    }

    @Override
    protected void backClick() {
        // 不响应返回操作
    }

    @Override
    protected int getRadius() {
        return 16; // 外观定制
    }

}
