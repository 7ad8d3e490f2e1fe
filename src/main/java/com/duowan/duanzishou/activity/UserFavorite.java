/*
 * Resolves the user id from the "uid" extra, using the current user when it is 0, and titles the
 * header. It then places a FavoriteListFragment for that id into main_content, replacing whatever
 * was there.
 */
package com.duowan.duanzishou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.duowan.duanzishou.R;
import com.duowan.duanzishou.fragment.FavoriteListFragment;
import com.duowan.duanzishou.widget.Header;

/**
 * Shows the articles a user has favorited, reusing the tag_duanzilist layout with a
 * FavoriteListFragment.
 */
public class UserFavorite extends BaseActivity {
	private int userId;
	private Header header;
	private Fragment fragment;
	private FragmentManager fragmentManager;

	/**
	 * A uid of 0 opens the current user's favorites through the fallback in onCreate.
	 */
	public static void start(Context context, int uid) {
		Intent intent = new Intent(context, UserFavorite.class);
		intent.putExtra("uid", uid);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tag_duanzilist);

		Intent intent = getIntent();
		userId = intent.getIntExtra("uid", 0);
		if (userId == 0) {
			userId = appContext.getUserId();
		}
		header = (Header) findViewById(R.id.header);
		String title = "";
		// Unlike the other list screens, the own-list title also needs userId > 0. If the fallback
		// still leaves 0, the title is user_fav.
		if (userId == appContext.getUserId() && userId > 0) {
			title = context.getResources().getString(R.string.my_fav);
		} else {
			title = context.getResources().getString(R.string.user_fav);
		}
		header.setTitle(title);
		// The fragment gets the resolved id, never the raw 0 unless getUserId itself returned 0.
		fragment = new FavoriteListFragment(userId);
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction tc = fragmentManager.beginTransaction();
		tc.replace(R.id.main_content, fragment);
		tc.commit();
	}
}
