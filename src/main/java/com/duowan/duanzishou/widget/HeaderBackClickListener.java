/*
 * On tap, closes the screen that hosts the header by casting the header's context to an Activity
 * and finishing it. That context must be an Activity, or the cast throws.
 */
package com.duowan.duanzishou.widget;

import android.app.Activity;
import android.view.View;

final class HeaderBackClickListener implements View.OnClickListener {
    final Header header;

    HeaderBackClickListener(Header header) {
        this.header = header;
    }

    @Override
	public final void onClick(View view) {
        ((Activity)this.header.context).finish();
    }
}
