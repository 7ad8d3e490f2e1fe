/*
 * Shows or hides MainActivity's tabs by the direction of a vertical drag on the list, using the
 * fragment's lastTouchY as the last recorded finger position.
 */
package com.duowan.duanzishou.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.duowan.duanzishou.activity.MainActivity;

final class ListTouchListener implements View.OnTouchListener {
	
	ListTouchListener(DuanziListFragment fragment) {
		this.fragment = fragment;
	}

	final DuanziListFragment fragment;
	
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			fragment.lastTouchY = event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			// Resetting to 0 marks that no position is recorded, so the next move only records its
			// position.
			fragment.lastTouchY = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float y = event.getRawY();
			float absDy = Math.abs(y - fragment.lastTouchY);
			if (fragment.lastTouchY == 0) {
				fragment.lastTouchY = y;
			} else if (y > fragment.lastTouchY && fragment.lastTouchY > 0 && absDy > 10) {
				fragment.lastTouchY = y;
				if (fragment.context instanceof MainActivity)
					((MainActivity) fragment.context).showTabs();
			} else if (y < fragment.lastTouchY && fragment.lastTouchY > 0 && absDy > 10) {
				fragment.lastTouchY = y;
				if (fragment.context instanceof MainActivity)
					((MainActivity) fragment.context).hideTabs();
			}
			break;
		}
		// Returning false leaves the event to the list, so scrolling and clicks still work.
		return false;
	}
}
