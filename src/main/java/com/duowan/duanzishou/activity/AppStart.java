/*
 * Splash screen that also serves as the entry point for push notifications. onCreate syncs
 * feedback, shows the welcome layout, tells the app it started and may start a preload thread. If
 * the launching intent carries a push type from createPushIntent, it logs the click and opens the
 * pushed content directly. Otherwise the version label is filled and the welcome view fades in
 * from 30% to full opacity over one second, with SplashAnimationListener attached; startMain opens
 * MainActivity and finishes this screen.
 */
package com.duowan.duanzishou.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.R;
import com.umeng.fb.FeedbackAgent;

public class AppStart extends BaseActivity
{

	private TextView versionText;
	
	private ImageView welcomeIcon;
	
	/**
	 * Read from the "UMENG_CHANNEL" manifest meta-data, or "none" when the package info lookup
	 * fails.
	 */
	private String channel;

	boolean started;

	/**
	 * The extra keys here must match the ones onCreate reads back; pushType selects the target (1
	 * detail, 2 tag list, 3 web page) and did, labelContent and webUrl feed that target.
	 */
	public static Intent createPushIntent(Context context, int pushType, int did, String labelContent, String webUrl)
	{
		Intent intent = new Intent(context, AppStart.class);
		intent.putExtra("pushType", pushType);
		intent.putExtra("did", did);
		intent.putExtra("labelContent", labelContent);
		intent.putExtra("webUrl", webUrl);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		FeedbackAgent fb = new FeedbackAgent(this);
		fb.sync();

		View view = View.inflate(this, R.layout.welcome, null);
		setContentView(view);

		appContext.onAppStart();
		if (appContext.shouldPreload())
		{
			new PreloadThread(this).start();
		}
		
		int duanziId = 0;
		int pushType;
		
		Intent itt = getIntent();
		// A normal launcher start has no extras, so pushType defaults to -1 and the switch falls
		// to default, leaving the splash flow alone.
		pushType = itt.getIntExtra("pushType", -1);
		duanziId = itt.getIntExtra("did", 0);
		// push types: 1 = duanzi detail, 2 = tag list, 3 = web page
		switch (pushType)
		{
		case 1:
			AppContext.logEvent(context, "duowandzs_push_click");
			// Source type 2 marks a push launch; DuanziDetail uses it to open the main screen on
			// back rather than closing to a list that was never shown.
			DuanziDetail.launchWithSource(context, duanziId, 2);
			finish();
			break;
		case 2:
			AppContext.logEvent(context, "duowandzs_push_click");
			String labelContent = itt.getStringExtra("labelContent");
			TagDuanziList.launch(context, labelContent);
			finish();
			break;
		case 3:
			AppContext.logEvent(context, "duowandzs_push_click");
			String weburl = itt.getStringExtra("webUrl");
			DuanziDetailWebView.startWithSource(context, duanziId, weburl, 2);
			finish();
			break;
		default:
			break;
		}

		welcomeIcon = (ImageView) findViewById(R.id.first_release_icon);

		try
		{
			ApplicationInfo i = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			channel = i.metaData.getString("UMENG_CHANNEL");
		}catch (PackageManager.NameNotFoundException e){
			e.printStackTrace();
			channel = "none";
		}
		
		versionText = (TextView) findViewById(R.id.wel_version);
		versionText.setText("v" + appContext.getPackageInfo().versionName);

		AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
		aa.setDuration(1000);
		view.startAnimation(aa);
		aa.setAnimationListener(new SplashAnimationListener(this));
	}

	static void startMain(AppStart start)
	{
		// Finishing the splash keeps it off the back stack, so back from MainActivity does not
		// return here.
		start.startActivity(new Intent(start, MainActivity.class));
		start.finish();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
}
