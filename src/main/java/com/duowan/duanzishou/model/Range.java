package com.duowan.duanzishou.model;

public final class Range extends BaseModel {
	/**
	 * Neither setter checks that start does not exceed end.
	 */
	private int start;
	private int end;

	public final int getStart() {
		return start;
	}

	public final void setStart(int start) {
		this.start = start;
	}

	public final int getEnd() {
		return end;
	}

	public final void setEnd(int end) {
		this.end = end;
	}

}
