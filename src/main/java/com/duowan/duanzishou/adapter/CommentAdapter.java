/*
 * Binds comments into list rows, showing the name, time, text, ding count and avatar, plus whether
 * this user already gave the comment a zan. Each bind attaches new click listeners. The avatar and
 * the name open the commenter's profile. The zan area gets a CommentZanClickListener, which reads
 * this adapter's context, type and appContext and calls saveZanRecord to store the like.
 */
package com.duowan.duanzishou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.R;
import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.db.ZanCommentDao;
import com.duowan.duanzishou.model.Comment;
import com.duowan.duanzishou.model.ZanComment;

import java.util.List;

public final class CommentAdapter extends BaseListAdapter<Comment> {

	Context context;
	AppContext appContext;
	/**
	 * Feed type 1 to 5, which the zan click listener uses only to pick the analytics event name.
	 */
	int type;

	public CommentAdapter(Context context, List<Comment> items, int type) {
		super(context, items);
		this.context = context;
		appContext = AppContext.getInstance();
		this.type = type;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CommentHolder holder;
		// Views are looked up once per inflated row and kept in a holder stored as the view's tag,
		// so a recycled row skips findViewById.
		if (convertView == null) {
			holder = new CommentHolder();
			convertView = inflater.inflate(R.layout.comment_item, parent, false);
			holder.usernameText = (TextView) convertView.findViewById(R.id.username_text);
			holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
			holder.contentText = (TextView) convertView.findViewById(R.id.comment_content_text);
			holder.zanCountText = (TextView) convertView.findViewById(R.id.comment_item_zannum);
			holder.avatar = (ImageView) convertView.findViewById(R.id.userhead_image);
			holder.zanIcon = (ImageView) convertView.findViewById(R.id.comment_zan_icon);
			holder.zanWrapper = convertView.findViewById(R.id.comment_item_zanwrapper);
			convertView.setTag(holder);
		} else {
			holder = (CommentHolder) convertView.getTag();
		}

		Comment item = getItem(position);
		holder.usernameText.setText(item.getNickname());
		holder.timeText.setText(item.getCreatedTime());
		holder.contentText.setText(item.getContent());
		holder.zanCountText.setText(String.valueOf(item.getDingCount()));

		// An isViewed value of 1 means the comment already has a zan from this user; the click
		// listener sets it through markViewed.
		if (item.isViewed() == 1) {
			holder.zanIcon.setImageResource(R.drawable.zan_pressed);
		} else {
			holder.zanIcon.setImageResource(R.drawable.zan_unpressed);
		}
		holder.avatar.setOnClickListener(UiHelper.createProfileClickListener(context, item.getUserId(), item.getNickname()));
		holder.usernameText.setOnClickListener(UiHelper.createProfileClickListener(context, item.getUserId(), item.getNickname()));
		// Listeners are replaced on every bind, so a recycled row acts on the comment it now shows
		// and not on the one it showed before.
		holder.zanWrapper.setOnClickListener(new CommentZanClickListener(this, item, holder));
		ImageLoader.getInstance().displayImage(item.getAvatarUrl(), holder.avatar, appContext.avatarOptions);
		return convertView;
	}

	// Records locally that the comment was liked
	static void saveZanRecord(Comment comment) {
		// Stores the comment id and the article id through the ZanCommentDao singleton.
		ZanComment zanComment = new ZanComment();
		zanComment.setCommentId(comment.getCommentId());
		zanComment.setArticleId(comment.getArticleId());
		ZanCommentDao.getInstance().insertZanComment(zanComment);
	}

	/**
	 * Row view holder kept in each row's tag; the zan listener changes its icon and count text
	 * directly.
	 */
	static final class CommentHolder {
		public TextView usernameText;
		public ImageView avatar;
		public TextView timeText;
		public TextView contentText;
		public View zanWrapper;
		public TextView zanCountText;
		public ImageView zanIcon;
	}
}
