package com.duowan.duanzishou.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;

/**
 * List for one category with type 148. loadPage ignores its type argument.
 */
@SuppressLint("ValidFragment")
public final class NewListFragment extends DuanziListFragment {
	
	int category;
	
	public NewListFragment(){
		
	}
	
	public NewListFragment(int category) {
		super(148);
		this.category = category;
	}

	@Override
	public final void loadPage(int page, Handler handler, int arg,int type) {
		new NewLoadThread(this, page, arg, handler).start();
	}
}
