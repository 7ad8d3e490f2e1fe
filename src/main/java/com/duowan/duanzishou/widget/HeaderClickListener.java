package com.duowan.duanzishou.widget;

import android.view.View;

final class HeaderClickListener implements View.OnClickListener {
    final XListView list;

    HeaderClickListener(XListView list) {
        this.list = list;
    }

    @Override
    public final void onClick(View v) {
        // A header tap calls showNoComment on the list.
        list.showNoComment();
    }
}
