/*
 * Supplies drawables for images embedded in HTML item text, reading each source string as a
 * resource id and loading it from the layout's context.
 */
package com.duowan.duanzishou.widget;

import android.graphics.drawable.Drawable;
import android.text.Html;

final class ItemImageGetter implements Html.ImageGetter {
    final DuanziItemLayout layout;

    ItemImageGetter(DuanziItemLayout layout) {
        this.layout = layout;
    }

    @Override
    public final Drawable getDrawable(String source) {
        // the image source is a drawable resource id
        int resId = Integer.parseInt(source);
        Drawable drawable = this.layout.context.getResources().getDrawable(resId);
        // A drawable keeps empty bounds until they are set and then renders nothing, so it is
        // sized to its intrinsic width and height.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
