/*
 * Pages a ViewPager on a timer and reports taps on the current page to a listener. It takes
 * touches for itself, stops the timer while a finger is down or moving and restarts it on lift or
 * cancel, and lets its parent take over vertical drags steeper than 60 degrees so a scrolling
 * container can still scroll. The timer is a delayed handler message guarded by the scheduled
 * flag; the owner must call startAutoScroll to begin, and detaching from the window removes any
 * pending message.
 */
package com.duowan.duanzishou.widget;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AutoScrollViewPager extends ViewPager {

    /**
     * Delay in milliseconds before each scroll message is delivered.
     */
    int interval = 3000;
    private boolean scheduled = false;
    private PointF downPoint = new PointF();
    private PointF currentPoint = new PointF();
    private OnPageClickListener pageClickListener;

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Receives the delayed scroll messages and is given this pager.
     */
    private Handler handler = new AutoScrollHandler(
            this);

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        // Returning true routes events to onTouchEvent below, so touches go to this pager rather
        // than to its page children.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        currentPoint.x = event.getX();
        currentPoint.y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoScroll();
                downPoint.x = event.getX();
                downPoint.y = event.getY();
                // Keeps ancestors from taking the gesture until the move check below decides its
                // direction.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                startAutoScroll();
                float _x = Math.abs(downPoint.x - currentPoint.x);
                float _y = Math.abs(downPoint.y - currentPoint.y);
                // Squared distance in pixels; under 3 means the finger moved less than about 1.7
                // px, which counts as a tap on the current page.
                float distance = _x * _x + _y * _y;
                if (distance < 3.0f) {
                    if (pageClickListener != null && getAdapter() != null) {
                        int item = getCurrentItem();
                        pageClickListener.onPageClick(item);
                    }

                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                currentPoint.x = event.getX();
                currentPoint.y = event.getY();
                stopAutoScroll();
                float dependX = Math.abs(currentPoint.x - downPoint.x);
                float dependY = Math.abs(currentPoint.y - downPoint.y);
                // A ratio above 1.732, the tangent of 60 degrees, marks a mostly vertical drag: dx
                // 10 and dy 20 gives 2, so the parent may intercept. With dx 0 the pager keeps the
                // gesture.
                if (dependX != 0 && dependY / dependX > 1.732) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A parent that took the gesture over ends it here instead of with a lift.
                startAutoScroll();
                break;
            default:
                break;
        }
        // Every event except the lift of a tap is also passed to ViewPager, which does the
        // dragging and paging.
        return super.onTouchEvent(event);
    }

    public final void setOnPageClickListener(OnPageClickListener pageClickListener) {
        this.pageClickListener = pageClickListener;
    }

    public interface OnPageClickListener {
        public void onPageClick(int position);
    }

    public final void startAutoScroll() {
        // The flag keeps at most one scroll message pending.
        if (!scheduled) {
            scheduled = true;
            handler.sendEmptyMessageDelayed(AutoScrollHandler.SCROLL_WHAT, interval);
        }
    }

    private void stopAutoScroll() {
        if (scheduled) {
            scheduled = false;
            handler.removeMessages(AutoScrollHandler.SCROLL_WHAT);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

}
