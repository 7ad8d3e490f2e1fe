/*
 * LinearLayout whose setPressed drops a press while its parent view is pressed; both constructors
 * pass straight through to LinearLayout.
 */
package com.duowan.duanzishou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * LinearLayout that takes no pressed state from its parent, so pressing the list row does not
 * show its buttons pressed too. Releasing still passes through.
 */
public class NoPassParentPressLinearLayout extends LinearLayout {

	public NoPassParentPressLinearLayout(Context context) {
		super(context);
	}

	public NoPassParentPressLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setPressed(boolean pressed) {
		// Only a true press is dropped, and only when the parent is a View that is already
		// pressed; false always reaches super, so a release still clears the state.
		if (pressed && getParent() instanceof View && ((View) getParent()).isPressed()) {
			return;
		}
		super.setPressed(pressed);
	}
}
