/*
 * On tap, records an analytics event chosen by the item's sort. Only sorts 1, 2 and 3 log an
 * event, and other sorts log nothing. It then opens MoreActivity for the item whatever the sort.
 */
package com.duowan.duanzishou.widget;

import android.view.View;

import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.activity.MoreActivity;

final class ShareClickListener
  implements View.OnClickListener
{
	final DuanziItemLayout layout;

  ShareClickListener(DuanziItemLayout layout)
  {
    this.layout = layout;
  }

  public final void onClick(View view)
  {	
	  if (layout.item.getSort() == 1)
	  {
		  AppContext.logEvent(layout.context, "duowandzs_duanzi_shareclick");
	  } 
	  else if (layout.item.getSort() == 2)
	  {
			AppContext.logEvent(layout.context, "duowandzs_pic_shareclick");
		} 
	  else if (layout.item.getSort() == 3)
	  {
			AppContext.logEvent(layout.context, "duowandzs_gif_shareclick");
		} 
	  
	  MoreActivity.start(layout.context, layout.item);
  }
}
