/*
 * Sorts articles by where their ids sit in a given order list, so a list of articles can be put
 * into that order.
 */
package com.duowan.duanzishou;

import com.duowan.duanzishou.model.Article;

import java.util.Comparator;
import java.util.List;

final class ListOrderComparator implements Comparator {
	final AppContext context;
	private final List order;

	ListOrderComparator(AppContext context, List order) {
		this.context = context;
		this.order = order;
	}

	@Override
	public final int compare(Object objectLhs, Object objectRhs) {
		Article itemLhs = (Article) objectLhs;
		Article itemRhs = (Article) objectRhs;
		// An id missing from the order list gives -1 and sorts before all listed ones; for
		// example, indices 3 and 1 give 2, which puts the right-hand article first.
		int index1 = order.indexOf(itemLhs.getArticleId());
		int index2 = order.indexOf(itemRhs.getArticleId());
		return index1 - index2;
	}

}
