/*
 * When clicked, asks the XListView to start loading more items.
 */
package com.duowan.duanzishou.widget;

import android.view.View;

final class FooterClickListener implements View.OnClickListener {
    final XListView list;

    FooterClickListener(XListView list) {
        this.list = list;
    }

    @Override
    public final void onClick(View v) {
        list.startLoadMore();
    }
}
