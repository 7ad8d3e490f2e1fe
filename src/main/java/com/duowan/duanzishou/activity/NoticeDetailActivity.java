/*
 * Shows one Notice. start puts it into the Intent as the Serializable "noticeBanner" extra, and
 * onCreate reads it back, shows its title in the header and places a NoticeFragment built from it
 * into main_content. The layout is shared with the tag article list (tag_duanzilist). A
 * detail-view event is logged every time the screen is created.
 */
package com.duowan.duanzishou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.R;
import com.duowan.duanzishou.model.Notice;
import com.duowan.duanzishou.fragment.NoticeFragment;
import com.duowan.duanzishou.widget.Header;

public class NoticeDetailActivity extends BaseActivity {

	private Notice notice;

	private Header header;

	private Fragment fragment;
	private FragmentManager fragmentManager;

	public static void start(Context context, Notice notice) {
		Intent intent = new Intent(context, NoticeDetailActivity.class);
		intent.putExtra("noticeBanner", notice);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppContext.logEvent(context, "duowandzs_notice_detail");
		setContentView(R.layout.tag_duanzilist);
		// 数据预处理和准备
		Intent intent = getIntent();
		notice = (Notice) intent.getSerializableExtra("noticeBanner");
		header = (Header) this.findViewById(R.id.header);
		header.setTitle(notice.getTitle());
		
		fragment = new NoticeFragment(notice);
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// replace removes any fragment already in main_content before adding this one.
		transaction.replace(R.id.main_content, fragment);
		transaction.commit();
	}
}
