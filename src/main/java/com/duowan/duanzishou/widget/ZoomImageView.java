/*
 * Shows one bitmap that can be panned with one finger and pinch-zoomed with two, and closes the
 * hosting Activity on a short tap. onTouchEvent only updates shared fields (mode, scale,
 * scaleStep, pivot, deltas) and calls invalidate. onDraw then rebuilds the Matrix from those
 * fields and writes back the resulting translation and drawn size, so each touch step works from
 * the placement the last draw left. The first draw fits the bitmap to the view width and uses that
 * scale as the floor, with four times it as the ceiling. The Context must be an Activity.
 */
package com.duowan.duanzishou.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.duowan.duanzishou.R;

/**
 * pinch zoom image view
 */
public class ZoomImageView extends View {
    /**
     * Selects what onDraw does on the next frame. The constructor and setBitmap set MODE_INIT, so
     * the first draw fits the bitmap to the view width; touch handling then switches between zoom,
     * erode and move.
     */
    private int mode = 0;
    /**
     * Values for mode; the field's initial 0 is replaced by MODE_INIT in the constructor.
     */
    private static final int MODE_INIT = 1;
    private static final int MODE_ZOOM = 2;
    private static final int MODE_ERODE = 3;
    private static final int MODE_MOVE = 4;

    /**
     * Rebuilt from reset in every named mode; the default branch draws with whatever the matrix
     * last held.
     */
    private Matrix matrix = new Matrix();
    private Bitmap bitmap;
    /**
     * Ratio of the new finger spacing to the previous one, set by a pinch step and used by the
     * next zoom draw to scale the translation about the pivot.
     */
    private float scaleStep;
    /**
     * Fit-to-width scale found by the MODE_INIT draw; scale is kept between this value and four
     * times it.
     */
    private float minScale;
    private float scale;
    /**
     * Size of the bitmap as currently drawn, in view pixels, read by the pan limits and by the
     * centring test.
     */
    private float imageWidth;
    private float imageHeight;
    /**
     * Top-left corner of the drawn bitmap in view coordinates, written back by each zoom or move
     * draw.
     */
    private float translateX;
    private float translateY;
    /**
     * Finger spacing at the last applied pinch step, seeded when the second finger lands.
     */
    private double lastDistance;
    /**
     * Midpoint between the two fingers; a zoom step keeps this point fixed on screen.
     */
    private float pivotX;
    private float pivotY;
    private int viewWidth;
    private int viewHeight;
    /**
     * -1 in both fields means there is no previous point, so the next one-finger move seeds it and
     * moves by zero.
     */
    private float lastX = -1;
    private float lastY = -1;
    private float downX = -1;
    private float downY = -1;
    private Context context;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mode = MODE_INIT;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A new bitmap is fitted to the view again, whatever a touch made of the mode before.
        mode = MODE_INIT;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size is cached only when the bounds change; onDraw and the pan limits read these
        // fields.
        if (changed) {
            this.viewWidth = getWidth();
            this.viewHeight = getHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Exact float equality holds because both the init draw and the lower clamp assign
        // minScale itself. At the floor, the parent may take the gesture, for example to swipe
        // pages; when zoomed in, this view keeps it for panning.
        if (this.minScale == this.scale) {
            //图片缩放至最小比例，允许其他View对Touch事件进行拦截
            getParent().requestDisallowInterceptTouchEvent(false);
        } else {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        float x, y;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // A gesture that was cancelled left its last point; this one starts afresh.
                lastX = -1;
                lastY = -1;
                break;

            case MotionEvent.ACTION_UP:
                x = event.getX();
                y = event.getY();
                float offsetX = downX - x;
                float offsetY = downY - y;
                // A release within 20 px of the press counts as a tap. Down at (100,100) and up at
                // (110,112) gives about 15.6, so the Activity finishes with the zoom_exit
                // animation; a longer drag just clears the stored points.
                if (Math.sqrt(offsetX * offsetX + offsetY * offsetY) < 20.0) {
                    ((Activity) context).finish();
                    ((Activity) context).overridePendingTransition(0, R.anim.zoom_exit);
                } else {
                    lastX = -1;
                    lastY = -1;
                    downX = -1;
                    downY = -1;
                }
                break;

            case MotionEvent.ACTION_MOVE:
            // A cancel is handled the same way as a move.
            case MotionEvent.ACTION_CANCEL:
                if (event.getPointerCount() == 1) {
                    x = event.getX();
                    y = event.getY();
                    if (lastX == -1 && lastY == -1) {
                        lastX = x;
                        lastY = y;
                    }

                    this.mode = MODE_MOVE;
                    deltaX = x - lastX;
                    deltaY = y - lastY;

                    // A step that would pull the left edge past 0, or the right edge inside the
                    // view, is dropped whole rather than trimmed. With viewWidth 1080, imageWidth
                    // 2160 and translateX -1000, a deltaX of -200 gives 1080 + 1200 = 2280 > 2160,
                    // so deltaX becomes 0. The vertical check works the same way.
                    if (translateX + deltaX > 0) {
                        deltaX = 0;
                    } else if (viewWidth - (translateX + deltaX) > imageWidth) {
                        deltaX = 0;
                    }
                    if (translateY + deltaY > 0) {
                        deltaY = 0;
                    } else if (viewHeight - (translateY + deltaY) > imageHeight) {
                        deltaY = 0;
                    }
                    invalidate();
                    lastX = x;
                    lastY = y;
                } else if (event.getPointerCount() == 2) {
                    x = event.getX(0);
                    y = event.getY(0);
                    this.pivotX = x;
                    this.pivotY = y;
                    if (event.getPointerCount() >= 2) {
                        float x1 = event.getX(1);
                        float y1 = event.getY(1);
                        this.pivotX = (x + x1) / 2f;
                        this.pivotY = (y + y1) / 2f;
                    }

                    double distance = getFingerSpacing(event);
                    // Growing spacing means zoom in; anything else means zoom out.
                    if (distance > lastDistance) {
                        this.mode = MODE_ZOOM;
                    } else {
                        this.mode = MODE_ERODE;
                    }

                    // Example with minScale 0.5: lastDistance 200 and distance 250 give scaleStep
                    // 1.25, so a scale of 1.8 becomes 2.25 and is clamped to the 2.0 ceiling.
                    // lastDistance moves only when a step is applied.
                    if ((this.mode == MODE_ZOOM && this.scale < 4 * this.minScale) || (this.mode == MODE_ERODE && this.scale > this.minScale)) {
                        //只有在MODE_ZOOM模式，且当前图片比例未达到最大放大添加，或者MODE_ERODE模式，且图片比例大于初始比例是，才相应Touch事件
                        this.scaleStep = (float) (distance / lastDistance);
                        this.scale = this.scale * this.scaleStep;

                        if (this.scale > 4 * this.minScale) {
                            this.scale = 4 * this.minScale;
                        } else if (this.scale < this.minScale) {
                            this.scale = this.minScale;
                        }
                        invalidate();
                        lastDistance = distance;
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    // Seeding the spacing here keeps the first pinch move from comparing against a
                    // stale or zero distance.
                    lastDistance = getFingerSpacing(event);
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Two pointers before this release means one finger remains; clearing the last
                // point lets its next move start from zero instead of jumping.
                if (event.getPointerCount() == 2) {
                    lastX = -1;
                    lastY = -1;
                }
                break;
        }
        // Every event is consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left;
        float top;
        switch (mode) {
            // Example: a 1080 x 1920 view and a 540 x 400 bitmap give scale 2.0, a drawn size of
            // 1080 x 800, and a top offset of (1920 - 800) / 2 = 560 to centre it vertically. The
            // mode stays MODE_INIT, so later redraws repeat this fit until a touch changes it.
            case MODE_INIT:
                if (bitmap != null) {
                    matrix.reset();
                    int imageWith = bitmap.getWidth();
                    int imageHeight = bitmap.getHeight();
                    float scaleX = (float) viewWidth / (float) imageWith;
                    float scaleY = scaleX;
                    matrix.postScale(scaleX, scaleY);
                    this.minScale = scaleX;
                    this.scale = this.minScale;
                    this.imageWidth = imageWith * this.minScale;
                    this.imageHeight = imageHeight * this.minScale;

                    if (this.imageHeight < viewHeight) {
                        top = (viewHeight - this.imageHeight) / 2f;
                        matrix.postTranslate(0, top);
                        this.translateY = top;
                    }
                    if (bitmap != null) {
                        canvas.drawBitmap(bitmap, matrix, null);
                    }
                }
                break;

            case MODE_ZOOM:
            case MODE_ERODE:
                matrix.reset();
                matrix.postScale(this.scale, this.scale);
                float newWidth = bitmap.getWidth() * this.scale;
                float newHeight = bitmap.getHeight() * this.scale;

                // The centring test uses the size from the previous draw, while the centred offset
                // uses the new size.
                if (this.imageWidth < viewWidth) {
                    left = (viewWidth - newWidth) / 2;
                } else {
                    // Scaling the offset about the pivot keeps the image point under the fingers
                    // in place. translateX -100, pivotX 500 and scaleStep 1.2 give -120 + 500 * (1
                    // - 1.2) = -220, which is then clamped between viewWidth - newWidth and 0.
                    left = this.translateX * this.scaleStep + this.pivotX * (1 - this.scaleStep);
                    if (left > 0) {
                        left = 0;
                    } else if (viewWidth - left > newWidth) {
                        left = viewWidth - newWidth;
                    }
                }
                if (this.imageHeight < viewHeight) {
                    top = (viewHeight - newHeight) / 2;
                } else {
                    top = this.translateY * this.scaleStep + this.pivotY * (1 - this.scaleStep);
                    if (top > 0) {
                        top = 0;
                    } else if (viewHeight - top > newHeight) {
                        top = viewHeight - newHeight;
                    }
                }
                matrix.postTranslate(left, top);

                // Stored so the next move or zoom step starts from this frame's placement and
                // size.
                this.translateX = left;
                this.translateY = top;
                this.imageWidth = newWidth;
                this.imageHeight = newHeight;

                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, matrix, null);
                }
                break;

            case MODE_MOVE:
                matrix.reset();
                // deltaX and deltaY were already limited in onTouchEvent, so no further clamping
                // happens here.
                left = this.translateX + deltaX;
                top = this.translateY + deltaY;

                matrix.postScale(this.scale, this.scale);
                matrix.postTranslate(left, top);

                this.translateX = left;
                this.translateY = top;
                if (bitmap != null) {
                    try {
                        canvas.drawBitmap(bitmap, matrix, null);
                    } catch (Exception ex) {
                        // 忽略绘制异常
                    }
                }
                break;

            // Reached for any mode value that no case names; draws with the matrix as last built.
            default:
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, matrix, null);
                }
                break;
        }
    }

    /**
     * 计算两个手指间的距离
     *
     * @param event MotionEvent对象
     * @return 两个手指间的距离
     */
    private static double getFingerSpacing(MotionEvent event) {
        float result = 0;
        // With fewer than two pointers the spacing is 0; pointers at (0,0) and (30,40) give 50.
        if (event.getPointerCount() >= 2) {
            float x = Math.abs(event.getX(0) - event.getX(1));
            float y = Math.abs(event.getY(0) - event.getY(1));
            result = (float) Math.sqrt(x * x + y * y);
        }
        return result;
    }

    // 拖动的临时值
    private float deltaX;
    /**
     * Like deltaX, set by a one-finger move after clamping and consumed by the next MODE_MOVE
     * draw.
     */
    private float deltaY;
}
