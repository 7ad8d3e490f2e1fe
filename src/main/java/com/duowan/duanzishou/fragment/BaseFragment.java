/*
 * Base fragment that stores the attaching Activity as context and the AppContext singleton in
 * onAttach. Because onAttach runs before onCreate, subclasses can use both fields from onCreate
 * onward.
 */
package com.duowan.duanzishou.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.duowan.duanzishou.AppContext;

public class BaseFragment extends Fragment {

	public Context context;
	public AppContext appContext;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
		this.appContext = AppContext.getInstance();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
