/*
 * Chrome client for the X5 web view that sends page events back to an X5WebViewPresenter. Progress
 * updates drive the presenter's loading dialog, and JavaScript alerts become native dialogs.
 * Prompts from URLs the presenter recognises go to the presenter. Popup windows open as a small
 * centred child WebView, but only while the presenter reports the small web view as displayed. The
 * presenter is the shared state; the custom-view fields are read only when a custom view is
 * hidden.
 */
package com.seldenix.android.game.framework.web;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.seldenix.android.game.framework.util.AppInfo;
import com.seldenix.android.game.framework.util.ResourcesUtil;

public class WebChromeClientImpl extends WebChromeClient {

    private static final String TAG = "WebChromeClientImpl";

    private X5WebViewPresenter mPresenter;
    private IX5WebChromeClient.CustomViewCallback mCallback;
    private View mVideoView;
    private View mNormalView;

    public WebChromeClientImpl(X5WebViewPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog,
                                  boolean isUserGesture, Message resultMsg) {
        // Returns true in both branches; when the small web view is not displayed, no WebView is
        // attached to the transport and resultMsg is never sent.
        if (X5WebViewPresenter.isSmallWebViewDisplayed()) {
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            // The child's onDraw allocates a Paint on every frame and draws a green "window" label
            // at (10, 10), which marks popup views visibly.
            WebView wv = new WebView(mPresenter.getContext()) {
                @SuppressLint("DrawAllocation")
                @Override
                protected void onDraw(Canvas canvas) {
                    super.onDraw(canvas);
                    Paint paint = new Paint();
                    paint.setColor(Color.GREEN);
                    paint.setTextSize(15);
                    String text = "window";
                    canvas.drawText(text, 10, 10, paint);
                }
            };
            wv.setWebViewClient(new ChildWebViewClient());
            // A fixed 400 by 600 pixel box, centred in the presenter's container.
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(400, 600);
            layoutParam.gravity = Gravity.CENTER;
            mPresenter.addView(wv, layoutParam);
            // The transport must hold the new view before sendToTarget hands it back to the
            // engine, which then loads the popup content into it.
            transport.setWebView(wv);
            resultMsg.sendToTarget();
        }
        return true;
    }

    /**
     * Keeps every navigation inside the same child view instead of handing it to the default
     * handling.
     */
    class ChildWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }


    @Override
    public void onHideCustomView() {
        if (null != mCallback) {
            mCallback.onCustomViewHidden();
            mCallback = null;
        }
        // Puts mNormalView back into the parent that held the video view. mCallback is cleared
        // above so a repeated hide does not notify twice.
        if (mVideoView != null) {
            ViewGroup parent = (ViewGroup) mVideoView.getParent();
            parent.removeView(mVideoView);
            parent.addView(mNormalView);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        AlertDialog.Builder builder = null;
        // On Honeycomb and later, the dialog theme is resolved by the style name "myCorDialog"
        // through ResourcesUtil.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(mPresenter.getContext(),
                    ResourcesUtil.getStyleId(mPresenter.getContext(), "myCorDialog"));
        } else {
            builder = new AlertDialog.Builder(mPresenter.getContext());
        }
        builder.setTitle(AppInfo.getAppName());
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton("确定", new JsAlertOnClickListener());
        builder.show();
        // Confirms right after show, so the page's alert() returns without waiting; the button
        // only dismisses the dialog.
        result.confirm();
        return true;
    }

    class JsAlertOnClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Only prompts from URLs the presenter treats as message channels are diverted. Returning
        // false for those leaves the prompt to the engine's default handling.
        if (!mPresenter.isMsgPrompt(url)) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        if (mPresenter.onJsPrompt(message, defaultValue)) {
            return true;
        }
        return false;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        // Example: progress 42 shows "42%" in the loading dialog, and 100 closes it.
        if (newProgress >= 100) {
            mPresenter.closeLoadingDialog();
        } else {
            mPresenter.loadingDialogChange(newProgress + "%");
        }
        super.onProgressChanged(webView, newProgress);
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
                                         WebStorage.QuotaUpdater quotaUpdater) {
        // Grants twenty times the requested size; a 5 MB request gets a quota of 100 MB.
        quotaUpdater.updateQuota(requiredStorage * 20);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> valueCallback,
                                     FileChooserParams fileChooserParams) {
        return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        // Asks for any openable content type and uses request code 1. If no picker app exists, the
        // exception is swallowed and the call continues to super.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("*/*");
        i.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            mPresenter.startActivityForResult(Intent.createChooser(i, "choose files"), 1);
        } catch (ActivityNotFoundException e) {
        }
        super.openFileChooser(uploadFile, acceptType, capture);
    }


}
