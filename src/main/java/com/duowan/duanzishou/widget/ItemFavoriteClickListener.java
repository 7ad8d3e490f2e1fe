package com.duowan.duanzishou.widget;

import android.view.View;

import com.duowan.duanzishou.common.UiHelper;

final class ItemFavoriteClickListener
  implements View.OnClickListener
{
	final DuanziItemLayout layout;

  ItemFavoriteClickListener(DuanziItemLayout paramDuanziItemLayout)
  {
    this.layout = paramDuanziItemLayout;
  }

  public final void onClick(View paramView)
  {
    // Opens the item at index 0, the same call the like, dislike and repost listeners make.
    UiHelper.openDuanzi(this.layout.context, this.layout.item, 0);
  }
}
