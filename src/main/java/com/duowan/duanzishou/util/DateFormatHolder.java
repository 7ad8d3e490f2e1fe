/*
 * Per-thread yyyy-MM-dd SimpleDateFormat, because one SimpleDateFormat must not be used by several
 * threads at once.
 */
package com.duowan.duanzishou.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

final class DateFormatHolder extends ThreadLocal<SimpleDateFormat> {
    @Override
    protected final SimpleDateFormat initialValue() {
        return new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
    }
}
