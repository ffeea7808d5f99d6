/*
 * Builds the current local time as a digit string cut at a chosen field, and formats a Date as
 * year-month-day with a zero-padded month and day.
 */
package com.lorlarix.utils;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * 判断需要的时间
     *
     * @param field 拼接到年份：   1
     *              拼接到月份：   2
     *              拼接到日期：   3
     *              拼接到小时：   4
     *              拼接到分钟：   5
     *              拼接到秒：     6
     * @return 返回拼接后的时间
     */
    public static String getTime(int field) {
        Calendar calendar = Calendar.getInstance();

        String timeIndicate = "";
        int year, month, day, hour, minute, second;

        //获取当前的年份
        year = calendar.get(Calendar.YEAR);

        //获取当前的月份
        month = calendar.get(Calendar.MONTH) + 1;

        //获取当前的日期
        day = calendar.get(Calendar.DAY_OF_MONTH);

        //获取小时，24小时制
        hour = calendar.get(Calendar.HOUR_OF_DAY);

        //获取分钟
        minute = calendar.get(Calendar.MINUTE);

        //获取秒
        second = calendar.get(Calendar.SECOND);

        //获取是上午/下午，0表示上午,1表示下午
        int type = calendar.get(Calendar.AM_PM);
        //表示一年中的第几周
        int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
        //表示一月中的第几周
        int weekOfMonth = calendar.get(Calendar.WEEK_OF_MONTH);
        // 获取一年中的第几天
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);

        // 各分支依次贯穿，从所选字段一直拼接到年份
        switch (field) {
            // Fields are joined with no separator or padding, so for field 4 with month 3, day 7
            // and hour 9 the year is followed by "379".
            case 6:
                timeIndicate += second;
            case 5:
                timeIndicate = minute + timeIndicate;
            case 4:
                timeIndicate = hour + timeIndicate;
            case 3:
                timeIndicate = day + timeIndicate;
            case 2:
                timeIndicate = month + timeIndicate;
            case 1:
                timeIndicate = year + timeIndicate;
                break;
            // Any field outside 1 to 6 returns the empty string.
            default:
                break;
        }

        return timeIndicate;
    }

    /**
     * getYear counts from 1900 and getMonth from 0, hence the two additions; for month index 2 and
     * day 7 the result ends in "-03-07".
     */
    public static String formate(Date date) {
        String reStr = "";
        int year = date.getYear();
        year += 1900;
        reStr = year + "";
        int month = date.getMonth();
        month += 1;
        String m = month + "";
        // This numeric check and the length check below both pad one-digit values, so month and
        // day are always two digits.
        if (Integer.valueOf(m) < 10) {
            m = "0" + m;
        }
        reStr += "-";
        reStr += m;
        int day = date.getDate();
        String d = day + "";
        if (d.length() == 1) {
            d = "0" + d;
        }
        reStr += "-";
        reStr += d;
        return reStr;
    }
}
