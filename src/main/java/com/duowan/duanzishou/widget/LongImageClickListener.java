/*
 * Opens the layout's item through UiHelper.openDuanzi. layout.item is read at click time, so a
 * reused layout opens the item it shows now.
 */
package com.duowan.duanzishou.widget;

import android.view.View;

import com.duowan.duanzishou.common.UiHelper;

final class LongImageClickListener
  implements View.OnClickListener
{
	final DuanziItemLayout layout;

  LongImageClickListener(DuanziItemLayout layout)
  {
    this.layout = layout;
  }

  public final void onClick(View view)
  {
    // Opens the item at index 0, as the other image and video click listeners do.
    UiHelper.openDuanzi(this.layout.context, this.layout.item, 0);
  }
}
