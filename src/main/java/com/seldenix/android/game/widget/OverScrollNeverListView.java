/*
 * A ListView that never shows over-scroll effects and is never measured taller than 128 dp. Each
 * constructor sets the over-scroll mode unless it runs in the layout editor.
 */
package com.seldenix.android.game.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.seldenix.android.game.util.ScreenUtil;

/**
 * 关闭OverScroll设置（对Android 2.3以上的OverScroll有效）的ListView
 */
public class OverScrollNeverListView extends ListView {

	public OverScrollNeverListView(Context context) {
		super(context);
		if (isInEditMode()) {
			return;
		}

		// setOverScrollMode exists only from API 9, so older systems skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			this.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
	}

	public OverScrollNeverListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode()) {
			return;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			this.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
	}

	public OverScrollNeverListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (isInEditMode()) {
			return;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			this.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's height spec is dropped: AT_MOST lets the list shrink to its rows but caps
		// it at 128 dp, so longer content scrolls within that height.
		int expandSpec = MeasureSpec.makeMeasureSpec(ScreenUtil.dip2px(getContext(), 128), MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
