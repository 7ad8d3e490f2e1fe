/*
 * Draws an image span shifted by fixed x and y offsets, with the drawable's bottom edge placed at
 * the line bottom minus offsetY. It is raised further by the font descent when any character of
 * the text passed to draw is a letter or digit.
 */
package com.duowan.duanzishou.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public final class CenteredImageSpan extends ImageSpan {
    private float offsetX;
    private float offsetY;
    private Context context;

    public CenteredImageSpan(Context context, Drawable drawable, float offsetX, float offsetY) {
        super(drawable, ALIGN_BASELINE);
        this.context = context;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
	public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        // Saving here and restoring after drawing keeps the translation from shifting later
        // drawing on the same canvas.
        canvas.save();
        // With bottom 40, bounds bottom 20 and offsetY 2, transY is 18, so the image covers 18 to
        // 38.
        float transY = bottom - drawable.getBounds().bottom - this.offsetY;
        // lift the image above the descent when the text contains letters or digits
        if (this.mVerticalAlignment == ALIGN_BASELINE) {
        	int length = text.length();
            for (int i = 0; i < length; i++) {
                if (Character.isLetterOrDigit(text.charAt(i))) {
                	transY -= paint.getFontMetricsInt().descent;
                    break;
                }
            }
        }
        canvas.translate(this.offsetX + x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
