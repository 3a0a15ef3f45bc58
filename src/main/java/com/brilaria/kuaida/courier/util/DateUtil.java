/*
 * Formats epoch timestamps held as strings and measures a time against the current clock. It also
 * turns a pickup time into an end-of-day deadline using an 18:00 cutoff. The seconds converter
 * delegates to the milliseconds one, and the deadline logic builds its dates from the date strings
 * that TimeUtil returns.
 */
package com.brilaria.kuaida.courier.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {


    /**
     * 将时间戳（毫秒）转化为日期
     */
    public static String millisecond2Date(String timeMillisecond, String format) {
        String date = "";
        // The literal text "null" counts as missing, like null or an empty string, and gives an
        // empty result instead of a parse attempt.
        if (timeMillisecond == null || timeMillisecond.isEmpty() || timeMillisecond.equals("null")) {
            return date;
        }
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        date = sdf.format(new Date(Long.valueOf(timeMillisecond)));
        return date;
    }


    /**
     * 将时间戳（秒）转化为日期
     */
    public static String timeSecond2Date(String timeSecond, String format) {
        if (timeSecond == null || timeSecond.isEmpty() || timeSecond.equals("null")) {
            return "";
        } else {
            // Appending three zeros scales seconds to milliseconds as text, so "1500000000"
            // becomes "1500000000000" before it is formatted.
            timeSecond = timeSecond + "000";
            timeSecond = millisecond2Date(timeSecond, format);
            return timeSecond;
        }
    }

    /**
     * 返回参数所代表的时间与当前系统时间的差值（单位：毫秒）
     */
    public static long getDiffTime(long tempTime) {
        // The result is positive when tempTime lies in the future and negative when it has passed.
        return tempTime - new Date().getTime();
    }



    public static long getBackOrderDate(long doorTime) {
        Date dateD = new Date();
        Date dateS = new Date();
        dateD.setTime(doorTime);

        String nowTime = TimeUtil.getNowTime();

        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date dateMiddle = new Date();
        try {
            dateMiddle = format.parse(nowTime + " 18:00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A doorTime at or before today 18:00:00 gets today 23:59:59 as its deadline. A later one
        // gets 23:59:59 on the day TimeUtil.getAddDay(1) names. If a parse fails, the date keeps
        // the current moment it was created with.
        if (dateD.getTime() <= dateMiddle.getTime()) {//今天18点之前
            try {
                dateS = format.parse(nowTime + " 23:59:59");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {//今天18点之后
            try {
                dateS = format.parse(TimeUtil.getAddDay(1) + " 23:59:59");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return dateS.getTime();
    }


}
