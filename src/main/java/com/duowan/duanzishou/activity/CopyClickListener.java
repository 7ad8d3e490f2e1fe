/*
 * Copies the current item's content and source to the clipboard from MoreActivity, logging an
 * analytics event picked by the item's sort first, then toasts and closes the screen.
 */
package com.duowan.duanzishou.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.common.UiHelper;

final class CopyClickListener implements OnClickListener {
	final MoreActivity moreActivity;
	CopyClickListener(MoreActivity moreActivity){
		this.moreActivity = moreActivity;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// Only sorts 1, 2 and 3 log an event, each under its own name; any other sort is copied
		// without logging.
		int sort = moreActivity.duanzi.getSort();
		if (sort == 1)
			AppContext.logEvent(moreActivity.context, "duowandzs_shareclick_copy");
		else if (sort == 2)
			AppContext.logEvent(moreActivity.context, "duowandzs_pic_shareclick_copy");
		else if (sort == 3)
			AppContext.logEvent(moreActivity.context, "duowandzs_gif_shareclick_copy");
		
		Context context = moreActivity.context;
		String content = moreActivity.duanzi.getContent();
		String source = moreActivity.duanzi.getSource();
		// Content and source are joined by two spaces; a null part becomes the text null through
		// string concatenation.
		String text = content + "  " + source;
		// ClipData and android.content.ClipboardManager exist from Honeycomb on; older systems
		// fall back to the deprecated android.text.ClipboardManager, hence the SuppressWarnings.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("label", text);
			clipboard.setPrimaryClip(clip);
		} else {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(
					Context.CLIPBOARD_SERVICE);
			clipboard.setText(text);
		}

		UiHelper.showToast(context, "复制成功");
		moreActivity.finishActivity();
	}
}
