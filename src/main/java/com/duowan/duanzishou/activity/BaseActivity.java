/*
 * Stores the activity and its AppContext application in public fields during onCreate, where the
 * listeners of its subclasses read them.
 */
package com.duowan.duanzishou.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.duowan.duanzishou.AppContext;

public class BaseActivity extends FragmentActivity {
	public Context context;
	public AppContext appContext;
	/** When set, the older list screens skip the row refresh of their next resume, and clear it there. */
	public boolean isFlying;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// This fails with a ClassCastException unless the application is an AppContext, and both
		// fields stay null until onCreate runs.
		appContext = (AppContext) getApplication();
	}
}
