/*
 * Writes the checked state of Settings' no-image switch into appContext on each change; checked
 * turns no-image mode on, unchecked turns it off.
 */
package com.duowan.duanzishou.activity;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class NoImageChangeListener implements OnCheckedChangeListener{
	final Settings settings;
	NoImageChangeListener(Settings settings){
		this.settings = settings;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		settings.appContext.setNoImageMode(isChecked);
	}
}
