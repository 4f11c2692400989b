/*
 * Draws a WebView clipped to a rounded rectangle whose corners default to 5 dp each. Every
 * constructor calls init to set the radii, onMeasure keeps the measured size, and onDraw clips to
 * that size at the current scroll position before the page is drawn.
 */
package com.seldenix.android.game.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.seldenix.android.game.util.ScreenUtil;

/**
 * 创建圆角布局
 */
public class CornersWebView extends WebView {
	private float[] radii; // 四个圆角的半径，依次为左上角xy半径，右上角，右下角，左下角
	private int width;
	private int height;

	public CornersWebView(Context context) {
		super(context);
		init(context, null);
	}

	public CornersWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CornersWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	/**
	 * attrs is accepted but not read; the radii are always the fixed defaults until setCorners is
	 * called.
	 */
	private void init(Context context, AttributeSet attrs) {
		radii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
		float topLeft = ScreenUtil.dip2px(context, 5);
		float topRight = ScreenUtil.dip2px(context, 5);
		float bottomLeft = ScreenUtil.dip2px(context, 5);
		float bottomRight = ScreenUtil.dip2px(context, 5);
		setCorners(topLeft, topRight, bottomRight, bottomLeft);
	}

	/**
	 * Same corner layout as the radii array: x and y radius share one value per corner, and the
	 * change shows on the next draw.
	 */
	public void setCorners(float topLeft, float topRight, float bottomRight, float bottomLeft) {
		radii[0] = radii[1] = topLeft;
		radii[2] = radii[3] = topRight;
		radii[4] = radii[5] = bottomRight;
		radii[6] = radii[7] = bottomLeft;
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		int x = getScrollX();
		int y = getScrollY();

		Path path = new Path(); // 创建Path
		// The canvas here is in content coordinates, offset by the scroll, so the clip must follow
		// the visible window: scrolled 300 px down with height 800, the rectangle spans top 300 to
		// bottom 1100.
		RectF rect = new RectF(x, y, x + width, y + height); // 需要裁剪的区域
		path.addRoundRect(rect, radii, Path.Direction.CW);
		canvas.clipPath(path);

		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width = getMeasuredWidth();
		height = getMeasuredHeight();
	}

}
