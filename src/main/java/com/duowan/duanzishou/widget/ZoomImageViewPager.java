/*
 * ViewPager whose touch interception and touch handling swallow IllegalArgumentException thrown by
 * the superclass. When that happens, interception reports true and touch handling reports false.
 */
package com.duowan.duanzishou.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 忽略触摸处理中抛出的{@link IllegalArgumentException}
 */
public class ZoomImageViewPager extends ViewPager {
    public ZoomImageViewPager(Context context) {
        super(context);
    }

    public ZoomImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
        }
        // Reached only after the exception; true makes the pager claim the rest of the gesture
        // from its children.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
        }
        // Reached only after the exception; false reports the event as not consumed.
        return false;
    }
}
