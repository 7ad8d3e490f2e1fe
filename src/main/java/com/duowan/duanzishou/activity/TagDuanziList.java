/*
 * Shows the duanzi for one tag. The tag name from the intent titles the header, and a
 * KeywordFragment built with it fills main_content. launch sets the source type to 2. For that
 * type, Back opens the main screen before finishing; for any other start the type defaults to 1
 * and Back just finishes.
 */
package com.duowan.duanzishou.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.R;
import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.fragment.KeywordFragment;
import com.duowan.duanzishou.widget.Header;

public class TagDuanziList extends BaseActivity
{
	public static void launch(Context context, String tagName)
	{
		Intent intent = new Intent(context, TagDuanziList.class);
		intent.putExtra("labelContent", tagName);
		intent.putExtra("sourceType", 2);
		context.startActivity(intent);
	}

	private Fragment fragment;

	private FragmentManager fragmentManager;

	/**
	 * 标签名字
	 */
	private String labelContent;

	private Header header;

	/**
	 * 段子列表来源
	 */
	private int sourceType;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppContext.logEvent(context, "duowandzs_labelDzList");
		setContentView(R.layout.tag_duanzilist);

		Intent intent = this.getIntent();
		labelContent = intent.getStringExtra("labelContent");
		// Intents that do not carry sourceType default to 1, which makes Back only finish.
		sourceType = intent.getIntExtra("sourceType", 1);

		header = (Header) findViewById(R.id.header);
		header.setTitle(labelContent);

		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		fragment = new KeywordFragment(labelContent);

		fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// replace swaps out whatever fragment main_content already holds.
		fragmentTransaction.replace(R.id.main_content, fragment);
		fragmentTransaction.commit();
	}

	@Override
	public void onBackPressed()
	{
		// Only screens opened through launch, which sets type 2, open the main screen on Back.
		if (sourceType == 2)
			UiHelper.openMain(context);
		finish();
	}
}
