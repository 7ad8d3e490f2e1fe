/*
 * Works out whose articles to show from the "uid" extra and titles the header as the user's own
 * list or someone else's. It then places a UserPostsFragment for that id into main_content; start
 * packs the id that onCreate later reads.
 */
package com.duowan.duanzishou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.duowan.duanzishou.R;
import com.duowan.duanzishou.fragment.UserPostsFragment;
import com.duowan.duanzishou.widget.Header;

/**
 * Lists the articles posted by one user in a UserPostsFragment inside the tag_duanzilist layout.
 */
public class UserArticleList extends BaseActivity {
	private int userId;
	private Header header;
	private Fragment fragment;
	private FragmentManager fragmentManager;

	/**
	 * A uid of 0 opens the current user's own list, because onCreate falls back to
	 * appContext.getUserId().
	 */
	public static void start(Context context, int uid) {
		Intent intent = new Intent(context, UserArticleList.class);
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
		// The comparison runs after the fallback, so uid 0 and the user's own id both give
		// my_article. For example, uid 42 while getUserId returns 7 gives user_article.
		int titleResId = userId == appContext.getUserId() ? R.string.my_article : R.string.user_article;
		header.setTitle(context.getResources().getString(titleResId));
		fragment = new UserPostsFragment(userId);
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction tc = fragmentManager.beginTransaction();
		// Uses replace rather than add, so main_content ends up holding only this fragment.
		tc.replace(R.id.main_content, fragment);
		tc.commit();
	}
}
