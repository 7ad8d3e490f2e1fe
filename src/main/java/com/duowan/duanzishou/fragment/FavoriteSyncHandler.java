/*
 * Reconciles the local favorite table with the server's favorite id list, which arrives as msg.obj
 * of a what=1 message. Local favorites the server lacks are uploaded on a FavoriteAddThread.
 * Locally removed favorites the server still has are removed on a FavoriteRemoveThread. Server
 * favorites unknown locally are written through DuanziDao, and then MyFragment refreshes its
 * favorite count.
 */
package com.duowan.duanzishou.fragment;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.duowan.duanzishou.db.DuanziDao;
import com.duowan.duanzishou.db.DuanziDbHelper;

import java.util.ArrayList;
import java.util.List;

final class FavoriteSyncHandler extends Handler {
    final MyFragment owner;

	FavoriteSyncHandler(MyFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			return;
		case 1:
			List serverIds = (List) msg.obj;
			DuanziDao dao = DuanziDao.getInstance();
			List localIds = DuanziDao.getFavoriteIds(this.owner.userId, -99);
			List removedIds = new ArrayList();
			// Rows with status -1 mark local removals. They are queried only for a positive
			// userId; otherwise removedIds stays empty.
			if (this.owner.userId > 0) {
				Cursor cursor = DuanziDbHelper
                        .getDatabase().rawQuery(
								"SELECT did FROM favorite WHERE uid="
                                        + this.owner.userId + " AND status="
										+ "-1" + " ORDER BY " + "id"
										+ " DESC ", null);
				while (cursor.moveToNext())
					removedIds.add(Integer.valueOf(cursor
							.getInt(cursor.getColumnIndex("did"))));
				cursor.close();
			}
			int localCount = localIds.size();
			int removedCount = removedIds.size();
			int serverCount = serverIds.size();
			List needUpload = new ArrayList();
			for (int i = 0; i < localCount; i++) {
				if (serverIds.contains(localIds.get(i)))
					continue;
				needUpload.add(localIds.get(i));
			}
			// Example: local [1,2] and server [2,3] give needUpload [1].
			new FavoriteAddThread(this,needUpload).start();
			List needDelete = new ArrayList();
			for (int i = 0; i < removedCount; i++)
				if (serverIds.contains(removedIds.get(i)))
					needDelete.add(removedIds.get(i));
			new FavoriteRemoveThread(this,needDelete).start();
			List needAdd = new ArrayList();
			// Continuing the example with no removals, server id 3 is neither local nor removed,
			// so needAdd is [3]. A server id that was removed locally is skipped, so it is not
			// added back.
			for (int i = 0; i < serverCount; i++) {
				if (localIds.contains(serverIds.get(i)))
					continue;
				if (removedIds.contains(serverIds.get(i)))
					continue;
				needAdd.add(serverIds.get(i));
			}
			dao.addFavorites(this.owner.userId, needAdd);
			this.owner.updateFavCount();
		}
	}
}
