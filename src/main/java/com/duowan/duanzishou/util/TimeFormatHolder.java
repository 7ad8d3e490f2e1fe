/*
 * Per-thread HH:mm SimpleDateFormat, which DateTextUtils appends after the yesterday and
 * day-before labels.
 */
package com.duowan.duanzishou.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

final class TimeFormatHolder extends ThreadLocal<SimpleDateFormat> {
    @Override
    protected final SimpleDateFormat initialValue() {
        return new SimpleDateFormat("HH:mm",Locale.getDefault());
    }
}
