/*
 * Starts a pull-to-refresh on the list page of the current tab.
 */
package com.duowan.duanzishou.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	final IndexFragment owner;
	RefreshClickListener(IndexFragment owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(View arg0) {
		// currentTab is used as an index into the child fragment list. A fragment that is not a
		// DuanziListFragment is ignored.
		Fragment fragment = owner.childFragments.getFragments().get(owner.currentTab);
			if(fragment instanceof DuanziListFragment)
				((DuanziListFragment) fragment).getListView().startRefresh();
	}
}
