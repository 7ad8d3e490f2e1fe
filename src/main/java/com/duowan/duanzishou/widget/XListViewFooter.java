/*
 * Footer for a list that shows one of several loading states. setState picks which of five parts
 * is shown: the no-comment view, the content row, the hint text, the progress bar and the
 * click-to-load text. It recognises the five named states and -1, and leaves the views as they are
 * for any other value. The message and no-more states also pass the ad image view to
 * UiHelper.loadAd. In the message state the text comes from setHint, because setState does not set
 * it.
 */
package com.duowan.duanzishou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.duanzishou.R;
import com.duowan.duanzishou.common.UiHelper;

/**
 * ListView 底部
 */
public class XListViewFooter extends LinearLayout {

	public final static int STATE_NORMAL = 0;

	public final static int STATE_LOADING = 1;

	public final static int STATE_MESSAGE = 2;

	public final static int STATE_CLICK_MORE = 3;

	/**
	 * Shows only the no-comment view; the content row and all of its parts are hidden.
	 */
	public final static int STATE_NO_MORE = 5;

	private Context context;

	private LinearLayout footerContent;
	
	private View noCommentView;
	
	private TextView hintText;

	private View progressBar;

	private TextView clickLoadText;
	
	private ImageView adView;

	public XListViewFooter(Context context) {
		super(context);
		init(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 设置当前显示状态
	 * 
	 * @param state
	 */
	public final void setState(int state) {
		switch (state) {
		case STATE_LOADING:
			// 加载中状态
			
			noCommentView.setVisibility(View.GONE);
			
			footerContent.setVisibility(View.VISIBLE);
			hintText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			
			String hint = getResources().getString(R.string.loading);
			hintText.setText(hint);

			clickLoadText.setVisibility(View.GONE);
			break;
		// The hint keeps whatever text it had last, so callers set it with setHint, as
		// XListView.showFooterMessage does.
		case STATE_MESSAGE:
			// 提示信息状态
			UiHelper.loadAd(context, adView);
			
			noCommentView.setVisibility(View.GONE);
			
			footerContent.setVisibility(View.VISIBLE);
			hintText.setVisibility(View.VISIBLE);			

			progressBar.setVisibility(View.GONE);
			clickLoadText.setVisibility(View.GONE);
			break;
		case STATE_CLICK_MORE:
			// 点击加载更多状态
			
			noCommentView.setVisibility(View.GONE);
			
			footerContent.setVisibility(View.VISIBLE);
			hintText.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);

			clickLoadText.setVisibility(View.VISIBLE);
			break;
		case STATE_NO_MORE:
			// 无更多状态
			
			UiHelper.loadAd(context, adView);
			
			noCommentView.setVisibility(View.VISIBLE);
			
			footerContent.setVisibility(View.GONE);
			hintText.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);

			clickLoadText.setVisibility(View.GONE);
			break;
		case STATE_NORMAL:
			// 恢复正常的初始化
			
			noCommentView.setVisibility(View.GONE);
			
			footerContent.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the space for the hint and the progress bar, so the
			// row has the same height as in the loading state.
			hintText.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.INVISIBLE);

			clickLoadText.setVisibility(View.GONE);
			break;
		// Hides the content row and the no-comment view, so the footer takes no height.
		case -1:
			// 隐藏底部	
			noCommentView.setVisibility(View.GONE);		
			
			footerContent.setVisibility(View.GONE);
			hintText.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.INVISIBLE);

			clickLoadText.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	public final void setHint(String message) {
		hintText.setText(message);
	}

	private void init(Context context) {
		this.context = context;
		// Inflated without a parent, so the root layout params from the XML are dropped; the lines
		// below add the view, then make it fill the width and wrap its content.
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context)
				.inflate(R.layout.xlistview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));

		footerContent = (LinearLayout) moreView
				.findViewById(R.id.xlistview_footer);
		
		noCommentView = moreView.findViewById(R.id.no_comment_view);
		
		adView = (ImageView) moreView.findViewById(R.id.ad_view);
		
		progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
		hintText = (TextView) moreView
				.findViewById(R.id.xlistview_footer_hint_textview);
		clickLoadText = (TextView) moreView
				.findViewById(R.id.xlistview_footer_click_load);
	}
}
