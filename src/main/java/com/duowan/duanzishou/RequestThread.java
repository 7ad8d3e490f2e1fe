/*
 * Sends a favor toggle for one id with the given flag on its own thread; a NetworkException is
 * printed and otherwise dropped.
 */
package com.duowan.duanzishou;

import com.duowan.duanzishou.api.ApiClient;

final class RequestThread extends Thread {
	final AppContext context;
	private final int id;
	private final boolean flag;

	RequestThread(AppContext context, int id, boolean flag) {
		super();
		this.context = context;
		this.id = id;
		this.flag = flag;
	}

	@Override
	public final void run() {
		try {
			ApiClient.toggleFavor(id, flag);
		} catch (NetworkException e) {
			e.printStackTrace();
		}
	}
}
