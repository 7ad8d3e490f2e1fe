/*
 * Per-thread yyyy-MM-dd HH:mm:ss SimpleDateFormat, which DateTextUtils uses to parse timestamps
 * back into dates.
 */
package com.duowan.duanzishou.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

final class DateTimeFormatHolder extends ThreadLocal<SimpleDateFormat> {
    @Override
    protected final SimpleDateFormat initialValue() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
    }
}
