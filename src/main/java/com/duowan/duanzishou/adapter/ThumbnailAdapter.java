/*
 * Lays out a grid of thumbnails from maps that hold a "thumb" url, loading each one through the
 * shared ImageLoader. Each bind creates a ThumbnailLoadListener, which adds the position to
 * loadedPositions and raises loadedCount. Once every cell has counted, the listener hides
 * loadingView and clears the spinner's animation.
 */
package com.duowan.duanzishou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.duowan.duanzishou.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ThumbnailAdapter extends BaseAdapter {
	private Context context;
	private int thumbSize;
	View loadingView;
	private List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
	/**
	 * Number of distinct positions that have loaded; it is compared with getCount to decide when
	 * the loading overlay goes away.
	 */
	int loadedCount;
	Set<Integer> loadedPositions = new HashSet<Integer>();
	View spinner;

	public ThumbnailAdapter(Context context, List<HashMap<String, String>> items, int thumbSize, View loadingView, View spinner) {
		this.context = context;
		this.thumbSize = thumbSize;
		this.loadingView = loadingView;
		this.spinner = spinner;
		// Four thumbnails get an empty placeholder in the middle slot
		if (items.size() == 4) {
			List<HashMap<String, String>> newItems = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> blankItem = new HashMap<String, String>();
			blankItem.put("thumb", "");
			int itemCount = items.size();
			for (int index = 0; index < itemCount; index++) {
				newItems.add(items.get(index));
			}
			newItems.add(2, blankItem);
			this.items = newItems;
		} else {
			this.items = items;
		}
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself rather than the map at that position.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageView thumbnail;
		if (convertView == null) {
			thumbnail = new ImageView(context);
			thumbnail.setBackgroundColor(context.getResources().getColor(R.color.main_bg));
			thumbnail.setLayoutParams(new AbsListView.LayoutParams(thumbSize, thumbSize));
			thumbnail.setAdjustViewBounds(false);
			thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			thumbnail = (ImageView) convertView;
		}
		// Clears the background of the middle cell when there are five cells, which is where the
		// blank placeholder goes.
		if (position == 2 && getCount() == 5) {
			thumbnail.setBackgroundColor(Color.TRANSPARENT);
		}
		String thumbUrl = items.get(position).get("thumb");
		ImageLoader imageLoader = ImageLoader.getInstance();
		// A new listener is attached on every bind and reports to the shared loaded count, which
		// counts each position once.
		imageLoader.loadImage(thumbUrl, new ThumbnailLoadListener(this, thumbnail, position));
		return thumbnail;
	}
}
