/*
 * Shows a web page (a notice) in a full-width dialog that may or may not be closable. The notice
 * status and URL come from the fragment arguments or saved state. A status of "ON_ALLOW_CLOSE"
 * makes the dialog closable and shows a close button. The back key first steps back through web
 * history, and otherwise closes the dialog only when it is closable. Two back presses within 1.5
 * seconds send "call_channel_exit" to the callback instead. A chrome client drives the progress
 * bar, and the WebView is torn down when the view is destroyed.
 */
package com.common.gamesdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.common.gamesdk.common.ui.ResourceHelper;
import com.common.gamesdk.common.utils_base.callback.ResultCallback;
import com.common.gamesdk.common.utils_base.utils.LogUtils;
import com.seldenix.android.game.widget.Html5WebView;

public class H5WebDialogFragment extends BaseDialogFragment {
    private static final String TAG = "H5WebDialogFragment";
    private LinearLayout webRoot;
    private FrameLayout webContainer;
    private ProgressBar progressBar;
    private Button closeButton;
    private Html5WebView webView;
    /**
     * Receives "call_channel_exit" on a quick double back press; it may be null, in which case the
     * double press does nothing.
     */
    private ResultCallback callback;

    public final void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /*
     * 上次按返回键的时间
     */
    private long lastBackPressTime;
    /**
     * 是否可以关闭
     */
    boolean closable = true;
    /**
     * 公告状态 是否允许关闭为 ON_ALLOW_CLOSE 不允许关闭为其他
     */
    private String noticeStatus;
    /**
     * 公告连接
     */
    private String url;
    /**
     * 监听返回事件
     */
    private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only ACTION_DOWN of the back key is handled and consumed; the matching ACTION_UP and
            // other keys return false.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Example: presses at 1000 and 2000 ms differ by 1000 < 1500, so the second
                // triggers the exit callback; a press at 2600 after one at 1000 falls through to
                // the web-history or close branch.
                if (System.currentTimeMillis() - lastBackPressTime < 1500) {
                    /**
                     * 退出当前界面
                     */
                    if (callback != null) {
                        callback.onSuccess("call_channel_exit");
                    }
                } else {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        closeDialog(closable);
                    }
                }
                // Updated on every handled press, so each press is timed against the previous one,
                // not against the first of a series.
                lastBackPressTime = System.currentTimeMillis();
                return true;
            }
            return false;
        }
    };

    /**
     * Reuses a fragment already registered under the class name; args are applied only to a newly
     * created one, so a reused fragment keeps its earlier URL and status.
     */
    public static H5WebDialogFragment newInstance(Activity activity,
                                                  FragmentManager fragmentManager, Bundle args) {
        H5WebDialogFragment fragment = null;
        Fragment oldFragment = fragmentManager.findFragmentByTag(H5WebDialogFragment.class
                .getName());
        if (oldFragment == null) {
            fragment = (H5WebDialogFragment) Fragment.instantiate(activity, H5WebDialogFragment.class
                    .getName());
            fragment.setArguments(args);
            fragment.setStyle(DialogFragment.STYLE_NORMAL,
                    ResourceHelper.getStyleId(activity, "zqsdk_top_dialog"));
            // Starts non-cancelable; setClosable in initViews may later make it cancelable once
            // the notice status is known.
            fragment.setCancelable(false);
        } else {
            fragment = (H5WebDialogFragment) oldFragment;
        }
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // The window is stretched to the full screen width, given a transparent background
                // and no dimming, and centered. The same attributes object is then applied with
                // setAttributes so the window picks up the changes.
                window.getAttributes().width = dm.widthPixels; //设置宽度  
                window.setBackgroundDrawable(new ColorDrawable(0x00000000));
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.dimAmount = 0.0f;
                window.getAttributes().gravity = Gravity.CENTER;
                window.setAttributes(lp);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //根据名称获取布局文件id
        Integer layout_id = ResourceHelper.getLayoutId(getActivity(), "zqsdk_webview_layout");
        View view = inflater.inflate(layout_id, container, false);
        // Must run before initViews, which reads closable and url.
        restoreArguments(getArguments(), savedInstanceState);
        initViews(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Status and URL are saved so a re-created fragment without arguments can restore them.
        outState.putString("notice_status", this.noticeStatus);
        outState.putString("url", this.url);
        super.onSaveInstanceState(outState);
    }

    private void restoreArguments(Bundle arguments, Bundle savedInstanceState) {
        // Arguments win over saved state; savedInstanceState is used only when no arguments were
        // set. If neither bundle exists, closable stays true and url stays null.
        Bundle bundle = arguments != null ? arguments : savedInstanceState;
        if (bundle != null) {
            noticeStatus = bundle.getString("notice_status");
            closable = "ON_ALLOW_CLOSE".equals(noticeStatus);
            url = bundle.getString("url");
            LogUtils.debug_d(TAG, "[ZQPOLYSDK]-getParameter-mUrl:" + url);
        }
    }

    /**
     * 初始化控件 设置控件监听 绑定webview
     */
    private void initViews(View view) {
        if (view != null) {
            webRoot = (LinearLayout) view.findViewById(
                    ResourceHelper.getId(getActivity(), "zq_web_root")
            );
            webContainer = (FrameLayout) view.findViewById(
                    ResourceHelper.getId(getActivity(), "zq_web_layout")
            );
            progressBar = (ProgressBar) view.findViewById(
                    ResourceHelper.getId(getActivity(), "zq_pgb_process")
            );
            closeButton = (Button) view.findViewById(
                    ResourceHelper.getId(getActivity(), "zq_bt_close_dialog")
            );
        }
        // Applies the closable flag to cancelability and to the close button's visibility before
        // any listener can fire.
        setClosable(closable);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The WebView is created in code and added to the container to fill it, so it can be
        // detached and destroyed in onDestroyView.
        webView = new Html5WebView(getActivity());
        webView.setLayoutParams(params);
        webContainer.addView(webView);


        if (getDialog() != null) {
            // Without this listener the back key would use the dialog's default handling instead
            // of the history, close and double-press rules.
            getDialog().setOnKeyListener(keyListener);
        }

        // Tapping the root area closes the dialog only when it is closable; otherwise it just
        // keeps it non-cancelable.
        webRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                closeDialog(closable);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Dismisses without checking closable; the button is hidden when the notice is not
                // closable.
                dismiss();
            }
        });

        webView.setWebChromeClient(new ProgressChromeClient());
        webView.loadUrl(url);
    }

    /*
     * 设置是否可以关闭
     */
    private void setClosable(boolean closable) {
        // Cancelability governs the dialog's built-in cancel paths; the back key is already
        // consumed by keyListener.
        setCancelable(closable);
        closeButton.setVisibility(closable ? View.VISIBLE : View.GONE);
    }

    /*
     * 是否可以关闭
     */
    private void closeDialog(boolean closable) {
        // When not closable, the dialog stays open and is set non-cancelable again.
        if (closable) {
            dismiss();
        } else {
            setCancelable(false);
        }
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        super.show(fragmentManager, tag);
    }

    /**
     * 处理加载进度
     */
    private final class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The bar is made visible on every update and hidden again only when progress reaches
            // 100.
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            // Loading a blank page and clearing history stops the current page before the view is
            // detached from its parent and destroyed. Nulling the field keeps the back-key
            // listener from using a destroyed view.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

}
