/*
 * Spinner view that draws two balls on opposite sides of its centre and turns them 6 degrees per
 * frame while visible.
 */
package com.zalnevex.hyrbird.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TwoBallRotationProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float angle;

    public TwoBallRotationProgressBar(Context context) {
        this(context, null);
    }

    public TwoBallRotationProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The ball radius is a quarter of the smaller half-size, and the balls orbit at twice
        // that. A 200 by 100 view gives centre (100, 50), r 12.5 and an orbit of 25.
        float r = Math.min(cx, cy) / 4f;
        double a = Math.toRadians(angle);
        float dx = (float) Math.cos(a) * r * 2, dy = (float) Math.sin(a) * r * 2;
        paint.setColor(0xFFFF6A3D);
        canvas.drawCircle(cx + dx, cy + dy, r, paint);
        paint.setColor(0xFF3DA5FF);
        canvas.drawCircle(cx - dx, cy - dy, r, paint);
        angle = (angle + 6) % 360;
        // Each draw schedules the next, so the animation stops once the view is not VISIBLE and
        // resumes only when something invalidates it again.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
