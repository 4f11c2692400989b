/*
 * Wraps icon drawing in a Drawable whose draw step is supplied as a callback, and offers static
 * helpers that stroke a chevron, a cross or a circular refresh arrow into a given rect with a
 * given paint. setBounds keeps a float copy of the bounds. Each draw copies that copy into a
 * reused drawRect and passes it with the shared paint to the callback. The helpers can then inset
 * or offset the rect in place without changing the stored bounds. When a callback is set,
 * setBounds must run before draw, because bounds starts out null.
 */
package com.seldenix.android.game.component;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class IconDrawable extends Drawable {
    private RectF bounds;
    private DrawCallback callback = null;
    /**
     * Scratch rect reset from bounds on every draw and handed to the callback, which may change it
     * freely.
     */
    private RectF drawRect = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
    /**
     * Shared paint: opaque black, 1px stroke, antialiased; setAlpha and setColorFilter act on it,
     * and helpers overwrite its color, width, cap and style.
     */
    private Paint paint = new Paint();

    public IconDrawable(IconDrawable.DrawCallback callback) {
        this.paint.setARGB(255, 0, 0, 0);
        this.paint.setStrokeWidth(1.0F);
        this.paint.setAntiAlias(true);
        this.callback = callback;
    }

    public static void drawChevron(Canvas canvas, RectF rect, Paint paint, float lineWeight, int color) {
        // Keeps the middle third in each direction, so a 90x90 rect becomes a centered 30x30 one.
        rect.inset(rect.width() / 3.0F, rect.height() / 3.0F);
        // Moves the shrunken rect left by a quarter of its new width (7.5 in the 30x30 case).
        rect.offset(rect.width() / 4.0F * -1.0F, 0.0F);
        paint.setStrokeWidth(lineWeight);
        paint.setStrokeCap(Cap.ROUND);
        // Two segments, top-right to center and center to bottom-right, form a chevron with its
        // point on the left.
        float[] pts = new float[]{rect.right, rect.top, rect.centerX(), rect.centerY(), rect.centerX(), rect.centerY(), rect.right, rect.bottom};
        paint.setColor(color);
        canvas.drawLines(pts, paint);
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    public static void drawChevron(Canvas canvas, RectF rect, Paint paint, float lineWeight, String color) {
        drawChevron(canvas, rect, paint, lineWeight, Color.parseColor(color));
    }

    public static void drawCross(Canvas canvas, RectF rect, Paint paint, float lineWeight, int color) {
        paint.setColor(color);
        paint.setStrokeWidth(lineWeight);
        paint.setStrokeCap(Cap.ROUND);
        rect.inset(rect.width() / 3.0F, rect.height() / 3.0F);
        // The two diagonals of the inset rect, top-left to bottom-right and top-right to
        // bottom-left.
        float[] pts = new float[]{rect.left, rect.top, rect.right, rect.bottom, rect.right, rect.top, rect.left, rect.bottom};
        canvas.drawLines(pts, paint);
    }

    public static void drawCross(Canvas canvas, RectF rect, Paint paint, float lineWeight, String color) {
        drawCross(canvas, rect, paint, lineWeight, Color.parseColor(color));
    }

    public static void drawRefreshArrow(Canvas canvas, RectF rect, Paint paint, float lineWeight, int color) {
        paint.setColor(color);
        paint.setStrokeWidth(lineWeight);
        paint.setStrokeCap(Cap.BUTT);
        paint.setStyle(Style.STROKE);
        // Assumes a circle whose radius is half the rect width.
        double radius = (rect.right - rect.left) / 2.0F;
        // Horizontal gap between the rect's right edge and the circle point at the first angle; it
        // sets the arrowhead leg length.
        float offset = rect.right - (float)(radius * Math.cos(5.495000362396240D) + rect.centerX());
        float arrowDisplacement = (float)(radius * Math.cos(5.887499809265137D) + rect.centerX());
        float arrowYDisp = (float)(radius * Math.sin(5.887499809265137D) + rect.centerY());
        // Open arc (no center wedge) starting at 22.5 degrees clockwise from three o'clock and
        // sweeping 315 degrees, which leaves a 45-degree gap on the right.
        canvas.drawArc(rect, 22.5F, 315.0F, false, paint);
        // The stroke style set above would draw only the triangle's outline, so the arrowhead is
        // filled here.
        paint.setStyle(Style.FILL_AND_STROKE);
        Path path = new Path();
        // Right triangle with its corner on the circle point, one leg running up and one left,
        // each offset long.
        path.moveTo(arrowDisplacement, arrowYDisp);
        path.lineTo(arrowDisplacement, arrowYDisp - offset);
        path.lineTo(arrowDisplacement - offset, arrowYDisp);
        path.close();
        canvas.drawPath(path, paint);
    }

    public static void drawRefreshArrow(Canvas canvas, RectF rect, Paint paint, float lineWeight, String color) {
        drawRefreshArrow(canvas, rect, paint, lineWeight, Color.parseColor(color));
    }

    public void draw(Canvas canvas) {
        if (this.callback != null) {
            // Copying each frame stops changes a helper made in the previous frame from building
            // up.
            this.drawRect.set(this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.bottom);
            this.callback.render(canvas, this.drawRect, this.paint);
        }
    }

    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // The float copy is what draw reads.
        this.bounds = new RectF(left, top, right, bottom);
    }

    public void setColorFilter(ColorFilter cf) {
        this.paint.setColorFilter(cf);
    }

    public interface DrawCallback {
        void render(Canvas canvas, RectF rect, Paint paint);
    }
}
