/*
 * When an entry in the item's adapter view is tapped, opens it through UiHelper.openDuanzi with
 * the layout's context, the current item and the tapped position.
 */
package com.duowan.duanzishou.widget;

import android.view.View;
import android.widget.AdapterView;

import com.duowan.duanzishou.common.UiHelper;

final class ItemSelectListener
  implements AdapterView.OnItemClickListener
{
	final DuanziItemLayout layout;

  ItemSelectListener(DuanziItemLayout layout)
  {
    this.layout = layout;
  }

  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    UiHelper.openDuanzi(this.layout.context, this.layout.item, position);
  }
}
