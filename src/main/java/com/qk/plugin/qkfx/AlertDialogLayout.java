/*
 * Builds its view tree in code, without XML: a white vertical column, centred horizontally,
 * holding one close button, plus the layout params the dialog uses to size it.
 */
package com.qk.plugin.qkfx;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Body of the qkfx AlertDialog: the close button (id 10004) the dialog looks up.
 */
public class AlertDialogLayout extends LinearLayout {

	public AlertDialogLayout(Activity context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setBackgroundColor(Color.WHITE);
		// Values are in pixels, so the margin looks smaller on denser screens.
		setPadding(32, 32, 32, 32);

		Button close = new Button(context);
		close.setId(10004);
		close.setText("关闭");
		addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Returns a new object on each call: full parent width, with the height wrapping the button.
	 */
	public ViewGroup.LayoutParams getMyLayoutParams() {
		return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
