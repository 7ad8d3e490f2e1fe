/*
 * Stores the font size picked in Settings' radio group into appContext: big maps to 1, middle to
 * 2, small to 3.
 */
package com.duowan.duanzishou.activity;

import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.duowan.duanzishou.R;

final class FontSizeChangeListener implements OnCheckedChangeListener {
	final Settings settings;
	FontSizeChangeListener(Settings settings){
		this.settings = settings;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Reads the group's checked id rather than checkedId; an id matching none of the cases,
		// such as -1 after a cleared check, leaves the stored size unchanged.
		switch (group.getCheckedRadioButtonId()) {
		case R.id.setting_font_big:
			settings.appContext.setFontSize(1);
			break;
		case R.id.setting_font_middle:
			settings.appContext.setFontSize(2);
			break;
		case R.id.setting_font_small:
			settings.appContext.setFontSize(3);
			break;
		}
	}
}
