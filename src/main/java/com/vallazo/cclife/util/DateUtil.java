/*
 * Two date helpers: format a Date with a pattern, and copy one calendar's year, month and day into
 * another.
 */
package com.vallazo.cclife.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    public static String getStringByFormat(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * 把from的年月日复制到to
     */
    public static void updateCalendar(Calendar to, Calendar from) {
        // The hour, minute and second of to are kept as they were.
        to.set(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
    }
}
