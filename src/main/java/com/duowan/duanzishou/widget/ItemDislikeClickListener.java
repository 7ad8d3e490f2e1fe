package com.duowan.duanzishou.widget;

import android.view.View;

import com.duowan.duanzishou.common.UiHelper;

final class ItemDislikeClickListener
  implements View.OnClickListener
{
	final DuanziItemLayout layout;

  ItemDislikeClickListener(DuanziItemLayout paramDuanziItemLayout)
  {
    this.layout = paramDuanziItemLayout;
  }

  public final void onClick(View paramView)
  {
    // Opens the item at index 0, the same call the like, favorite and repost listeners make.
    UiHelper.openDuanzi(this.layout.context, this.layout.item, 0);
  }
}
