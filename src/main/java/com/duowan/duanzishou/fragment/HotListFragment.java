package com.duowan.duanzishou.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;

/**
 * List for one category with type 150. loadPage ignores its type argument.
 */
@SuppressLint("ValidFragment")
public final class HotListFragment extends DuanziListFragment {
	
	public HotListFragment(){
		
	}
	
	public HotListFragment(int category){
		super(150);
		this.category = category;
	}
	int category;

	@Override
	public final void loadPage(int page, Handler handler, int arg,int type) {
		new HotLoadThread(this, page, arg, handler).start();
	}
}
