/*
 * Shows the upgrade dialog for a new APK and hands the download to UpdateApkManager. startActivity
 * packs an UpgradeBean's URL, version name, forced flag and content into intent extras. onCreate
 * reads them back, derives forceUpdate from the flag, inflates the layout by resource name and
 * sizes the window. initPage then fills the texts and initEvents wires the two buttons. When the
 * update is forced, the cancel button is hidden, the back key is swallowed and a tap on update
 * only disables that button, so the dialog stays on screen.
 */
package com.seldenix.android.game.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.seldenix.android.game.component.BaseActivity;
import com.seldenix.android.game.sdk.config.ConfigWrapper;
import com.seldenix.android.game.sdk.manager.ModuleManager;
import com.seldenix.android.game.sdk.network.bean.UpgradeBean;
import com.seldenix.android.game.sdk.upgrade.UpdateApkManager;
import com.seldenix.android.game.util.ApkUtil;
import com.seldenix.android.game.util.DynamicResource;
import com.seldenix.android.game.util.ScreenUtil;

public class UpdateApkActivity extends BaseActivity {

    private static final String TAG = "UpdateApkActivity";

    // APK下载地址
    private static final String KEY_DOWNLOAD_URL = "download_url";
    // 包版本号字符串（前端显示用）
    private static final String KEY_PACKAGE_VERSION_NAME = "package_version_name";
    // 更新类型（ON=强更，OFF=选更）
    private static final String KEY_UPDATE_TYPE = "update_type";
    // 更新信息
    private static final String KEY_UPDATE_INFO = "update_info";
    // APK大小
    private static final String KEY_APK_SIZE = "apk_size";

    /**
     * Filled from the intent extras in onCreate; each stays null when the bundle is missing or its
     * key was never put.
     */
    private String mDownloadUrl;
    private String mPackageVersionName;
    private String mUpdateType;
    private String mUpdateInfo;
    /**
     * Passed to UpdateApkManager as a decimal string in the update click handler.
     */
    private int mApkSize;

    private ViewGroup mViewGroup;
    private TextView mTvNewVersionName; // 发现新版本
    private TextView mTvCurrentVersionName; // 当前版本
    private TextView mTvUpdateInfo; // 更新信息
    private Button mBtnRefuseUpdate; // 取消更新
    private Button mBtnJustUpdate; // 立即更新

    /**
     * Only an update type of exactly "ON" makes this true; "OFF", null or any other value leaves
     * it false.
     */
    private boolean forceUpdate = false; // 是否强更 默认false

    /**
     * Static entry point that copies four fields of the upgrade into a Bundle under the KEY_
     * constants, so onCreate can read them back with the same keys. A null context does nothing.
     * Any exception while building or starting the intent, such as one from a null upgrade, is
     * printed and swallowed, so the caller gets no failure signal.
     */
    public static void startActivity(Context context, UpgradeBean upgrade) {
        if (null != context) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString(KEY_DOWNLOAD_URL, upgrade.getDownloadUrl());
                bundle.putString(KEY_PACKAGE_VERSION_NAME, upgrade.getName());
                bundle.putString(KEY_UPDATE_TYPE, upgrade.getForced());
                bundle.putString(KEY_UPDATE_INFO, upgrade.getContent());

                Intent intent = new Intent(context, UpdateApkActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!ModuleManager.isInitialized()) {
            finish();
        }

        // 获取更新信息
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mDownloadUrl = bundle.getString(KEY_DOWNLOAD_URL);
            mPackageVersionName = bundle.getString(KEY_PACKAGE_VERSION_NAME);
            mUpdateType = bundle.getString(KEY_UPDATE_TYPE);
            mUpdateInfo = bundle.getString(KEY_UPDATE_INFO);

        }

        // 计算是否强更
        if ("ON".equals(mUpdateType)) {
            this.forceUpdate = true;
        } else if ("OFF".equals(mUpdateType)) {
            this.forceUpdate = false;
        }

        // Orientation is requested before the layout is inflated, and the layout is found by name
        // through DynamicResource.
        ConfigWrapper.getInstance().setRequestedOrientation(this);
        mViewGroup = (ViewGroup) LayoutInflater.from(this).inflate(DynamicResource.layout(this, "xsdk_activity_update_apk"), null);
        setContentView(mViewGroup);

        // Sizes the dialog window for the current orientation; see initWindow.
        initWindow(getResources().getConfiguration());

        // Clearing FLAG_DIM_BEHIND keeps the content behind the dialog at full brightness.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // 初始化页面
        initPage();
    }


    /**
     * Sets the window width from the orientation and always wraps the height. Landscape uses a
     * fixed 320dp. Portrait uses the screen width minus 6 percent, capped at 320dp. For example, a
     * 1080px screen at density 3 gives 1080 - 64 = 1016, capped to 960px. Any orientation other
     * than landscape or portrait returns without touching the window.
     */
    private void initWindow(Configuration config) {

        WindowManager.LayoutParams attributes;
        int widthPixels = ScreenUtil.widthPixels(this);
        int px320 = ScreenUtil.dip2px(this, 320);
        int paddingWidth = (int) (widthPixels * 0.06f);

        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
            attributes = getWindow().getAttributes();
            // A new LayoutParams is only built when the window returns none; the width and height
            // are set either way.
            if (attributes == null) {
                attributes = new WindowManager.LayoutParams(px320, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            attributes.width = px320;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏

            attributes = getWindow().getAttributes();
            int width = widthPixels - paddingWidth;

            if (width > px320) {
                width = px320;
            }

            if (attributes == null) {
                attributes = new WindowManager.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                attributes.width = width;
                attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        } else {
            return;
        }

        // Writes the chosen size back so the window applies it.
        getWindow().setAttributes(attributes);
    }


    /**
     * 初始化页面
     */
    private void initPage() {

        // 解析控件
        mTvNewVersionName = mViewGroup.findViewById(DynamicResource.id(this, "tvNewVersionName"));
        mTvCurrentVersionName = mViewGroup.findViewById(DynamicResource.id(this, "tvCurrentVersionName"));
        mTvUpdateInfo = mViewGroup.findViewById(DynamicResource.id(this, "tvUpdateInfo"));
        mBtnRefuseUpdate = mViewGroup.findViewById(DynamicResource.id(this, "btnRefuseUpdate"));
        mBtnJustUpdate = mViewGroup.findViewById(DynamicResource.id(this, "btnJustUpdate"));

        // 版本显示
        String versionName = "发现新版本&nbsp;&nbsp;<font color='#FFFFFF'>" + mPackageVersionName + "</font>";
        // The label is parsed as HTML so the version name can be drawn in white beside it; the
        // update info is parsed the same way.
        mTvNewVersionName.setText(Html.fromHtml(versionName));
        // 设置当前版本号
        mTvCurrentVersionName.setText("当前版本：" + ConfigWrapper.getInstance().getVersionCode());
        // 更新内容
        mTvUpdateInfo.setText(Html.fromHtml(mUpdateInfo));

        // 是否强更，如果强更就隐藏取消按钮
        if (forceUpdate) {
            mBtnRefuseUpdate.setVisibility(View.GONE);
        } else {
            mBtnRefuseUpdate.setVisibility(View.VISIBLE);
        }

        // 绑定事件
        initEvents();
    }

    /**
     * 绑定事件
     */
    private void initEvents() {

        // 立即更新事件
        mBtnJustUpdate.setOnClickListener(new View.OnClickListener() {
            // The download setup runs on a new thread so the click returns at once.
            // getInstance(Context) stores this activity as the manager's context, which download
            // then uses to check its parameters and start DownloadService.
            @Override
            public void onClick(View view) {

                // 开始下载
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        //  传递参数至UpdateApkManager，开始下载
                        UpdateApkManager.getInstance(UpdateApkActivity.this)
                                .setApkUrl(mDownloadUrl)
                                .setApkSize(mApkSize + "")
                                .setApkVersionName(mPackageVersionName)
                                .setApkName(ApkUtil.getAppName(UpdateApkActivity.this) + ".apk").download();

                    }
                }).start();

                // When forced, the dialog stays up with the button disabled so it cannot start a
                // second download. Otherwise the dialog closes while the thread carries on.
                if (forceUpdate) {
                    // 立即更新后禁用按钮
                    mBtnJustUpdate.setEnabled(false);
                } else {
                    // 立即更新后关闭当前弹框
                    finish();
                }
            }
        });

        // 取消更新事件
        mBtnRefuseUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 关闭当前弹框
                finish();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 强更就不允许手动关闭
        if (forceUpdate && keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key so the activity is not finished; other keys,
            // and back when not forced, get the default handling.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
