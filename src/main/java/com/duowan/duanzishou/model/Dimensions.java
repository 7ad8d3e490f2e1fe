package com.duowan.duanzishou.model;

/**
 * 矩形
 */
public final class Dimensions extends BaseModel {
	/**
	 * No checks are made: negative or zero sizes are stored as given. Both default to 0.
	 */
	private int width;
	private int height;

	public final int getWidth() {
		return width;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final int getHeight() {
		return height;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

}
