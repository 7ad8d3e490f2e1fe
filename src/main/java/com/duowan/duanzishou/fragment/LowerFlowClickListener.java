/*
 * Turns the lower-flow mode off when its header entry is clicked. It clears the flag, logs the
 * event, resets the entry to its white, normal-image look and makes every list page redraw its
 * items.
 */
package com.duowan.duanzishou.fragment;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.R;

import java.util.List;

final class LowerFlowClickListener implements View.OnClickListener {
	final IndexFragment owner;

	LowerFlowClickListener(IndexFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (owner.appContext.isLowerFlowFlag()) {
			owner.appContext.setLowerFlowFlag(false);
		}
		AppContext.checkLowerFlow();
		AppContext.logEvent(owner.context, "duowandzs_lower_flow_set_no");
		owner.appContext.turnOffLowerFlow();
		owner.lowerFlowTitle.setTextColor(Color.parseColor("#ffffff"));
		owner.lowerFlowImage.setImageResource(R.drawable.lower_flow_normal);
		// Every child fragment is cast to DuanziListFragment, so the pager must hold only that
		// type here.
		List<Fragment> fragmentList = owner.childFragments.getFragments();
		for (Fragment fragment : fragmentList) {
			((DuanziListFragment)fragment).getAdapter().notifyDataSetChanged();
		}
		
	}
}
