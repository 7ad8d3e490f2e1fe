/*
 * Draws a round progress ring: a full white circle with a blue arc over it that starts at 12
 * o'clock and sweeps clockwise in proportion to progress over max. setProgress stores both values
 * and requests a redraw.
 */
package com.duowan.duanzishou.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {

    private int max = 1;
    private int progress = 0;
    private int strokeWidth = 8;

    RectF rect = new RectF();
    Paint paint = new Paint();

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        // The ring fits the smaller side and sits at the top-left, so a 100 by 120 view draws in a
        // 100 px square.
        if (width != height) {
            width = Math.min(width, height);
            height = width;
        }

        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        canvas.drawColor(Color.TRANSPARENT);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        // Insetting by half the 8 px stroke keeps the whole stroke inside the view's bounds.
        rect.left = strokeWidth / 2;
        rect.top = strokeWidth / 2;
        rect.right = width - strokeWidth / 2;
        rect.bottom = height - strokeWidth / 2;

        canvas.drawArc(rect, -90, 360, false, paint);

        paint.setColor(Color.rgb(87, 135, 182));
        // Progress 3 of max 4 sweeps 270 degrees clockwise from -90, the top of the circle.
        canvas.drawArc(rect, -90, 360 * ((float) progress / max), false, paint);
    }

    public final void setProgress(int progress, int max) {
        this.max = max;
        this.progress = progress;
        invalidate();
    }
}
