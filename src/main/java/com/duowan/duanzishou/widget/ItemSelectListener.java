package com.duowan.duanzishou.widget;

import android.view.View;
import android.widget.AdapterView;

import com.duowan.duanzishou.common.UiHelper;

final class ItemSelectListener
  implements AdapterView.OnItemClickListener
{
	final DuanziItemLayout layout;

  ItemSelectListener(DuanziItemLayout paramDuanziItemLayout)
  {
    this.layout = paramDuanziItemLayout;
  }

  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The clicked adapter position becomes the index passed to openDuanzi; the row id is ignored.
    UiHelper.openDuanzi(this.layout.context, this.layout.item, paramInt);
  }
}
