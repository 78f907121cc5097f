/*
 * Weekday name of a Calendar: DAY_OF_WEEK runs from SUNDAY, 1, to SATURDAY, 7, so Wednesday, 4,
 * picks index 3, "星期三".
 */
package com.teldanex.utils;

import java.util.Calendar;

public class DateUtils {

    private static final String[] WEEK_DAY_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String getWeekDayName(Calendar calendar) {
        return WEEK_DAY_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
    }
}
