/*
 * Holds a single mutable int count, which starts at 0.
 */
package com.duowan.duanzishou.model;

/**
 * 计数器
 */
public final class Counter {
	private int count;

	public final int getCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}

}
