/*
 * Sets up a CornersWebView for in-app HTML5 pages: init fills WebSettings, then installs a chrome
 * client and a view client that keep all navigation inside this view. Settings are applied in
 * order, so later calls win: configureCache replaces the cache mode set just before it, and
 * configureSettings leaves multiple windows off. JavaScript, DOM storage, database and app cache
 * are on, and " XSDK-ANDROID" is appended to the user agent.
 */
package com.seldenix.android.game.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seldenix.android.game.util.NetworkUtil;

import java.io.File;

public class Html5WebView extends CornersWebView {
	private Context mContext;

	public Html5WebView(Context context) {
		super(context);
		init(context);
	}

	public Html5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public Html5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init(Context context) {
		// Must be assigned before configureCache, which reads mContext for the network check and
		// the cache directory.
		mContext = context;

		WebSettings webSettings = this.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setUserAgentString(webSettings.getUserAgentString() + " XSDK-ANDROID");
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportMultipleWindows(true); // 允许使用多窗口
		configureCache(webSettings);

		configureSettings(webSettings);

		// 覆盖WebView默认通过第三方或者系统浏览器打开网页的方法
		this.setWebChromeClient(new ChromeClient());
		this.setWebViewClient(new ViewClient());
	}

	/** 配置不允许使用多窗口 */
	private void configureSettings(WebSettings webSettings) {
		webSettings.setSupportMultipleWindows(false); // 不允许使用多窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 允许 JavaScript 自动打开窗口
	}

	/** 配置缓存策略 */
	private void configureCache(WebSettings webSettings) {
		// Online the normal cache rules apply; offline, cached pages are used even if stale, and
		// the network is tried only when nothing is cached.
		if (NetworkUtil.isNetworkAvailable(mContext)) {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		File cacheDir = mContext.getCacheDir();

		// Storage features are turned on only when a cache directory exists, since the app cache
		// path points there.
		if (null != cacheDir) {
			String cacheDirPath = cacheDir.getAbsolutePath();
			webSettings.setDomStorageEnabled(true);
			webSettings.setDatabaseEnabled(true);
			webSettings.setAppCacheEnabled(true);
			webSettings.setAppCachePath(cacheDirPath);
		}
	}

	static class ChromeClient extends WebChromeClient {

		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {/**使用js新打开页面的处理办法*/
			// Handing back this same view makes a page opened by script load into the current
			// WebView rather than a new one; sending resultMsg completes the request.
			WebView.WebViewTransport webViewTransport = (WebView.WebViewTransport) resultMsg.obj;
			webViewTransport.setWebView(view);
			resultMsg.sendToTarget();
			return true;
		}

		@Override
		public void onGeolocationPermissionsHidePrompt() {
			super.onGeolocationPermissionsHidePrompt();
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {// 定位权限
			// Geolocation is always refused, and the third argument false means the refusal is not
			// remembered, so later requests ask again.
			callback.invoke(origin, false, false);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		@Override
		public void onReceivedIcon(WebView view, Bitmap icon) {
			super.onReceivedIcon(view, icon);
		}

	}

	static class ViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			// Returning true tells WebView the load has been handled here.
			return true;
		}
	}

}
