/*
 * Opens an item tapped in OfflineRead's list: sorts 4 and 5 go to DuanziDetailWebView with the
 * item's detail URL, every other sort to DuanziDetail with the row's height and screen position.
 */
package com.duowan.duanzishou.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.duowan.duanzishou.model.Article;
import com.duowan.duanzishou.widget.DuanziItemLayout;

final class ItemClickListener implements OnItemClickListener {
	final OfflineRead offlineRead;
	ItemClickListener(OfflineRead offlineRead){
		this.offlineRead = offlineRead;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Article duanzi = null;
		// The Article comes from the row's tag, and only DuanziItemLayout rows are read; any other
		// row, or a null tag, does nothing.
		if (view instanceof DuanziItemLayout) {
			duanzi = (Article) view.getTag();
		}
		if (duanzi != null) {
			if (duanzi.getSort() != 4 && duanzi.getSort() != 5) {
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				// location[1] is the row's top edge on screen; it is passed with 7 and the row
				// height to launchFromList.
				DuanziDetail.launchFromList(offlineRead.activity, duanzi.getArticleId(),
						7, view.getHeight(), location[1]);
			} else {
				DuanziDetailWebView.start(offlineRead.activity, duanzi.getArticleId(), duanzi.getDetailUrl());
			}
		}
	}

}
