/*
 * Shows a square grid of photo thumbnails from file paths, where the entry "+" shows an add-photo
 * icon instead. Each path is decoded at a sample size near the cell size, cropped to a square,
 * rotated by its EXIF angle and kept in a cache for this adapter. Scrolling back to a path then
 * reuses the cached bitmap instead of decoding the file again.
 */
package com.duowan.duanzishou.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.duowan.duanzishou.R;
import com.duowan.duanzishou.util.BitmapUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PhotoGridAdapter extends BaseAdapter {
	private List<String> paths;
	private Context context;
	/**
	 * Holder of the row bound last; each getView call sets it before using it.
	 */
	private PhotoHolder holder;
	/**
	 * Keyed by path; nothing in this adapter removes an entry.
	 */
	private Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>(); // 保存图片缓存
	private int size;

	public PhotoGridAdapter(Context context, List<String> paths, int size) {
		this.context = context;
		this.paths = paths;
		this.size = size;
	}

	@Override
	public final int getCount() {
		return paths.size();
	}

	@Override
	public final Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.add_imageview_item, null);
			holder = new PhotoHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.add_photo);

			// Every cell is size by size pixels, the same size used for decoding below.
			holder.imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			convertView.setTag(holder);
		} else {
			holder = (PhotoHolder) convertView.getTag();
		}
		// The literal "+" marks the add button rather than a file path.
		if (!paths.get(position).equals("+")) {
			String path = paths.get(position);
			if (path != null) {
				Bitmap bm = null;

				if (!bitmapCache.containsKey(path)) {
					// Decodes the file at reduced size, then crops the center to size by size;
					// OPTIONS_RECYCLE_INPUT lets the intermediate bitmap be freed.
					bm = ThumbnailUtils.extractThumbnail(BitmapUtils.decodeSampledBitmap(path, size, new BitmapFactory.Options()),
							size, size, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
					// Rotation is applied after cropping, so a photo stored sideways with a
					// 90-degree EXIF tag shows upright; a value of 0 skips making the extra
					// bitmap.
					int degrees = BitmapUtils.getExifRotation(path);
					if (degrees != 0) {
						Matrix matrix = new Matrix();
						matrix.postRotate(degrees);
						bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
					}
					bitmapCache.put(path, bm);
				} else {
					bm = bitmapCache.get(path);
				}
				holder.imageView.setImageBitmap(bm);
			}
		} else {
			holder.imageView.setImageResource(R.drawable.add_photo);
		}
		return convertView;
	}

	static final class PhotoHolder {
		public ImageView imageView;
	}
}
