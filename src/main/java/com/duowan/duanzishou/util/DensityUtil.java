/*
 * Converts density-independent pixels to pixels, using the display density from the context's
 * resources.
 */
package com.duowan.duanzishou.util;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public final class DensityUtil {
    /**
     * Rounds to the nearest pixel: 10dp at density 1.5 gives 15.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
