/*
 * Records the height of the XListView's header content once a layout pass has measured it.
 */
package com.duowan.duanzishou.widget;

import android.view.ViewTreeObserver;

final class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XListView list;

    HeaderHeightListener(XListView list) {
        this.list = list;
    }

    @Override
    public final void onGlobalLayout() {
        list.headerHeight = list.headerContent.getHeight();
        // Removing itself makes this a one-shot measurement.
        list.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
