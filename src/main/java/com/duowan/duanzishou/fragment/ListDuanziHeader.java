/*
 * Only holds the callback interface; the class itself has no state and no behaviour.
 */
package com.duowan.duanzishou.fragment;

/**
 * The header of the older list screens, which switches a list between newest and hottest.
 */
public class ListDuanziHeader {

	/** What the screen under the header does when newest or hottest is chosen. */
	public interface HeaderCallback {
		void onNewSelected();

		void onHotSelected();
	}
}
