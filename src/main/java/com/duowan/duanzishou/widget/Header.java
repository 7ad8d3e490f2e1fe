/*
 * A title bar with a left icon, a title and a right icon, inflated from the header layout.
 * setHeader applies only non-null titles and non-zero icon ids, so later calls can change one part
 * without clearing the others. setTitle covers the common case of a back icon with no right icon.
 */
package com.duowan.duanzishou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.duanzishou.R;

public class Header extends FrameLayout {

	Context context;
	
	private ImageView leftBar;
	private TextView titleView;
	private ImageView rightBar;
	
	public Header(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initViews(context);
	}
	
	public Header(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initViews(context);
	}
	
	public Header(Context context) {
		super(context);
		
		initViews(context);
	}
	
	private void initViews(Context context){
		this.context = context;
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View rootView = inflater.inflate(R.layout.header, this, true);
		
		leftBar = (ImageView) rootView.findViewById(R.id.header_left_bar);
		titleView = (TextView) rootView.findViewById(R.id.header_title);
		rightBar = (ImageView) rootView.findViewById(R.id.header_right_bar);
	}
	
	public final void setTitle(String title){
		setHeader(title, R.drawable.header_back, 0);
	}
	
	/**
	 * A zero icon id leaves that side unchanged. The right listener receives this header and the
	 * icon id shown.
	 */
	public final void setHeader(String title, int leftIconID, int rightIconId){
		if(title != null)
			titleView.setText(title);
		
		if(leftIconID != 0)
			setLeftIcon(leftIconID);

		if(rightIconId != 0){
			rightBar.setImageResource(rightIconId);
			rightBar.setOnClickListener(new HeaderActionClickListener(this, rightIconId));
		}

	}

	public final void updateTitle(String title){
		if(title != null)
			titleView.setText(title);
	}

	/**
	 * Only header_back gets a click listener. Any other icon is shown without a new one, and a
	 * listener set earlier stays attached.
	 */
	public final void setLeftIcon(int leftIconID) {
		leftBar.setImageResource(leftIconID);
		
		switch(leftIconID){
		case R.drawable.header_back:
			leftBar.setOnClickListener(new HeaderBackClickListener(this));
			break;
			
		default:
			break;
		}
	}
	
	public final View getRightBar() {
		return rightBar;
	}

	
}
