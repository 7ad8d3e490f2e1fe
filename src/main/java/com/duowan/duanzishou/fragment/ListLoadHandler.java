package com.duowan.duanzishou.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.duowan.duanzishou.common.UiHelper;
import com.duowan.duanzishou.model.Article;
import com.duowan.duanzishou.model.ArticleList;

import java.util.List;

/**
 * Applies a finished list load to the fragment on the thread this handler was created on. msg.what
 * is the number of articles returned; msg.arg1 picks the mode: 1 and 2 replace the list, 3 appends
 * to it.
 */
final class ListLoadHandler extends Handler {

	final DuanziListFragment fragment;

	ListLoadHandler(DuanziListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		fragment.listView.finishRefresh();
		fragment.listView.setVisibility(View.VISIBLE);
		UiHelper.toggleAnimation(fragment.loadingAnimation);
		fragment.loadingContainer.setVisibility(View.GONE);
		if (fragment.noDataView != null) {
			fragment.noDataView.setVisibility(View.GONE);
		}
		
		
		// No articles now and none loaded before means the list is empty, so the no-data state is
		// shown.
		if (msg.what == 0 && fragment.page == 0 &&
				msg.what >= 0) {
			fragment.showNoData();
			fragment.listView.setFooterState(-1);
		}
		else if (msg.what >= 0) {
			// With no known ids yet, any load is treated as mode 1, a full replace.
			if (fragment.articleIds.size() == 0) {
				msg.arg1 = 1;
			}

			// A short page means there is nothing more to load. For example, 7 articles, or 0
			// after earlier pages, shows the all-loaded footer.
			if ((msg.what > 0 && msg.what < 10) ||
					(msg.what == 0 && fragment.page > 0)) {
				fragment.listView.showFooterMessage("已全部加载");
			}
			ArticleList response = (ArticleList) msg.obj;
			
			if (response.getResponse() != null && 
				("error".equals(response.getResponse().getErrorCode()))) {
			
				UiHelper.showToast(fragment.context, response.getResponse().getMessage());
			}
			else {
				newItemCount = 0;
				List<Integer> articleIds = fragment.articleIds;
				switch (msg.arg1) {
				case 1:
				case 2:
					fragment.onLoadFinished(-1);
					// Replace modes restart page at this page's count.
					fragment.page = msg.what;
					// Zero articles on a replace hands over to showLoadError and leaves the current
					// list untouched.
					if (fragment.page == 0) {
						DuanziListFragment.showLoadError(this.fragment, msg.arg1);
						break;
					}
					else if (fragment.duanziList.size() > 0) {
						// count the articles that were not in the previous list
						for (Article article : response.getArticles()) {
							boolean inList = false;
							for (int articleId : articleIds) {
								if (article.getArticleId() == articleId) {
									inList = true;
									break;
								}
							}
							if (!inList) {
								newItemCount++;
							}
						}
					}
					else {
						newItemCount = msg.what;
					}
					
					
					// articleIds is rebuilt only after the new-item count, because that count compares
					// against the previous page's ids.
					articleIds.clear();
					for (Article article : response.getArticles()) {
						articleIds.add(article.getArticleId());
					}
					fragment.duanziList.clear();
					fragment.duanziList.addAll(response.getArticles());
					fragment.onPageLoaded(response);
					
					fragment.adapter.notifyDataSetChanged();

					// Mode 1 schedules a follow-up download start after 4000 ms only if the list is
					// non-empty. Mode 2 always schedules one, after 500 ms.
					if ((fragment.duanziList.size() > 0 && msg.arg1 == 1) ||
							msg.arg1 == 2) {
						int delay = 4000;
						if (msg.arg1 == 2) {
							delay = 500;
						}
						
						new Handler().postDelayed(new DelayedDownloadTask(this), delay);
						
					}

					// Only mode 2 reports new items. When offline, a non-empty list keeps its
					// content and shows a toast, while an empty list goes back to showLoadError.
					if (msg.arg1 == 2) {
						if (fragment.appContext.isNetworkConnected()) {
							if (newItemCount > 0) {
								fragment.onLoadFinished(newItemCount);
							}
						}
						else {
							if (fragment.duanziList.size() > 0) {
								UiHelper.showToast(fragment.context, "刷新失败，请连接网络");
							}
							else {
								DuanziListFragment.showLoadError(this.fragment, msg.arg1);
							}
						}
					}
					break;
				case 3:
					// Append mode adds the raw page count before duplicates are dropped. For
					// example, 20 plus a page of 10 gives 30, even if 2 of those 10 were already
					// shown.
					fragment.page += msg.what;

					if (fragment.duanziList.size() > 0) {
						// append only the articles that are not already listed
						for (Article article : response.getArticles()) {
							boolean inList = false;
							for (Article article2 : fragment.duanziList) {
								if (article.getArticleId() == article2.getArticleId()) {
									inList = true;
									break;
								}
							}
							if (!inList) {
								fragment.duanziList.add(article);
							}
						}
					}
					else {
						fragment.duanziList.addAll(response.getArticles());
					}
                    fragment.adapter.notifyDataSetChanged();
					break;
				}
			}
		}
		else if (msg.what == -1) {
			// A what of -1 skips every list update and goes straight to showLoadError.
			DuanziListFragment.showLoadError(this.fragment, msg.arg1);
		}
	}

	private int newItemCount;

}
