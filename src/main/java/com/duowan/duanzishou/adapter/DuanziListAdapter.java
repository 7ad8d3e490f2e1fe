/*
 * Adapter that renders each Article as a DuanziItemLayout row. One display mode, fixed at
 * construction, is passed to every bind, and recycled rows are rebound and redrawn in full on each
 * getView.
 */
package com.duowan.duanzishou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.duowan.duanzishou.model.Article;
import com.duowan.duanzishou.widget.DuanziItemLayout;

import java.util.List;

public final class DuanziListAdapter extends BaseAdapter {
    private Context context;

    private List<Article> duanzis;

    /**
     * Passed as the second argument of DuanziItemLayout.bindData, the same slot DuanziDetail fills
     * with its list type.
     */
    private int displayMode;

    public DuanziListAdapter(Context context, List<Article> duanzis, int displayMode) {
        this.context = context;
        this.duanzis = duanzis;
        this.displayMode = displayMode;
    }

    @Override
    public final int getCount() {
        return duanzis.size();
    }

    @Override
    public final Object getItem(int position) {
        // Unlike the comment and tag adapters, this returns the Article itself.
        return duanzis.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        View rowView = view;
        // Only null views are replaced; any recycled view is cast to DuanziItemLayout, so this
        // list must not mix in other row types.
        if (rowView == null) {
            rowView = new DuanziItemLayout(context);
        }

        Article duanzi = duanzis.get(position);
        ((DuanziItemLayout) rowView).bindData(duanzi, displayMode);
        ((DuanziItemLayout) rowView).updateView();
        ((DuanziItemLayout) rowView).setTag(duanzi);
        return rowView;
    }

}
