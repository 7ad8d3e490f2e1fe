/*
 * Loads one user's published posts page by page on a UserPostsLoadThread, which reads userId and
 * appContext back from this fragment.
 */
package com.duowan.duanzishou.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;

/**
 * List of one user's posts with type 148. loadPage ignores its type argument.
 */
@SuppressLint("ValidFragment")
public final class UserPostsFragment extends DuanziListFragment {
	
	int userId;
	
	/**
	 * Leaves userId at 0; Android re-creates fragments through a public no-argument constructor.
	 */
	public UserPostsFragment(){
		
	}
	
	public UserPostsFragment(int userId) {
		super(148);
		this.userId = userId;
	}

	@Override
	public final void loadPage(int page, Handler handler, int arg,int type) {
		new UserPostsLoadThread(this, page, arg, handler).start();
	}
}
