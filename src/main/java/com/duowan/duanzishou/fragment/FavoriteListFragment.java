/*
 * Loads one user's favourites page by page on a FavoriteLoadThread, which reads userId and
 * appContext back from this fragment.
 */
package com.duowan.duanzishou.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;

/**
 * List of one user's favourites with type 150. loadPage ignores its type argument.
 */
@SuppressLint("ValidFragment")
public final class FavoriteListFragment extends DuanziListFragment {
	
	/**
	 * Leaves userId at 0; Android re-creates fragments through a public no-argument constructor.
	 */
	public FavoriteListFragment(){
		
	}
	
	public FavoriteListFragment(int userId){
		super(150);
		this.userId = userId;
	}
	int userId;

	@Override
	public final void loadPage(int page, Handler handler, int arg,int type) {
		new FavoriteLoadThread(this, page, arg, handler).start();
	}
}
