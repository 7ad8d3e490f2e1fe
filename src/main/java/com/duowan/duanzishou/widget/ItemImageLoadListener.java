/*
 * Reacts to a finished cover image load for a list item layout. It logs the load and drops a null
 * bitmap or one whose position no longer matches the layout's current article id. Otherwise it
 * hides the loading bar, stops the animation and shows the bitmap.
 */
package com.duowan.duanzishou.widget;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

final class ItemImageLoadListener extends com.duowan.duanzishou.common.ImageLoadListener {
    final DuanziItemLayout layout;
    /**
     * When true, a successful load also makes longImageWrapper visible.
     */
    private final boolean showOnLoad;

    /**
     * pos is later compared with the item's article id, so callers pass that id here.
     */
    ItemImageLoadListener(DuanziItemLayout layout, int pos, boolean showOnLoad) {
        super(pos);
        this.layout = layout;
        this.showOnLoad = showOnLoad;
    }

    @Override
	public final void onLoadingComplete(String imageUri, View followUpView, Bitmap loadedImage) {
    	Log.w("image load", "identifier:" + this.position + " did:" + this.layout.item.getArticleId());
        // ignore results that belong to an item this layout no longer shows
        if ((loadedImage == null) || (this.position != this.layout.item.getArticleId())) {
            return;
        }
        this.layout.imageLoadingBar.setVisibility(View.GONE);
        this.layout.animView.clearAnimation();
        this.layout.coverImage.setImageBitmap(loadedImage);
        if (showOnLoad){
        	layout.longImageWrapper.setVisibility(View.VISIBLE);
        }
    }

    @Override
	public final void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);
    }
}
