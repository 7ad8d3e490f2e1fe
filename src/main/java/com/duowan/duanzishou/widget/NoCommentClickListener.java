/*
 * Click listener holding an XListView; a tap on whichever view it is set on calls that list's
 * showNoComment.
 */
package com.duowan.duanzishou.widget;

import android.view.View;

final class NoCommentClickListener implements View.OnClickListener {
    final XListView list;

    NoCommentClickListener(XListView list) {
        this.list = list;
    }

    @Override
    public final void onClick(View v) {
        // A tap on the no-comment view calls showNoComment on the list.
        list.showNoComment();
    }
}
