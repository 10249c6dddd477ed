package app.chat.core;

import android.content.Context;

import app.bootstrap.StringIds;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Calendars use Locale.US with the default time zone, and all "today/week/year" checks are
 * relative to the current clock.
 */
public final class DateFormatter {
    public static String fullDateFormat = "dd/MM/yyyy";
    public static String dayMonthFormat = "dd/MM";

    /**
     * 格式化时间或日期，根据时间戳判断是显示当前时间还是日期
     *
     * @param timestamp 时间戳
     * @return 格式化后的时间或日期字符串
     */
    public static String formatTimeOrDate(long timestamp) {
        // Today shows only the time, e.g. "14:05". Other days add month and day.
        String format = isToday(timestamp) ? "HH:mm" : "MM/dd HH:mm";
        // 根据是否为当天选择格式
        return new SimpleDateFormat(format, Locale.US).format(new Date(timestamp));
    }

    /**
     * 使用指定的模式格式化时间戳
     *
     * @param timestamp 时间戳
     * @param pattern   格式化模式
     * @return 格式化后的时间字符串
     */
    public static String formatWithPattern(long timestamp, String pattern) {
        // 创建SimpleDateFormat对象并使用指定模式格式化时间戳
        return new SimpleDateFormat(pattern, Locale.US).format(timestamp);
    }

    /**
     * 格式化相对日期，根据时间戳判断是显示特定的相对日期（如今天、昨天）还是实际日期
     *
     * @param context   上下文
     * @param timestamp 时间戳
     * @return 格式化后的相对日期字符串
     */
    public static String formatRelativeDate(Context context, long timestamp) {
        // Order matters: yesterday is tested before same-week, so it shows its label even within
        // the week.
        String result = "";
        if (isToday(timestamp)) {
            // 如果是今天，调用formatTimeOrDate来完成
            return formatTimeOrDate(timestamp);
        } else if (isYesterday(timestamp)) {
            // 如果是昨天
            result = context.getApplicationContext().getResources().getString(StringIds.YESTERDAY);
        } else if (isSameWeek(timestamp)) {
            // 如果时间戳在同一周内，返回星期几
            result = getWeekdayName(context.getApplicationContext(), getDayOfWeek(timestamp));
        } else {
            // 否则返回日/月或日/月/年格式
            result = isSameYear(timestamp) ? formatWithPattern(timestamp, dayMonthFormat) : formatWithPattern(timestamp, fullDateFormat);
        }
        return result;
    }

    /**
     * 获取时间戳对应的星期几
     *
     * @param timestamp 时间戳
     * @return 周几（1-7，周日为1）
     */
    public static int getDayOfWeek(long timestamp) {
        Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.setTimeInMillis(timestamp);
        // 返回周几
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 根据星期数获取对应的星期名称
     *
     * @param context   上下文
     * @param dayOfWeek 周几（1-7）
     * @return 星期名称字符串
     */
    public static String getWeekdayName(Context context, int dayOfWeek) {
        // 根据周几返回对应的星期名称
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                // 周天
                return context.getResources().getString(StringIds.SUNDAY);
            case Calendar.MONDAY:
                // 周一
                return context.getResources().getString(StringIds.MONDAY);
            case Calendar.TUESDAY:
                // 周二
                return context.getResources().getString(StringIds.TUESDAY);
            case Calendar.WEDNESDAY:
                // 周三
                return context.getResources().getString(StringIds.WEDNESDAY);
            case Calendar.THURSDAY:
                // 周四
                return context.getResources().getString(StringIds.THURSDAY);
            case Calendar.FRIDAY:
                // 周五
                return context.getResources().getString(StringIds.FRIDAY);
            case Calendar.SATURDAY:
                // 周六
                return context.getResources().getString(StringIds.SATURDAY);
            // Values outside 1–7 return null, so callers may get null.
            default:
                return null;  // 其他情况返回null
        }
    }

    /**
     * 判断时间戳是否与当前时间在同一周内
     *
     * @param timestamp 时间戳
     * @return 如果在同一周内返回true，否则返回false
     */
    public static boolean isSameWeek(long timestamp) {
        // WEEK_OF_YEAR under Locale.US starts on Sunday. Future timestamps in the current week
        // also match. Because both instants must also lie within eight days of each other, a week
        // number that recurs in another year never matches.
        Calendar calendarNow = Calendar.getInstance(Locale.US);
        Calendar calendarTimestamp = Calendar.getInstance(Locale.US);
        calendarNow.setTimeInMillis(System.currentTimeMillis());
        calendarTimestamp.setTimeInMillis(timestamp);
        // 比较两个日期是否在同一年的同一周
        return Math.abs(calendarNow.getTimeInMillis() - timestamp) < 8L * 24 * 60 * 60 * 1000
                && calendarNow.get(Calendar.WEEK_OF_YEAR) == calendarTimestamp.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * 判断时间戳是否与当前时间在同一年内
     *
     * @param timestamp 时间戳
     * @return 如果在同一年内返回true，否则返回false
     */
    public static boolean isSameYear(long timestamp) {
        Calendar calendarNow = Calendar.getInstance(Locale.US);
        Calendar calendarTimestamp = Calendar.getInstance(Locale.US);
        calendarNow.setTimeInMillis(System.currentTimeMillis());
        calendarTimestamp.setTimeInMillis(timestamp);
        // 比较两个日期是否在同一年
        return calendarNow.get(Calendar.YEAR) == calendarTimestamp.get(Calendar.YEAR);
    }

    /**
     * 判断时间戳是否与当前时间在同一天内
     *
     * @param timestamp 时间戳
     * @param pattern   格式化模式
     * @return 如果在同一天内返回true，否则返回false
     */
    public static boolean isSameDayWithPattern(long timestamp, String pattern) {
        // 使用指定的格式化模式比较两个时间戳的日期部分
        return formatWithPattern(timestamp, pattern).equals(formatWithPattern(System.currentTimeMillis(), pattern));
    }

    /**
     * 判断时间戳是否为今天
     *
     * @param timestamp 时间戳
     * @return 如果是今天返回true，否则返回false
     */
    public static boolean isToday(long timestamp) {
        // Same day means an equal dd/MM/yyyy string in the default time zone.
        return isSameDayWithPattern(timestamp, fullDateFormat);
    }

    /**
     * 判断时间戳是否为昨天
     *
     * @param timestamp 时间戳
     * @return 如果是昨天返回true，否则返回false
     */
    public static boolean isYesterday(long timestamp) {
        // Both dates are parsed back to midnight, so only calendar days count. 00:10 today against
        // 23:50 the day before differs by exactly one day and returns true. Future timestamps give
        // a non-positive gap and return false.
        SimpleDateFormat dateFormat = new SimpleDateFormat(fullDateFormat, Locale.US);
        String todayDate = dateFormat.format(System.currentTimeMillis());
        String prevDate = dateFormat.format(timestamp);
        try {
            // 解析日期并比较两个日期之差是否在一天内
            Date today = dateFormat.parse(todayDate);
            Date other = dateFormat.parse(prevDate);
            return today.getTime() - other.getTime() > 0 && today.getTime() - other.getTime() <= 24 * 60 * 60 * 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;  // 如果解析失败或不是昨天，返回false
    }
}
