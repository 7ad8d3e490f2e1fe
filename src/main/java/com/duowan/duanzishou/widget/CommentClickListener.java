package com.duowan.duanzishou.widget;

import android.view.View;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.activity.DuanziDetail;

final class CommentClickListener implements View.OnClickListener {
	final DuanziItemLayout layout;

    CommentClickListener(DuanziItemLayout layout) {
        this.layout = layout;
    }

    @Override
	public final void onClick(View view) {
    	// Sorts 1 to 5 log distinct events; any other sort skips tracking but still opens
    	// the detail.
    	int type = this.layout.item.getSort();
    	if (type == 1) {    		
    		AppContext.logEvent(layout.context, "duowandzs_commentclick");
    	}
    	else if (type == 2) {    		
    		AppContext.logEvent(layout.context, "duowandzs_pic_commentclick");
    	}
    	else if (type == 3) {    		
    		AppContext.logEvent(layout.context, "duowandzs_gif_commentclick");
    	}
    	else if (type == 4) {    		
    		AppContext.logEvent(layout.context, "duowandzs_pure_commentclick");
    	}
    	else if (type == 5) {    		
    		AppContext.logEvent(layout.context, "duowandzs_funtime_commentclick");
    	}
        int[] location = new int[2];
        // location[1] is the row's top edge on screen, passed along with its height.
        layout.getLocationOnScreen(location);
        // The keyboard is requested only for an item without images, so it hides no picture.
        boolean needImageAnim = layout.item.getImages() == null || layout.item.getImages().size() == 0;
        DuanziDetail.launchFromListAnimated(layout.context, layout.item.getArticleId(), layout.type, layout.getHeight(), location[1], needImageAnim);
    }
}
