/*
 * Adapter that lists tags, showing each Label's content in one TextView per row. Rows are inflated
 * from the tag_item layout and recycled through a ViewHolder stored as the row tag.
 */
package com.duowan.duanzishou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duowan.duanzishou.R;
import com.duowan.duanzishou.model.Label;

import java.util.List;

public final class TagListAdapter extends BaseAdapter
{

	private Context context;

	private List<Label> tags;

	private LayoutInflater inflater;

	private int layoutRes;

	public TagListAdapter(Context context, List<Label> tags)
	{
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// Fixed to tag_item; no other layout can be chosen through the constructor.
		this.layoutRes = R.layout.tag_item;
		
		this.tags = tags;
	}


	@Override
	public final int getCount()
	{
		return this.tags.size();
	}

	@Override
	public final Object getItem(int position)
	{
		// Returns the position itself; the Label is reached through the tag on nameText instead.
		return position;
	}

	
	@Override
	public final long getItemId(int position)
	{
		return position;
	}


	@Override
	public final View getView(int position, View view, ViewGroup parent)
	{
		View rowView = view;
		ViewHolder mViewHolder;
		if (rowView == null)
		{
			// Inflated without a parent; the list attaches it when the row is returned.
			rowView = inflater.inflate(this.layoutRes, null);
			mViewHolder = new ViewHolder();
			mViewHolder.nameText = (TextView) rowView.findViewById(R.id.tag_name);

			rowView.setTag(mViewHolder);
		} else
		{
			mViewHolder = (ViewHolder) rowView.getTag();
		}

		Label tag = tags.get(position);
		mViewHolder.nameText.setText(tag.getLabelContent());
		// Set on every bind, so a recycled row's tag always matches the label it now shows.
		mViewHolder.nameText.setTag(tag);
		return rowView;
	}


	static final class ViewHolder
	{
		public TextView nameText;

	}

}
