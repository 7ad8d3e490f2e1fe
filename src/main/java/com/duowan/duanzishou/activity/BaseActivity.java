package com.duowan.duanzishou.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.duowan.duanzishou.AppContext;

public class BaseActivity extends FragmentActivity {
	public Context context;
	public AppContext appContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		appContext = (AppContext) getApplication();
	}
}
