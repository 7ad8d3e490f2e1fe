/*
 * Handles a tap on a header action button, chosen by the drawable resource id it was built with.
 * Only the settings id does anything: it starts the Settings activity from the header's context.
 * Any other id is ignored.
 */
package com.duowan.duanzishou.widget;

import android.content.Intent;
import android.view.View;

import com.duowan.duanzishou.R;
import com.duowan.duanzishou.activity.Settings;

final class HeaderActionClickListener implements View.OnClickListener {
	final Header header;
    private final int actionId;

    HeaderActionClickListener(Header header, int actionId) {
        this.header = header;
        this.actionId = actionId;
    }

    @Override
	public final void onClick(View view) {
        switch (this.actionId) {
            case R.drawable.settings:
            {
                Intent appIntent = new Intent(this.header.context, Settings.class);
                this.header.context.startActivity(appIntent);
                break;
            }
        }
    }
}
