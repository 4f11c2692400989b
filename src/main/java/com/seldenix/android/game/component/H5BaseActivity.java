/*
 * Hosts a configurable HTML page inside an activity whose views are all built in code: a gradient
 * title bar with back, caption and close controls sits above a content frame. That frame holds the
 * bridge web view, a progress bar, an error panel with a retry button, and two optional overlay
 * buttons. onCreate reads the config and extras parcelables from the launching intent and wraps
 * the config in an H5ConfigParser, which every builder then queries for colors, sizes and flags.
 * It then builds the views, wires the clicks and loads the URL by GET or POST. One
 * WebViewEventHandler receives callbacks from both the web view client and the chrome client, and
 * uses a shared load-failure flag to toggle the progress bar, error panel and web view visibility.
 */
package com.seldenix.android.game.component;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldenix.android.game.base.HashMapParcelable;
import com.seldenix.android.game.jsbridge.BridgeWebView;
import com.seldenix.android.game.jsbridge.BridgeWebViewClient;
import com.seldenix.android.game.jsbridge.DefaultBridgeHandler;
import com.seldenix.android.game.jsbridge.WebViewEventHandler;
import com.seldenix.android.game.sdk.event.H5EventReceiver;
import com.seldenix.android.game.sdk.html.H5ConfigParser;
import com.seldenix.android.game.util.ScreenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base for activities that show one web page; subclasses supply the corner radius, the back and
 * close actions and the reaction to configuration changes, and are launched through the static
 * startActivity so the intent carries the keys onCreate reads.
 */
public abstract class H5BaseActivity extends BaseActivity {
    /**
     * Shared by every instance and wrapped for thread-safe single add and remove calls; duplicates
     * are allowed, so a receiver registered twice needs two unregister calls to leave the list.
     */
    private static List<H5EventReceiver> mEventReceivers = Collections.synchronizedList(new ArrayList<H5EventReceiver>());
    private static final String TAG = BaseActivity.class.getSimpleName();

    public static void registerEventReceiver(H5EventReceiver receiver) {
        if (receiver != null) {
            mEventReceivers.add(receiver);
        }
    }

    /**
     * Removes only the first matching entry, then calls detach on the receiver even when it was
     * never registered.
     */
    public static void unregisterEventReceiver(H5EventReceiver receiver) {
        if (receiver != null) {
            mEventReceivers.remove(receiver);
            receiver.detach();
        }
    }

    /**
     * Does nothing for a null context; any failure while starting, such as no matching activity,
     * is printed and swallowed, so the caller gets no signal. A flag of 0 adds no launch flags.
     */
    public static void startActivity(Class<?> clazz, int flag, Context context, HashMapParcelable H5ConfigParam, HashMapParcelable H5ExtrasParam) {
        if (context != null) {
            try {
                Intent intent = new Intent();
                intent.putExtra(INTENT_KEY_CONFIG, H5ConfigParam);
                intent.putExtra(INTENT_KEY_EXTRAS, H5ExtrasParam);

                intent.addFlags(flag);
                intent.setClass(context, clazz);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static final String INTENT_KEY_CONFIG = "intent_key_config";
    public static final String INTENT_KEY_EXTRAS = "intent_key_extras";


    /**
     * Corner radius in dp, converted with ScreenUtil.dip2px by each builder; zero or negative
     * leaves all corners square.
     */
    protected abstract int getRadius();

    private String mTitle;
    protected HashMapParcelable mConfigParameters;
    protected HashMapParcelable mExtrasParameters;
    protected H5ConfigParser mConfigParser;

    private LinearLayout mLayoutTitle = null;
    private ImageView mBack = null;
    private ImageView mClose = null;
    private ImageView mOptionalBack = null;
    private ImageView mOptionalClose = null;
    private TextView mCaption = null;
    private ProgressBar mProgressBar;
    protected BridgeWebView mWebView = null;

    private RelativeLayout mErrorLayout = null;
    private TextView mReload = null;

    private String mUrl;
    /**
     * Set only in onPageFinished, and only when the load did not fail.
     */
    private boolean mJsReady = false;


    // 这里封装所有的UI组件
    private LinearLayout rootLayoutBuilder(Context context) {
        // Outer vertical container; its white, optionally rounded background shows behind the
        // title bar and the content.
        LinearLayout rootLayout = new LinearLayout(context);
        ViewGroup.LayoutParams rootLayoutParams = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(rootLayoutParams);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER);

        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(Color.WHITE);

        // 圆角矩形
        int radius = getRadius();
        if (radius > 0) {
            // GradientDrawable reads eight values as x and y radius pairs for the top-left,
            // top-right, bottom-right and bottom-left corners, so here all four corners get the
            // same rounding.
            float[] radii = new float[]{ScreenUtil.dip2px(this, radius), ScreenUtil.dip2px(this, radius), ScreenUtil.dip2px(this, radius), ScreenUtil.dip2px(this, radius),
                    ScreenUtil.dip2px(this, radius), ScreenUtil.dip2px(this, radius), ScreenUtil.dip2px(this, radius), ScreenUtil.dip2px(this, radius),};

            background.setCornerRadii(radii);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            rootLayout.setBackground(background);
        } else {
            rootLayout.setBackgroundDrawable(background);
        }


        return rootLayout;
    }

    /**
     * 控制层：标题栏
     */
    private LinearLayout titleLayoutBuilder(Context context) {
        LinearLayout layoutTitleLayout = new LinearLayout(context);
        // The bar is fixed at 40 dp high and spans the full width.
        ViewGroup.LayoutParams layoutTitleLayoutParams = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtil.dip2px(context, 40));

        layoutTitleLayout.setLayoutParams(layoutTitleLayoutParams);
        layoutTitleLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Three-stop linear gradient whose angle, stop colors and center position come from the
        // config; each getter also receives a literal fallback.
        GradientDrawable background = new GradientDrawable(
                mConfigParser.getCaptionBackgroundAngle(0), new int[]{Color.parseColor(mConfigParser.getCaptionBackgroundStartColor("#FF00BFFF")),
                Color.parseColor(mConfigParser.getCaptionBackgroundCenterColor("#FF00BFFF")),
                Color.parseColor(mConfigParser.getCaptionBackgroundEndColor("#FF76DDFF"))});
        background.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // Shifts the middle color along the x axis; for example 0.6 places it at 60 percent of the
        // width instead of the midpoint.
        background.setGradientCenter(mConfigParser.getCaptionBackgroundCenterX(0.6f), 0f);

        // 圆角矩形
        int radius = getRadius();
        if (radius > 0) {
            // Only the first four values, the top-left and top-right pairs, are rounded, so the
            // bar's top follows the root's rounded corners while its bottom edge meets the content
            // squarely.
            float[] radii = new float[]{ScreenUtil.dip2px(this, radius), ScreenUtil.dip2px(this, radius), ScreenUtil.dip2px(this, radius), ScreenUtil.dip2px(this, radius),
                    ScreenUtil.dip2px(this, 0), ScreenUtil.dip2px(this, 0), ScreenUtil.dip2px(this, 0), ScreenUtil.dip2px(this, 0),};

            background.setCornerRadii(radii);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            layoutTitleLayout.setBackground(background);
        } else {
            layoutTitleLayout.setBackgroundDrawable(background);
        }

        return layoutTitleLayout;
    }

    /**
     * 控制层：返回按钮
     */
    private ImageView backViewBuilder(Context context) {
        // The icon is drawn in code rather than taken from resources, with one color for each
        // press state.
        StateListDrawable backStateList = new StateListDrawable();

        final int strokeWidth = ScreenUtil.dip2px(context, 2);
        final String normalColor = mConfigParser.getCaptionBackStateNormalColor("#FFFFFFFF");
        final String pressedColor = mConfigParser.getCaptionBackStatePressedColor("#FF007EA8");
        // The pressed entry must be added before the empty state set, because StateListDrawable
        // picks the first entry whose states match and an empty set matches every state.
        backStateList.addState(new int[]{android.R.attr.state_pressed}, new IconDrawable(new IconDrawable.DrawCallback() {
            @Override
            public void render(Canvas canvas, RectF rect, Paint paint) {
                IconDrawable.drawChevron(canvas, rect, paint, strokeWidth, pressedColor);
            }
        }));

        backStateList.addState(new int[]{}, new IconDrawable(new IconDrawable.DrawCallback() {
            @Override
            public void render(Canvas canvas, RectF rect, Paint paint) {
                IconDrawable.drawChevron(canvas, rect, paint, strokeWidth, normalColor);
            }
        }));


        ImageView viewBack = new ImageView(context);
        // Gives a 32 by 32 dp touch target; ScaleType.CENTER draws the icon at its own size inside
        // it.
        LinearLayout.LayoutParams viewBackLayoutParams = new LinearLayout.LayoutParams(ScreenUtil.dip2px(context, 32),
                ScreenUtil.dip2px(context, 32));

        viewBackLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        viewBack.setLayoutParams(viewBackLayoutParams);
        viewBack.setScaleType(ImageView.ScaleType.CENTER);
        viewBack.setImageDrawable(backStateList);
        // Click listeners are attached later in initEvent, once all views exist.
        viewBack.setClickable(true);
        return viewBack;
    }

    /**
     * 控制层：关闭按钮
     */
    private ImageView closeViewBuilder(Context context) {
        StateListDrawable closeStateList = new StateListDrawable();
        final int strokeWidth = ScreenUtil.dip2px(context, 2);
        final String normalColor = mConfigParser.getCaptionCloseStateNormalColor("#FFFFFFFF");
        final String pressedColor = mConfigParser.getCaptionCloseStatePressedColor("#FF007EA8");
        closeStateList.addState(new int[]{android.R.attr.state_pressed}, new IconDrawable(new IconDrawable.DrawCallback() {
            @Override
            public void render(Canvas canvas, RectF rect, Paint paint) {
                IconDrawable.drawCross(canvas, rect, paint, strokeWidth, pressedColor);
            }
        }));

        closeStateList.addState(new int[]{}, new IconDrawable(new IconDrawable.DrawCallback() {
            @Override
            public void render(Canvas canvas, RectF rect, Paint paint) {
                IconDrawable.drawCross(canvas, rect, paint, strokeWidth, normalColor);
            }
        }));

        ImageView viewClose = new ImageView(context);
        LinearLayout.LayoutParams viewCloseLayoutParams = new LinearLayout.LayoutParams(ScreenUtil.dip2px(context, 32),
                ScreenUtil.dip2px(context, 32));

        viewCloseLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        viewClose.setLayoutParams(viewCloseLayoutParams);
        viewClose.setScaleType(ImageView.ScaleType.CENTER);
        viewClose.setImageDrawable(closeStateList);
        viewClose.setClickable(true);
        return viewClose;
    }

    /**
     * 控制层：标题
     */
    private TextView titleViewBuilder(Context context) {
        TextView textTitle = new TextView(context);
        LinearLayout.LayoutParams textTitleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        textTitleLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        textTitle.setLayoutParams(textTitleLayoutParams);
        textTitle.setTextColor(Color.parseColor(mConfigParser.getCaptionTitleTextStateNormalColor("#FFFFFF")));
        // getCaptionTitleTextSize yields pixels, while setTextSize with a float expects sp, so the
        // value goes through px2sp first.
        textTitle.setTextSize(ScreenUtil.px2sp(context, mConfigParser.getCaptionTitleTextSize(48)));
        textTitle.setText("");

        return textTitle;
    }

    /**
     * One handler shared by the web view client and ProgressChromeClient; the mLoadFail flag links
     * onReceivedError to onPageFinished across the callbacks of a single load.
     */
    private WebViewEventHandler mWebViewEventHandler = new WebViewEventHandler() {
         private boolean mLoadFail = false;

         @Override
         public void onProgressChanged(WebView view, int newProgress) {

             // Nothing happens when the config disables the progress bar.
             if(mProgressBar != null && mConfigParser.isShowProgressbar()) {
                 // At 90 percent or more the bar is hidden early. Below that it is shown again if
                 // hidden and then updated, so a value of 45 shows the bar at 45 of its max of
                 // 100.
                 if (newProgress >= 90) {
                     mProgressBar.setVisibility(View.GONE);
                 } else {
                     if (mProgressBar.getVisibility() == View.GONE) {
                         mProgressBar.setVisibility(View.VISIBLE);
                     }
                     mProgressBar.setProgress(newProgress);
                 }
             }

         }

         @Override
         public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
             Log.i(TAG, "# II: onReceivedError: " + description + "(" + errorCode + ") url: " + failingUrl);
             // -10: unsupported URL scheme, not treated as a load failure
             if (errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
                 return ;
             }

             // INVISIBLE rather than GONE keeps the web view's space in the frame while the error
             // panel covers it; onPageFinished checks the flag so that a failed load does not make
             // the web view visible again.
             mLoadFail = true;
             mWebView.setVisibility(View.INVISIBLE);
             mErrorLayout.setVisibility(View.VISIBLE);
         }

         @Override
         public void onPageStarted(WebView view, String url, Bitmap favicon)
         {
             Log.i(TAG, "# II: onPageStarted: " + url);
             // Each new load clears the previous failure and hides the error panel, which is how a
             // retry returns to the page.
             mLoadFail = false;
             mErrorLayout.setVisibility(View.GONE);
         }

         @Override
         public boolean shouldOverrideUrlLoading(WebView view, String url) {
             // Only http, https and xsdk URLs, compared case-insensitively, stay in the web view
             // by returning false. Anything else, for example a tel: link, is handed to the system
             // as a browsable view intent and always consumed with true, even when no app can open
             // it and the exception is dropped.
             if (!TextUtils.isEmpty(url)) {
                 String lowerUrl = url.toLowerCase();
                 if (!lowerUrl.startsWith("http://") && !lowerUrl.startsWith("https://") && !lowerUrl.startsWith("xsdk://")) {
                     try {
                         Uri uri = Uri.parse(url);
                         Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                         intent.addCategory(Intent.CATEGORY_BROWSABLE);
                         // Clearing the component lets the system resolve the handling app instead
                         // of targeting an explicit one.
                         intent.setComponent(null);
                         startActivity(intent);
                     } catch (Exception e) {

                     }
                     return true;
                 }
             }
             return false;
         }

         @Override
         public void onPageFinished(WebView view, String url) {

             Log.i(TAG, "# II: onPageFinished: " + url);

             // A page that reported an error stays hidden behind the error panel; only a clean
             // load reveals the web view and sets mJsReady.
             if (mWebView != null && !mLoadFail) {
                 mWebView.setVisibility(View.VISIBLE);
                 mJsReady = true;
             }
         }
     };

    /**
     * A static nested class, so it keeps no reference to the activity; it forwards progress to the
     * handler and then lets the base class run.
     */
    private static class ProgressChromeClient extends WebChromeClient {

        private WebViewEventHandler eventHandler = null;

        public void setEventHandler(WebViewEventHandler h) {
            eventHandler = h;
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            if (eventHandler != null) {
                eventHandler.onProgressChanged(view, newProgress);
            }

            super.onProgressChanged(view, newProgress);
        }
    }
    /**
     * 控制层：内容包装层
     */
    private FrameLayout contentViewBuilder(Context context) {
        FrameLayout contentLayout = new FrameLayout(context);
        // Fills the remaining height under the title bar, with a 210 dp minimum so the error panel
        // has room even when the parent gives little height.
        LinearLayout.LayoutParams contentLayoutLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        contentLayout.setMinimumHeight(ScreenUtil.dip2px(context, 210));
        contentLayout.setLayoutParams(contentLayoutLayoutParams);

        // Children are added in drawing order; the web view is later inserted at index 0, so the
        // progress bar, error panel and optional buttons all draw above it.
        mProgressBar = progressBarViewBuilder(context);
        contentLayout.addView(mProgressBar);


        mErrorLayout = errorViewBuilder(context);
        mErrorLayout.setVisibility(View.GONE);
        contentLayout.addView(mErrorLayout);

        StateListDrawable stateListBack = new StateListDrawable();
        final int strokeWidth = ScreenUtil.dip2px(context, 2);
        final String optionalBackStateNormalColor = mConfigParser.getOptionalBackStateNormalColor("#FFFF0000");
        final String pressedColor = mConfigParser.getOptionalBackStatePressedColor("#FF007EA8");
        Log.i(TAG,"#* II: " + optionalBackStateNormalColor);
        Log.i(TAG,"#* II: " + pressedColor);
        // Uses the same pressed-first ordering as the title bar icons, with the optional back
        // colors from the config.
        stateListBack.addState(new int[]{android.R.attr.state_pressed}, new IconDrawable(new IconDrawable.DrawCallback() {
            @Override
            public void render(Canvas canvas, RectF rect, Paint paint) {
                IconDrawable.drawChevron(canvas, rect, paint, strokeWidth, pressedColor);
            }
        }));

        stateListBack.addState(new int[]{}, new IconDrawable(new IconDrawable.DrawCallback() {
            @Override
            public void render(Canvas canvas, RectF rect, Paint paint) {
                IconDrawable.drawChevron(canvas, rect, paint, strokeWidth, optionalBackStateNormalColor);
            }
        }));


        mOptionalBack = new ImageView(context);
        FrameLayout.LayoutParams optionalBackLayoutParams = new FrameLayout.LayoutParams(ScreenUtil.dip2px(context, 32),
                ScreenUtil.dip2px(context, 32));

        optionalBackLayoutParams.gravity = Gravity.LEFT;
        optionalBackLayoutParams.topMargin = mConfigParser.getOptionalBackTopMargin(0);
        mOptionalBack.setLayoutParams(optionalBackLayoutParams);
        mOptionalBack.setScaleType(ImageView.ScaleType.CENTER);
        mOptionalBack.setImageDrawable(stateListBack);
        // Starts invisible, and onCreate keeps it invisible.
        mOptionalBack.setVisibility(View.INVISIBLE);
        mOptionalBack.setClickable(true);
        contentLayout.addView(mOptionalBack);

        StateListDrawable stateListClose = new StateListDrawable();
        final int strokeClose = ScreenUtil.dip2px(context, 2);
        final String optionalCloseStateNormalColor = mConfigParser.getOptionalCloseStateNormalColor();
        final String optionalCloseStatePressedColor = mConfigParser.getOptionalCloseStatePressedColor();
        Log.i(TAG,"#* II: " + optionalCloseStateNormalColor);
        Log.i(TAG,"#* II: " + optionalCloseStatePressedColor);
        stateListClose.addState(new int[]{android.R.attr.state_pressed}, new IconDrawable(new IconDrawable.DrawCallback() {
            @Override
            public void render(Canvas canvas, RectF rect, Paint paint) {
                IconDrawable.drawCross(canvas, rect, paint, strokeClose, optionalCloseStatePressedColor);
            }
        }));

        stateListClose.addState(new int[]{}, new IconDrawable(new IconDrawable.DrawCallback() {
            @Override
            public void render(Canvas canvas, RectF rect, Paint paint) {
                IconDrawable.drawCross(canvas, rect, paint, strokeClose, optionalCloseStateNormalColor);
            }
        }));

        mOptionalClose = new ImageView(context);
        FrameLayout.LayoutParams optionalCloseLayoutParams = new FrameLayout.LayoutParams(ScreenUtil.dip2px(context, 32),
                ScreenUtil.dip2px(context, 32));
        optionalCloseLayoutParams.gravity = Gravity.RIGHT;
        // The margins from the config are treated as dp here and converted to pixels before use.
        optionalCloseLayoutParams.topMargin = ScreenUtil.dip2px(context, mConfigParser.getOptionalCloseTopMargin(0));
        optionalCloseLayoutParams.rightMargin = ScreenUtil.dip2px(context, mConfigParser.getOptionalCloseTopMargin(0));

        mOptionalClose.setLayoutParams(optionalCloseLayoutParams);
        mOptionalClose.setScaleType(ImageView.ScaleType.CENTER);
        mOptionalClose.setImageDrawable(stateListClose);
        mOptionalClose.setVisibility(View.INVISIBLE);
        mOptionalClose.setClickable(true);
        contentLayout.addView(mOptionalClose);

        // Builds and assigns mWebView as a side effect; the return value is not needed because the
        // field is read next.
        bridgeWebViewBuilder(context);

        FrameLayout.LayoutParams webViewLayoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        // Index 0 puts the transparent web view at the bottom of the frame's stack, behind the
        // overlays added above.
        contentLayout.addView(mWebView, 0, webViewLayoutParams);

        return contentLayout;
    }

    /**
     * WEB 控件
     */
    private BridgeWebView bridgeWebViewBuilder(Context context) {
        // Creates the view only once; a later call reuses the existing instance and only reapplies
        // the settings and clients.
        if (mWebView == null) {
            mWebView = new BridgeWebView(context);
            mWebView.setOwnerActivity(this);
        }

        int radius = getRadius();
        if (radius > 0) {
            float corner = ScreenUtil.dip2px(context, radius);
            mWebView.setCornerRadii(corner, corner, corner, corner);
        }

        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings webSettings = mWebView.getSettings();


        int flag = mConfigParser.getFlag();

        // Caching is disabled only when the config flag equals 0xFF; any other value keeps the
        // default cache mode.
        if (flag == 0xFF) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, third-party cookies are accepted for this web view, and plain HTTP
            // resources are blocked on HTTPS pages.
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // 设置是否支持缩放
        webSettings.setSupportZoom(false);

        // 可任意比例缩放
        webSettings.setUseWideViewPort(true);
        // Together with the wide viewport, this honors the page's viewport meta tag and zooms out
        // so the content width fits the view.
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);

        // Both clients receive the same handler, so page lifecycle events and progress updates
        // share the state of mWebViewEventHandler.
        mBridgeWebViewClient = new BridgeWebViewClient(mWebView);
        mBridgeWebViewClient.setEventHandler(mWebViewEventHandler);
        mCustomWebChromeClient = new ProgressChromeClient();
        mCustomWebChromeClient.setEventHandler(mWebViewEventHandler);
        mWebView.setWebViewClient(mBridgeWebViewClient);
        mWebView.setWebChromeClient(mCustomWebChromeClient);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Consuming every long press stops the web view's default long-press actions, such as text
        // selection.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

        // Back key presses that reach the web view step back through its history; when there is no
        // history, returning false lets the activity handle the key.
        mWebView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                            return true;
                        }
                    }
                }
                return false;
            }

        });

        return mWebView;
    }

    private ProgressBar progressBarViewBuilder(Context context) {
        String progressbarTintColor = mConfigParser.getContentProgressbarColor("#FFB0F1FF");
        // The height getter receives a 4 dp value already converted to pixels, and its result is
        // passed to the factory as the bar height.
        int progressbarTintHeight = mConfigParser.getConfigContentProgressbarHeight(ScreenUtil.dip2px(context, 4));
        ProgressBar progressBar = ProgressBarFactory.createProgressBar(context,
                Color.parseColor(progressbarTintColor),
                Color.parseColor("#FFFFFFFF"),
                progressbarTintHeight);

        progressBar.setMinimumHeight(ScreenUtil.dip2px(context, 1));
        progressBar.setIndeterminate(false);
        // A max of 100 matches WebChromeClient progress values, which run from 0 to 100.
        progressBar.setMax(100);

        return progressBar;
    }

    private BridgeWebViewClient mBridgeWebViewClient;
    private ProgressChromeClient mCustomWebChromeClient;

    /**
     * 出错时显示布局
     */
    private RelativeLayout errorViewBuilder(Context context) {
        // Full-frame panel that centers a tip line and a retry button; onReceivedError shows it
        // and onPageStarted hides it again.
        RelativeLayout errorLayout = new RelativeLayout(context);
        FrameLayout.LayoutParams errorLayoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        errorLayout.setLayoutParams(errorLayoutParams);

        LinearLayout errorViewLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams layoutErrorLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutErrorLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        errorViewLayout.setLayoutParams(layoutErrorLayoutParams);
        errorViewLayout.setOrientation(LinearLayout.VERTICAL);

        errorLayout.addView(errorViewLayout);


        TextView errorViewTips = new TextView(context);
        LinearLayout.LayoutParams tipsErrorViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        tipsErrorViewParams.gravity = Gravity.CENTER_HORIZONTAL;
        errorViewTips.setLayoutParams(tipsErrorViewParams);
        errorViewTips.setGravity(Gravity.CENTER);
        errorViewTips.setTextSize(ScreenUtil.px2sp(context, mConfigParser.getContentErrorLayoutTipsTextSize(54)));
        errorViewTips.setTextColor(Color.parseColor(mConfigParser.getContentErrorLayoutTipsTextStateNormalColor("#ff525252")));
        // Fixed tip text asking the user to check the network connection and retry.
        errorViewTips.setText("网络连接失败，请检查后重试");
        errorViewLayout.addView(errorViewTips);

        // background selector
        StateListDrawable reloadBg = new StateListDrawable();
        GradientDrawable bgNormal = new GradientDrawable();
        bgNormal.setColor(Color.parseColor(mConfigParser.getContentErrorLayoutReloadBackgroundStateNormalColor("#ff43cb94")));
        // Rounds all four corners of the retry button background by 5 dp, in both press states.
        bgNormal.setCornerRadii(new float[] { ScreenUtil.dip2px(this, 5),
                ScreenUtil.dip2px(this, 5), ScreenUtil.dip2px(this, 5),
                ScreenUtil.dip2px(this, 5), ScreenUtil.dip2px(this, 5),
                ScreenUtil.dip2px(this, 5), ScreenUtil.dip2px(this, 5),
                ScreenUtil.dip2px(this, 5) });

        GradientDrawable bgPressesed = new GradientDrawable();
        bgPressesed.setColor(Color.parseColor(mConfigParser.getContentErrorLayoutReloadBackgroundStatePressedColor("#ff43cb94")));
        bgPressesed.setCornerRadii(new float[] { ScreenUtil.dip2px(this, 5),
                ScreenUtil.dip2px(this, 5), ScreenUtil.dip2px(this, 5),
                ScreenUtil.dip2px(this, 5), ScreenUtil.dip2px(this, 5),
                ScreenUtil.dip2px(this, 5), ScreenUtil.dip2px(this, 5),
                ScreenUtil.dip2px(this, 5) });
        // The pressed drawable goes first, for the same first-match reason as the icon selectors.
        reloadBg.addState(new int[] { android.R.attr.state_pressed },
                bgPressesed);
        reloadBg.addState(new int[] {}, bgNormal);

        // text selector
        ColorStateList textSelector = new ColorStateList(new int[][] {
                new int[] { android.R.attr.state_pressed }, new int[] {} },
                new int[] { Color.parseColor(mConfigParser.getContentErrorLayoutReloadTextStatePressedColor("#ff007ea8")),
                        Color.parseColor(mConfigParser.getContentErrorLayoutReloadTextStateNormalColor("#ffffffff")) });

        StateListDrawable reloadDrawable = new StateListDrawable();
        final int strokeWidth = ScreenUtil.dip2px(context, 3);
        final String pressedColor = mConfigParser.getContentErrorLayoutReloadDrawableStatePressedColor("#FF007EA8");
        final String normalColor = mConfigParser.getContentErrorLayoutReloadDrawableStateNormalColor("#FFFFFFFF");
        reloadDrawable.addState(new int[]{android.R.attr.state_pressed}, new IconDrawable(new IconDrawable.DrawCallback() {
            @Override
            public void render(Canvas canvas, RectF rect, Paint paint) {
                IconDrawable.drawRefreshArrow(canvas, rect, paint, strokeWidth, pressedColor);
            }
        }));

        reloadDrawable.addState(new int[]{}, new IconDrawable(new IconDrawable.DrawCallback() {
            @Override
            public void render(Canvas canvas, RectF rect, Paint paint) {
                IconDrawable.drawRefreshArrow(canvas, rect, paint, strokeWidth, normalColor);
            }
        }));


        mReload = new TextView(context);
        LinearLayout.LayoutParams reloadLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ScreenUtil.dip2px(context, 32));
        reloadLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        reloadLayoutParams.topMargin = ScreenUtil.dip2px(context, 30);
        mReload.setLayoutParams(reloadLayoutParams);
        mReload.setPadding(ScreenUtil.dip2px(context, 16), 0,
                ScreenUtil.dip2px(context, 16), 0);
        mReload.setCompoundDrawablePadding(ScreenUtil.dip2px(context, 8));

        // setCompoundDrawables uses the drawable's own bounds, so they must be set to 18 by 18 dp
        // first or the icon would have zero size.
        reloadDrawable.setBounds(0, 0,
                ScreenUtil.dip2px(context, 18),
                ScreenUtil.dip2px(context, 18));

        mReload.setCompoundDrawables(reloadDrawable, null, null, null);
        mReload.setGravity(Gravity.CENTER);
        mReload.setTextColor(textSelector);
        mReload.setSingleLine(true);
        // 48 is a pixel size converted to sp, matching how the other text sizes are handled.
        mReload.setTextSize(ScreenUtil.px2sp(context, 48.0F));
        mReload.setText("点击重试");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mReload.setBackground(reloadBg);
        } else {
            mReload.setBackgroundDrawable(reloadBg);
        }

        mReload.setClickable(true);
        errorViewLayout.addView(mReload);

        return errorLayout;
    }

    /**
     * A zero-width view with weight 1; the two instances around the caption share the free width
     * equally, which centers the caption between the back and close buttons.
     */
    private View holderHorizontalViewBuilder(Context context) {
        View holderView = new View(context);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(0, 1);
        linearParams.weight = 1;
        holderView.setLayoutParams(linearParams);
        return holderView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The config must be read before anything else, because every view builder queries
        // mConfigParser.
        Intent intent = getIntent();
		String title = "";
        if (intent != null) {
            mConfigParameters = intent.getParcelableExtra(INTENT_KEY_CONFIG);
            mExtrasParameters = intent.getParcelableExtra(INTENT_KEY_EXTRAS);

            mConfigParser = new H5ConfigParser(mConfigParameters);
            mUrl = mConfigParser.getUrl();
			title = mConfigParser.getCaption();
        } else {
            mUrl = "";
        }
		mTitle = title;
		
        // 设置横竖屏
        int requestedOrientation = this.getResources().getConfiguration().orientation;
        // Locks the activity to whatever orientation it has when created, so the screen does not
        // rotate while the page is shown.
        if (requestedOrientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }


		// super.onCreate runs after the orientation request, so the locked orientation applies
		// from the start.
		super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Keeps a dialog-styled window from closing when the user touches outside it.
            this.setFinishOnTouchOutside(false);
        }



        // initView assigns mLayoutTitle, the buttons, mProgressBar, mReload and mWebView, so the
        // visibility calls and initEvent below depend on it running first.
        View contentView = initView();

        if (mConfigParser.isShowCaption()) {
            mLayoutTitle.setVisibility(View.VISIBLE);
        } else {
            mLayoutTitle.setVisibility(View.GONE);
        }

        mOptionalBack.setVisibility(View.INVISIBLE);
        if (mConfigParser.isShowOptionalClose()) {
            mOptionalClose.setVisibility(View.VISIBLE);
        } else {
            mOptionalClose.setVisibility(View.INVISIBLE);
        }

        // Progress starts hidden at 0; onProgressChanged shows the bar once loading reports less
        // than 90.
        mProgressBar.setVisibility(View.GONE);
        mProgressBar.setProgress(0);

        this.setContentView(contentView);

        // Subclasses get the current configuration once here, after the content view is set.
        configurationView(getResources().getConfiguration());
        initEvent();

        if (mCaption != null) {
            mCaption.setText(mTitle);
        }
        // Loading starts last, after the listeners and bridge handler are attached.
        navigate();

    }

    /**
     * Called by both the title bar close button and the optional overlay close button.
     */
    protected abstract void closeClick();

    protected abstract void backClick();

    protected abstract void configurationView(Configuration newConfig);

    /**
     * Assembles the title row as back, spacer, caption, spacer, close, then stacks it above the
     * content frame in the root layout.
     */
    protected View initView() {
        LinearLayout rootLayout = rootLayoutBuilder(this);

        mLayoutTitle = titleLayoutBuilder(this);
        mBack = backViewBuilder(this);
        mClose = closeViewBuilder(this);
        mCaption = titleViewBuilder(this);

        View standbyDrawableBack = holderHorizontalViewBuilder(this);
        View standbyDrawableRight = holderHorizontalViewBuilder(this);
        FrameLayout contentLayout = contentViewBuilder(this);

        mLayoutTitle.addView(mBack);
        mLayoutTitle.addView(standbyDrawableBack);
        mLayoutTitle.addView(mCaption);
        mLayoutTitle.addView(standbyDrawableRight);
        mLayoutTitle.addView(mClose);

        rootLayout.addView(mLayoutTitle);
        rootLayout.addView(contentLayout);

        return rootLayout;
    }

    /**
     * Both back buttons route to backClick and both close buttons to closeClick, while the retry
     * button reloads the page.
     */
    protected void initEvent() {
        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backClick();
            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeClick();
            }
        });

        mOptionalBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backClick();
            }
        });


        mOptionalClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeClick();
            }
        });


        mReload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reload();
            }
        });

        // Bridge messages with no specific handler go to a DefaultBridgeHandler.
        mWebView.setDefaultHandler(new DefaultBridgeHandler());
    }

    /**
     * 加载URL
     */
    protected void navigate() {
        // POST sends the configured parameters; GET or an empty method loads the URL directly; any
        // other method value loads nothing.
        String method = this.mConfigParser.getMethod();
        if ("POST".equalsIgnoreCase(method)) {
            post();
        } else if ("GET".equalsIgnoreCase(method) || TextUtils.isEmpty(method)) {
            get();
        }
    }

    private void post() {
        String postUrl = mConfigParser.getUrl();
        String params = mConfigParser.getParameters();

        // getBytes encodes the parameter string with the platform default charset to form the
        // request body.
        mWebView.postUrl(postUrl, params.getBytes());
    }

    private void get() {

        String strUrl = mConfigParser.getUrl();
        mWebView.loadUrl(strUrl);

    }

    private void reload() {
        if (mWebView != null) {
            // When the web view has neither a current nor an original URL, for example when
            // nothing has loaded yet, the configured URL is loaded again by GET; otherwise
            // WebView.reload repeats the current page.
            if (TextUtils.isEmpty(mWebView.getUrl())
                    && TextUtils.isEmpty(mWebView.getOriginalUrl())) {
                mWebView.loadUrl(mUrl);
            } else {
                mWebView.reload();
            }
        }
    }

}
