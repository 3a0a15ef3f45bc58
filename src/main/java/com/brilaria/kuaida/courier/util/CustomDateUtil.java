/*
 * Formats the date n days from now as year-month-day with a trailing space, ready for a time to be
 * appended.
 */
package com.brilaria.kuaida.courier.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CustomDateUtil {

    /**
     * n天后的日期，"yyyy-MM-dd "（末尾带空格，后面直接拼时间）
     */
    public static String getAfterNDay(int n) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so n = 3 on Jan 30 gives Feb 2; a negative
        // n goes back.
        calendar.add(Calendar.DAY_OF_MONTH, n);
        return new SimpleDateFormat("yyyy-MM-dd ").format(calendar.getTime());
    }
}
