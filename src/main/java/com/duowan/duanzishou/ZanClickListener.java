/*
 * Handles a click on either vote button of an article: type 1 votes zan and type 2 votes cai. A
 * click sets the article's status and count in memory, swaps the icons and animates the new count
 * at once, then saves the vote through AppContext and starts an upload thread. Last, it posts a
 * VoteStatus event with the article id on the default EventBus. Both buttons are disabled first,
 * and the status check turns away later clicks once a vote is set.
 */
package com.duowan.duanzishou;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.model.Article;
import com.duowan.duanzishou.model2.VoteStatus;

final class ZanClickListener implements View.OnClickListener {
	final AppContext appContext;
	private final Article item;
	private final View zanView;
	private final View caiView;
	/**
	 * 1 for the zan button and 2 for the cai button; any other value still disables both buttons
	 * and posts the event, but records no vote.
	 */
	private final int type;
	private final Context context;
	private final ImageView zanIcon;
	private final boolean dark;
	private final ImageView caiIcon;
	private final TextView zanCount;
	private final int zanAnim;
	private final TextView caiCount;
	/**
	 * Context handed to the upload threads, which pass it on to the API client.
	 */
	private final AppContext appRef;

	ZanClickListener(AppContext appContext, Article item, View zanView, View caiView, int type, Context context, ImageView zanIcon, boolean dark,
			ImageView caiIcon, TextView zanCount, TextView caiCount, AppContext appRef) {
		this.appContext = appContext;
		this.item = item;
		this.zanView = zanView;
		this.caiView = caiView;
		this.type = type;
		this.context = context;
		this.zanIcon = zanIcon;
		this.dark = dark;
		this.caiIcon = caiIcon;
		this.zanCount = zanCount;
		this.zanAnim = R.anim.duanzi_item_zan;
		this.caiCount = caiCount;
		this.appRef = appRef;
	}

	@Override
	public final void onClick(View view) {
		// A zan status of 1 or -1 means the article was already voted on, so the click is
		// ignored.
		if (item.getZanStatus() == 1 || item.getZanStatus() == -1) {
		} else {
			// Both buttons are disabled before any other step, so a quick second tap on either one
			// cannot start a second vote.
			zanView.setEnabled(false);
			caiView.setEnabled(false);
			if (type == 1) {
				// The sort only picks the analytics event name; a sort outside 1 to 5 logs nothing
				// but still votes.
				int sort = item.getSort();
				if (sort == 1) {
					AppContext.logEvent(context, "duowandzs_duanzi_zan");
				} else if (sort == 2) {
					AppContext.logEvent(context, "duowandzs_pic_zan");
				} else if (sort == 3) {
					AppContext.logEvent(context, "duowandzs_gif_zan");
				} else if (sort == 4) {
					AppContext.logEvent(context, "duowandzs_pure_zan");
				} else if (sort == 5) {
					AppContext.logEvent(context, "duowandzs_funtime_zan");
				}
				// Status 1 makes the check at the top ignore later clicks; the count goes up in
				// memory without waiting for the upload.
				item.setZanStatus(1);
				item.setDingCount(item.getDingCount() + 1);
				zanIcon.setImageResource(R.drawable.zan_pressed);
				// The dark flag only picks which disabled icon the opposite button shows.
				if (dark) {
					caiIcon.setImageResource(R.drawable.cai_fill_disabled);
				} else {
					caiIcon.setImageResource(R.drawable.cai_disabled);
				}

				// Shows the raised count with the zan animation, for example 41 after a count of
				// 40.
				UiHelper.showCountWithAnimation(context, zanCount, zanIcon, item.getDingCount(), zanAnim);

				// Records the vote and the raised ding count through AppContext as well, apart
				// from the in-memory article changed above.
				AppContext.saveZanStatus(item, 1);
				AppContext.increaseDingCount(item.getArticleId());
				// The upload runs off the UI thread; if it fails, the failure is only printed and
				// the local vote is not undone.
				new ZanUploadThread(this, appRef, item).start();
			} else if (type == 2) {

				int sort = item.getSort();
				if (sort == 1) {
					AppContext.logEvent(context, "duowandzs_duanzi_cai");
				} else if (sort == 2) {
					AppContext.logEvent(context, "duowandzs_pic_cai");
				} else if (sort == 3) {
					AppContext.logEvent(context, "duowandzs_gif_cai");
				} else if (sort == 4) {
					AppContext.logEvent(context, "duowandzs_pure_cai");
				} else if (sort == 5) {
					AppContext.logEvent(context, "duowandzs_funtime_cai");
				}
				// Status -1 marks a cai vote, which blocks further clicks in the same way as
				// status 1.
				item.setZanStatus(-1);
				item.setCaiCount(item.getCaiCount() + 1);

				if (dark) {
					zanIcon.setImageResource(R.drawable.zan_fill_disabled);
				} else {
					zanIcon.setImageResource(R.drawable.zan_disabled);
				}

				caiIcon.setImageResource(R.drawable.cai_pressed);
				UiHelper.showCountWithAnimation(context, caiCount, caiIcon, item.getCaiCount(), zanAnim);

				AppContext.saveZanStatus(item, -1);
				AppContext.increaseCaiCount(item.getArticleId());
				new CaiUploadThread(this, appRef, item).start();
			}

			// Posted for every click that gets past the status check, including a click with an
			// unknown type.
			EventBus.getDefault().post(new VoteStatus(item.getArticleId()));
		}
	}

}
