/*
 * Contract a web view host fulfils so clients can reach its context, drive its loading dialog and
 * add child views.
 */
package com.seldenix.android.game.framework.web;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface IX5WebView {

    Context getX5WebViewContext();

    void showLoadingDialog();

    void closeLoadingDialog();

    void loadingDialogChange(final String message);

    void addChildView(View childView, ViewGroup.LayoutParams layoutParams);
}
