/*
 * Background thread started by FavoriteSyncHandler. It passes its id list to
 * ApiClient.setFavorBatch with true, so the network call stays off the main thread.
 */
package com.duowan.duanzishou.fragment;

import java.util.List;

import com.duowan.duanzishou.api.ApiClient;

final class FavoriteAddThread extends Thread {
    final FavoriteSyncHandler mHandler;
	private final List ids;

	FavoriteAddThread(FavoriteSyncHandler favoriteSyncHandler, List ids) {
		this.mHandler = favoriteSyncHandler;
		this.ids = ids;
	}

	@Override
	public final void run() {
		ApiClient.setFavorBatch(this.ids, true);
	}
}
