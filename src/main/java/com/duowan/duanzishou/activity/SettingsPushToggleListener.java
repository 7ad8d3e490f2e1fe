/*
 * Applies the push switch. Checking it calls PushRegistrar.enablePush, and unchecking it stores
 * push as disabled and then broadcasts a STOP action to PushServiceReceiver.
 */
package com.duowan.duanzishou.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;

import com.duowan.pushservice.PushPrefs;
import com.duowan.pushservice.PushRegistrar;
import com.duowan.pushservice.PushServiceReceiver;

final class SettingsPushToggleListener implements CompoundButton.OnCheckedChangeListener {
	final Settings settings;

	SettingsPushToggleListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
		if (isChecked)
			PushRegistrar.enablePush(this.settings.context);
		else {
			Context context = this.settings.context;
			// The disabled flag is saved before the STOP broadcast goes out.
			PushPrefs.setPushEnabled(context, false);
			// The explicit Intent names the receiver class, so only that component receives it.
			Intent intent = new Intent(context, PushServiceReceiver.class);
			intent.setAction("com.duowan.pushservice.PushServiceReceiver.STOP");
			intent.putExtra("appId", PushPrefs.getAppId(context));
			context.sendBroadcast(intent);
		}
	}
}
