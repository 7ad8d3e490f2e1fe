/*
 * String helpers: relative Chinese time labels, blank checks, lenient number parsing, salted MD5,
 * chat text to HTML, and joining. Date formatting goes through the three ThreadLocal holders, so
 * every thread uses its own SimpleDateFormat. The other methods depend only on their arguments.
 */
package com.duowan.duanzishou.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DateTextUtils {
    private static final ThreadLocal<SimpleDateFormat> dateTimeFormat = new DateTimeFormatHolder();
    private static final ThreadLocal<SimpleDateFormat> dateFormat = new DateFormatHolder();
    private static final ThreadLocal<SimpleDateFormat> timeFormat = new TimeFormatHolder();

    // 字符串转为date
    private static Date parseDateTime(String str) {
        Date date = null;
        try {
            // A parse failure yields null, and formatRelativeTime then returns its default label.
            date = dateTimeFormat.get().parse(str);
        } catch (ParseException e) {
        }
        return date;
    }

    public static String formatRelativeTime(long time) {
        String content = "从未";
        if (time != 0) {
            // The round trip through Timestamp.toString drops the milliseconds, because parse
            // stops after the seconds and ignores the trailing fraction. targetTime is therefore
            // whole seconds in the local zone.
            Timestamp addDate = new java.sql.Timestamp(time);
            Date targetTime = parseDateTime(addDate.toString());
            if (targetTime == null) {
                return content;
            }
            Calendar now = Calendar.getInstance();
            // Same calendar day: under a minute shows seconds, at least 1, so 0 s gives 1秒前. 90 s
            // gives 1分钟前, and 3 h 20 min gives 3小时前.
            if (dateFormat.get().format(now.getTime()).equals(dateFormat.get().format(targetTime))) {
                int hours = (int) (
                        (now.getTimeInMillis() - targetTime
                                .getTime()) / (60 * 60 * 1000));
                int minutes = (int) (
                        (now.getTimeInMillis() - targetTime
                                .getTime()) / (60 * 1000));
                if (minutes == 0) {
                    content = Math.max((now.getTimeInMillis() - targetTime.getTime()) / 1000, 1) + "秒前";
                } else if (hours == 0) {
                    content = Math.max((now.getTimeInMillis() - targetTime.getTime()) / (60 * 1000), 1) + "分钟前";
                } else {
                    content = hours + "小时前";
                }
            } else {
                // Days are counted between local midnights, so each time is shifted by its zone offset.
                TimeZone zone = now.getTimeZone();
                // Example: with now at 00:30 and the target at 23:00 the evening before, days is 1
                // and the label is 昨天23:00; 11 or more days give the plain date.
                int days = (int) (((now.getTimeInMillis() + zone.getOffset(now.getTimeInMillis())) / (60 * 60 * 1000 * 24)
                        - (targetTime.getTime() + zone.getOffset(targetTime.getTime())) / (60 * 60 * 1000 * 24)));
                // Equal day numbers under differing date strings fall back to the same-day
                // wording.
                if (days == 0) {
                    int hours = (int) (
                            (now.getTimeInMillis() - targetTime
                                    .getTime()) / (60 * 60 * 1000));
                    int minutes = (int) (
                            (now.getTimeInMillis() - targetTime
                                    .getTime()) / (60 * 1000));
                    if (minutes == 0) {
                        content = Math.max((now.getTimeInMillis() - targetTime.getTime()) / 1000, 1) + "秒前";
                    } else if (hours == 0) {
                        content = Math.max((now.getTimeInMillis() - targetTime.getTime()) / (60 * 1000), 1) + "分钟前";
                    } else {
                        content = hours + "小时前";
                    }
                } else if (days == 1) {
                    content = "昨天" + timeFormat.get().format(targetTime);
                } else if (days == 2) {
                    content = "前天" + timeFormat.get().format(targetTime);
                } else if (days > 2 && days <= 10) {
                    content = days + "天前";
                } else if (days > 10) {
                    content = dateFormat.get().format(targetTime);
                } else {
                    content = "";
                }
            }
        }
        return content;
    }

    public static boolean isBlank(String str) {
        // The literal text null counts as blank, and only space, tab, CR and LF count as
        // whitespace.
        if (str == null || "".equals(str) || "null".equals(str))
            return true;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    /**
     * Any unparsable or null input gives 0, so a real 0 cannot be told apart from a failure.
     */
    public static int parseInt(String str) {
        int value = 0;
        try {
            value = Integer.parseInt(str);
        } catch (Exception e) {

        }
        return value;
    }

    /**
     * Boolean.parseBoolean does not throw: only true, in any letter case, gives true, and null
     * gives false.
     */
    public static boolean parseBoolean(String str) {
        boolean value = false;
        try {
            value = Boolean.parseBoolean(str);
        } catch (Exception e) {

        }
        return value;
    }

    /**
     * 返回加盐后的32位md5散列串
     */
    public static String saltedMd5(String str) {
        // The salt is added on both sides before hashing, so the result is Md5Util's 32 uppercase
        // hex characters for salt + str + salt.
        String salt = "YOUR_SALT_HERE";
        String bufStr = salt + str + salt;
        return Md5Util.md5(bufStr);
    }

    public static String toHtml(String text, boolean showNickName) {
        if (isBlank(text)) return "";
        // The match is greedy and stays within one line: the name runs from the first [[[ to the
        // last ]]]: on that line, and replace strips every identical copy. For example,
        // [[[abc]]]:hi with showNickName gives a grey abc: prefix before hi.
        Pattern pattern = Pattern.compile("\\[\\[\\[(.*)\\]\\]\\]:");
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            if (showNickName) {
                text = text.replace(matcher.group(), "<font color=\"#666666\">" + matcher.group(1) + ": </font>");
            } else {
                text = text.replace(matcher.group(), "");
            }
        }
        // Line feeds become <br/>; a lone CR is left as it is.
        String content = text.replaceAll("(?i)\\n", "<br/>");
        return content;
    }

    public static String toHtml(String text) {
        return toHtml(text, false);
    }

    private static String join(Object[] tokens, String delimiter) {
        if (tokens == null)
            throw new IllegalArgumentException();
        if (tokens.length == 0)
            return "";
        StringBuilder sb = new StringBuilder();
        for (Object token : tokens)
            sb.append(token.toString() + delimiter);
        sb.delete(sb.length() - delimiter.length(), sb.length());
        return sb.toString();
    }

    public static String join(List<? extends Object> tokens, String delimiter) {
        if (tokens == null)
            throw new IllegalArgumentException();
        return join(tokens.toArray(), delimiter);
    }
}
