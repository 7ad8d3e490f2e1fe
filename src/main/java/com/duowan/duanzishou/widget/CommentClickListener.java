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
    	// Categories 1 to 5 log distinct events; any other category skips tracking but still opens
    	// the detail.
    	int type = this.layout.item.getCategory();
    	if (type == 1) {    		
    		AppContext.trackEvent(layout.context, "duowandzs_commentclick");
    	}
    	else if (type == 2) {    		
    		AppContext.trackEvent(layout.context, "duowandzs_pic_commentclick");
    	}
    	else if (type == 3) {    		
    		AppContext.trackEvent(layout.context, "duowandzs_gif_commentclick");
    	}
    	else if (type == 4) {    		
    		AppContext.trackEvent(layout.context, "duowandzs_pure_commentclick");
    	}
    	else if (type == 5) {    		
    		AppContext.trackEvent(layout.context, "duowandzs_funtime_commentclick");
    	}
        int[] location = new int[2];
        // location[1] is the row's top edge on screen, passed along with its height.
        layout.getLocationOnScreen(location);
        // Image animation is requested only when the image mode is 0.
        boolean needImageAnim = layout.item.getImageMode() == 0;
        DuanziDetail.launchFromListAnimated(layout.context, layout.item.getId(), layout.type, layout.getHeight(), location[1], needImageAnim);
    }
}
