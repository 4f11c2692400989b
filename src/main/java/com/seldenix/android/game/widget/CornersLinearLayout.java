/*
 * Draws a LinearLayout with rounded corners by clipping the canvas to a rounded rectangle before
 * the normal drawing. onMeasure stores the measured size, setCorners fills the per-corner radii,
 * and onDraw joins both in a new Path on every draw; the constructor starts every corner at 16 dp.
 */
package com.seldenix.android.game.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.seldenix.android.game.util.ScreenUtil;

/**
 * 创建圆角布局
 */
public class CornersLinearLayout extends LinearLayout {
	private int width;
	private int height;
	private float[] radii; // 四个圆角的半径，依次为左上角xy半径，右上角，右下角，左下角

	public CornersLinearLayout(Context context) {
		this(context, null);
	}

	public CornersLinearLayout(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CornersLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// Path.addRoundRect needs exactly eight values, one x and y pair per corner.
		radii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
		float radius = ScreenUtil.dip2px(context, 16);
		setCorners(radius, radius, radius, radius);
	}

	/**
	 * The same value goes to the x and y radius of each corner, so corners are circular. Nothing
	 * is invalidated here, so new radii show on the next draw.
	 */
	public void setCorners(float topLeft, float topRight, float bottomRight, float bottomLeft) {
		radii[0] = radii[1] = topLeft; // 左上
		radii[2] = radii[3] = topRight; // 右上
		radii[4] = radii[5] = bottomRight; // 右下
		radii[6] = radii[7] = bottomLeft; // 左下
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		int x = getScrollX();
		int y = getScrollY();

		Path path = new Path(); // 创建Path
		RectF rect = new RectF(0, y, x + width, y + height); // 需要裁剪的区域
		path.addRoundRect(rect, radii, Path.Direction.CW);
		canvas.clipPath(path);

		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Kept for onDraw, which builds its clip rectangle from this size.
		width = getMeasuredWidth();
		height = getMeasuredHeight();
	}

}
