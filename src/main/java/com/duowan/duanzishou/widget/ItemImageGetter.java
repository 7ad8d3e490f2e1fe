package com.duowan.duanzishou.widget;

import android.graphics.drawable.Drawable;
import android.text.Html;

final class ItemImageGetter implements Html.ImageGetter {
    final DuanziItemLayout layout;

    ItemImageGetter(DuanziItemLayout layout) {
        this.layout = layout;
    }

    /**
     * A source that is not an integer makes parseInt throw NumberFormatException.
     */
    @Override
    public final Drawable getDrawable(String paramString) {
        // the image source is a drawable resource id
        int i = Integer.parseInt(paramString);
        Drawable localDrawable = this.layout.context.getResources().getDrawable(i);
        // Without bounds the drawable keeps an empty rectangle and renders nothing in the text.
        localDrawable.setBounds(0, 0, localDrawable.getIntrinsicWidth(), localDrawable.getIntrinsicHeight());
        return localDrawable;
    }
}
