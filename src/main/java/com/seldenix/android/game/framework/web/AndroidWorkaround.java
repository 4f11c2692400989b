/*
 * Shrinks the activity's root content view while the soft keyboard covers a large part of the
 * screen, and restores it when the keyboard goes away. The constructor takes the first child of
 * the content frame, registers a global layout listener on it, and keeps its FrameLayout params.
 * After that, every layout pass calls possiblyResizeChildOfContent, which compares the visible
 * height with the last one seen and rewrites the params' height. assistActivity replaces the
 * single static instance on each call.
 */
package com.seldenix.android.game.framework.web;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidWorkaround {

    private View mChildOfContent;
    private int mUsableHeightPrevious;
    private FrameLayout.LayoutParams mFrameLayoutParams;
    private FrameLayout.LayoutParams mWebFrameLayoutParams;
    private FrameLayout mContent;
    private Activity mActivity;
    public static AndroidWorkaround sWorkaround;

    private AndroidWorkaround(Activity activity, X5WebView webView) {
        try {
            this.mActivity = activity;
            mContent =  activity.findViewById(android.R.id.content);
            mChildOfContent = mContent.getChildAt(0);
            // Registration and the params lookup share one try block, so a content frame with no
            // child only prints the exception and leaves the instance without a listener.
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListenerImpl());
            mFrameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void assistActivity(Activity activity, X5WebView webView) {
        sWorkaround = new AndroidWorkaround(activity, webView);
    }

    /**
     * Gives the visible frame height, plus the status bar offset on KitKat and later. Example:
     * frame top 60 and bottom 1200 with a status bar of 60 gives 1200; before KitKat it gives
     * 1140.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int statusHeight = r.top;// 状态栏高度
        Rect frameRect = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(frameRect);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return frameRect.bottom - frameRect.top + statusHeight;
        } else {
            return (frameRect.bottom - frameRect.top);
        }
    }

    class OnGlobalLayoutListenerImpl implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            possiblyResizeChildOfContent();
        }
    }

    private void possiblyResizeChildOfContent() {
        try {
            int usableHeightNow = computeUsableHeight();
            // requestLayout below fires another global layout, and this equality check makes that
            // pass a no-op instead of a loop.
            if (usableHeightNow != mUsableHeightPrevious) {
                int heightDecorView = mChildOfContent.getRootView().getHeight(); // 屏幕高度
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    Rect r = new Rect();
                    mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                    heightDecorView -= r.top; // 屏幕高度减去状态栏高度，即Content区域高度
                }
                int heightDifference = heightDecorView - usableHeightNow; // 键盘高度
                // The keyboard counts as shown only when the hidden part exceeds a fifth of the
                // root height. Example: root 1920 and usable 1100 give a difference of 820, which
                // is over 384, so the height becomes 1100; a difference of 100 restores 1920.
                if (heightDifference > (heightDecorView / 5)) {
                    mFrameLayoutParams.height = heightDecorView - heightDifference;  // 布局高度变为Content区域高度减去键盘高度
                } else {
                    mFrameLayoutParams.height = heightDecorView;  // 布局高度变回Content区域高度
                }
                mChildOfContent.requestLayout();
                // mUsableHeightPrevious starts at 0, so the first layout pass always sets a
                // height.
                mUsableHeightPrevious = usableHeightNow;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View getView() {
        return mChildOfContent;
    }

}
