/*
 * Pull-to-refresh header that grows from zero height and shows an arrow, a hint and the time of
 * the last refresh. The content is added with height 0 and the container's gravity is bottom, so
 * setVisibleHeight reveals it from the bottom up as the list is pulled. setState switches among
 * normal, ready and refreshing: the arrow flips up when the pull is far enough and back down when
 * it is not, and a progress bar replaces the arrow while a refresh runs. Entering the refreshing
 * state stamps lastRefreshTime, which the normal state shows through DateTextUtils.
 */
package com.duowan.duanzishou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duowan.duanzishou.R;
import com.duowan.duanzishou.util.DateTextUtils;

public class XListViewHeader extends LinearLayout {
	public final static int STATE_NORMAL = 0;

	public final static int STATE_READY = 1;

	public final static int STATE_REFRESHING = 2;

	private LinearLayout contentLayout;

	/**
	 * The state last set; setState compares each request against it to choose the arrow animation.
	 */
	private int state = STATE_NORMAL;

	/**
	 * Milliseconds since the epoch, set on entering the refreshing state or by setLastRefreshTime;
	 * 0 until one of them runs.
	 */
	private long lastRefreshTime;

	private ImageView arrowImage;

	private ProgressBar progressBar;

	private TextView hintText;

	private TextView timeText;
	
	private View timeHint;

	private Animation rotateUp;

	private Animation rotateDown;

	private final int rotationAngle = 180;

	public XListViewHeader(Context context) {
		super(context);
		init(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, 0);
		contentLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.xlistview_header, null);
		this.addView(contentLayout, lp);
		this.setGravity(Gravity.BOTTOM);

		arrowImage = (ImageView) findViewById(R.id.xlistview_header_arrow);
		hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		timeText = (TextView) findViewById(R.id.xlistview_header_time);
		progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
		timeHint = findViewById(R.id.xlistview_header_time_hint);

		// Turns the arrow from 0 to -180 degrees about its centre in 180 ms; fillAfter keeps it
		// turned once the animation ends.
		rotateUp = new RotateAnimation(0.0f, -rotationAngle,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateUp.setDuration(180);
		rotateUp.setFillAfter(true);
		rotateDown = new RotateAnimation(-rotationAngle, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateDown.setDuration(180);
		rotateDown.setFillAfter(true);
	}

	public final void setState(int state) {
		// Returning on a repeated state stops the arrow animation from restarting on every move
		// event while the user drags.
		if (state == this.state)
			return;

		// The arrow and the progress bar swap places: only the refreshing state shows the progress
		// bar.
		if (state == STATE_REFRESHING) {
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}

		switch (state) {
		case STATE_NORMAL:
			// Leaving the ready state turns the arrow back from -180 to 0, while leaving the
			// refreshing state clears the animation, so the arrow shows in its normal direction.
			if (this.state == STATE_READY) {
				arrowImage.startAnimation(rotateDown);
			}
			if (this.state == STATE_REFRESHING) {
				arrowImage.clearAnimation();
			}
			hintText.setText("下拉刷新");
			timeText.setText(DateTextUtils.formatRelativeTime(lastRefreshTime));
			break;
		case STATE_READY:
			if (this.state != STATE_READY) {
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateUp);
				hintText.setText("松开刷新数据");				
			}
			break;
		case STATE_REFRESHING:
			hintText.setText("正在加载...");
			// The stamp is taken when a refresh starts, and the next change to the normal state
			// shows the time relative to it.
			lastRefreshTime = System.currentTimeMillis();
			break;
		default:
		}

		this.state = state;
	}

	public final void setVisibleHeight(int height) {
		// Negative heights, which a fast upward drag can produce, are clamped to 0.
		if (height < 0) {
			height = 0;
		}
		
		LayoutParams lp = (LayoutParams) contentLayout.getLayoutParams();
		lp.height = height;
		contentLayout.setLayoutParams(lp);
	}

	public final int getVisibleHeight() {
		// Returns the height from the last layout pass, so a height set just before is not seen
		// here until the view has been laid out again.
		return contentLayout.getHeight();
	}

	/**
	 * @return 上次刷新时间
	 */
	public final Long getLastRefreshTime() {
		// The long is boxed into a Long; XListView compares it with 0 to tell whether a refresh
		// time has been set.
		return lastRefreshTime;
	}

	public final void setLastRefreshTime(long lastRefreshTime) {
		this.lastRefreshTime = lastRefreshTime;
	}
	
	public final void hideTimeHint() {
		timeHint.setVisibility(View.GONE);
	}
}
