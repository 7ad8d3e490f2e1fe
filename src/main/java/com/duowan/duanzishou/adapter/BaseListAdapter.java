/*
 * Base list adapter over a list of items; it supplies the count, the item, and the position as the
 * id, while subclasses supply getView and can use the shared inflater.
 */
package com.duowan.duanzishou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class BaseListAdapter<T> extends BaseAdapter {

	private List<T> items;
	private Context context;

	public LayoutInflater inflater;

	public BaseListAdapter(Context context, List<T> items) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	/**
	 * A list set here replaces the shown items only at the next notifyDataSetChanged, so the data
	 * swap and the refresh of the view happen together.
	 */
	private List<T> pendingItems;

	@Override
	public void notifyDataSetChanged() {
		if (pendingItems != null) {
			items = pendingItems;
		}
		super.notifyDataSetChanged();
	}

	public final void setPendingItems(List<T> pendingItems) {
		this.pendingItems = pendingItems;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

}
