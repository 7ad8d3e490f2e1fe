/*
 * Lays its children out left to right in rows, starting a new row whenever the next child plus
 * spacing would pass the group's width, the way words wrap in text. onMeasure walks the children
 * to count rows and set the group's height, and onLayout repeats the same running-width walk to
 * place each child, so the two must keep the same wrap rule and the same spacing. Each child is
 * measured at its own wanted size, and a fixed 10 dp gap separates children in a row and rows from
 * each other.
 */
package com.duowan.duanzishou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.duanzishou.util.DensityUtil;

/**
 *
 * 可以自动填充的自定义ViewGroup
 *
 */
public class AutoLineViewGroup extends ViewGroup {

    /**
     * Gap in pixels, converted once from 10 dp at construction, used both between neighbours in a
     * row and between rows.
     */
    private final int spacing;

    public AutoLineViewGroup(Context context) {
        this(context, null);
    }

    public AutoLineViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public AutoLineViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        spacing = DensityUtil.dip2px(context, 10.0F);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int rawWidth = width;
        int rawHeight = 0;

        int widthValue = 0;

        int line = 1; // init is 1, means more than 0


        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // A 0 spec is UNSPECIFIED with size 0, so each child reports the size it wants
            // whatever the group's own size is.
            child.measure(0, 0);

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            if (i == 0) {
                widthValue += childWidth;
            } else {
                widthValue += childWidth + spacing;
            }
            // Example with width 300 and spacing 30: children 100 wide give running widths 100,
            // 230, then 360, which passes 300, so the third child opens row 2 with a running width
            // of 100.
            if (widthValue > width) {
                widthValue = childWidth;
                line++;
            }

            // Every row is given the current child's height, so rows are treated as equal in
            // height; two rows of 50 px with spacing 30 give 130. With no children the height
            // stays 0.
            rawHeight = (childHeight * line) + (line - 1) * spacing;
        }

        setMeasuredDimension(rawWidth, rawHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();

        int line = 1; // init is 1, means more than 0
        int rawWidth = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            if (i == 0) {
                rawWidth = rawWidth + childWidth;
            } else {
                rawWidth = rawWidth + spacing + childWidth;
            }
            // Same wrap rule as onMeasure, over this group's width r - l, so the rows laid out match
            // the rows measured. Children are placed relative to this group, not its parent.
            if (rawWidth > r - l) {
                rawWidth = childWidth;
                line++;
            }

            // Row n, counted from 1, starts (n - 1) rows plus (n - 1) gaps down; rawWidth is this
            // child's right edge, so its left edge is rawWidth minus its width.
            int top = childHeight * (line - 1) + spacing * (line - 1);
            int bottom = top + childHeight;
            child.layout(rawWidth - childWidth, bottom - childHeight, rawWidth, bottom);
        }
    }

    /**
     * A press that arrives while the parent View is already pressed is ignored, so this group
     * doesn't show pressed along with it; a release always goes through.
     */
    @Override
    public void setPressed(boolean pressed) {
        if (pressed) {
            final View parent = (View) getParent();
            if (!parent.isPressed())
                super.setPressed(pressed);
        } else {
            super.setPressed(pressed);
        }
    }

}
