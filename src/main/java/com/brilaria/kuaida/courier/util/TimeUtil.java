/*
 * Formats the current date and time, or an offset from it, as text in the default time zone, with
 * a new SimpleDateFormat on each call.
 */
package com.brilaria.kuaida.courier.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    /**
     * 今天 yyyy-MM-dd
     */
    public static String getNowTime() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * days天后 yyyy-MM-dd
     */
    public static String getAddDay(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    public static String getCurrentTime(String format) {
        // format is any SimpleDateFormat pattern; an invalid pattern throws
        // IllegalArgumentException.
        return new SimpleDateFormat(format).format(new Date());
    }

    /**
     * 当前时间millis毫秒后 yyyy-MM-dd HH:mm:ss
     */
    public static String getTimeAfterNow(long millis) {
        // A negative millis gives a past time; 3600000 gives one hour ahead.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + millis));
    }
}
