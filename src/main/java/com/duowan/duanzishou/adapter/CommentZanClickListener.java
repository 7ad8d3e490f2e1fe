/*
 * Gives a comment a zan once. When the comment is not yet marked, the click logs an event by feed
 * type, then changes the icon, the mark and the count at once. It then stores the record locally,
 * posts a CommentZanStatus event and sends the vote on a new thread.
 */
package com.duowan.duanzishou.adapter;

import de.greenrobot.event.EventBus;

import android.view.View;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.R;
import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.model.Comment;
import com.duowan.duanzishou.model2.CommentZanStatus;

final class CommentZanClickListener implements View.OnClickListener {
	final CommentAdapter adapter;
	private final Comment comment;
	private final CommentAdapter.CommentHolder holder;

	CommentZanClickListener(CommentAdapter adapter, Comment comment, CommentAdapter.CommentHolder holder) {
		this.adapter = adapter;
		this.comment = comment;
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		// A comment that is already marked ignores the click; markViewed below turns every later
		// click into a no-op.
		if (comment.isViewed() != 1) {

			// A type outside 1 to 5 logs nothing, but the zan still counts.
			if (adapter.type == 1) {
				AppContext.logEvent(adapter.context, "duowandzs_zancomment");
			} else if (adapter.type == 2) {
				AppContext.logEvent(adapter.context, "duowandzs_pic_zancomment");

			} else if (adapter.type == 3) {
				AppContext.logEvent(adapter.context, "duowandzs_gif_zancomment");

			} else if (adapter.type == 4) {
				AppContext.logEvent(adapter.context, "duowandzs_pure_zancomment");

			} else if (adapter.type == 5) {
				AppContext.logEvent(adapter.context, "duowandzs_funtime_zancomment");
			}

			holder.zanIcon.setImageResource(R.drawable.zan_pressed);
			comment.markViewed();
			comment.setDingCount(comment.getDingCount() + 1);
			UiHelper.showCountWithAnimation(adapter.context, holder.zanCountText, holder.zanIcon, comment.getDingCount(), R.anim.duanzi_item_zan);
			CommentAdapter.saveZanRecord(comment);
			EventBus.getDefault().post(new CommentZanStatus(comment.getArticleId(), comment.getCommentId()));
			new CommentZanThread(this, comment).start();
		}
	}

}
