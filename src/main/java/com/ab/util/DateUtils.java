/*
 * Static date helpers built on Calendar and SimpleDateFormat in the default locale and time zone.
 * daysBetween compares calendar days, and hoursBetween and minutesBetween build on it, so all
 * three count boundaries crossed rather than elapsed time. parseDateAuto tries a fixed list of
 * patterns through parseDate and backs the string-based methods. formatRelativeTime uses the
 * difference helpers to produce relative Chinese labels for recent times. Most methods catch their
 * own exceptions and return null, or an empty string, instead of throwing.
 */
package com.ab.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtils {

    /**
     * Returns the calendar day of smdate minus the calendar day of bdate, positive when smdate is
     * later. In the negative branch, Dec 31 2023 against Jan 1 2024 gives 365 - 365 - 1 = -1.
     */
    public static int daysBetween(long smdate, long bdate) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(smdate);
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(bdate);
        int d1 = 0;
        int d2 = 0;
        int smYear = cal.get(Calendar.YEAR);
        int bdYear = cal1.get(Calendar.YEAR);
        int smDay = cal.get(Calendar.DAY_OF_YEAR);
        int bdDay = cal1.get(Calendar.DAY_OF_YEAR);

        int betweenDays = 0;
        d1 = smDay;
        d2 = bdDay;

        // Adds or subtracts the length of each year in the gap. Example: Jan 1 2024 against
        // Dec 31 2023 gives 1 + 365 - 365 = 1.
        int year_days = smYear - bdYear;
        if (year_days > 0) {
            // Sums the lengths of the years from bdYear up to smYear - 1, so leap years add 366.
            Calendar c = (Calendar) cal1.clone();
            c.set(Calendar.DAY_OF_YEAR, 1);
            for (int i = 0; i < year_days; i++) {
                d1 += c.getActualMaximum(Calendar.DAY_OF_YEAR);
                c.add(Calendar.YEAR, 1);
            }
            betweenDays = d1 - d2;
        } else if (year_days < 0) {
            Calendar c = (Calendar) cal.clone();
            c.set(Calendar.DAY_OF_YEAR, 1);
            for (int i = 0; i < -year_days; i++) {
                d1 -= c.getActualMaximum(Calendar.DAY_OF_YEAR);
                c.add(Calendar.YEAR, 1);
            }
            betweenDays = d1 - d2;
        } else {
            betweenDays = d1 - d2;
        }

        return betweenDays;

    }

    /**
     * Returns null if the pattern is rejected.
     */
    public static String formatNow(String dateFormat) {
        Date today = null;
        String tempDate = null;
        SimpleDateFormat formatter;
        try {
            formatter = new SimpleDateFormat(dateFormat);
            today = new GregorianCalendar().getTime();
            tempDate = formatter.format(today);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempDate;
    }

    /**
     * date_part is a Calendar field constant. Example: "2024-01-31" with Calendar.MONTH and 1
     * gives "2024-02-29", because Calendar.add clamps the day. Returns null when the string cannot
     * be parsed or formatting fails.
     */
    public static String addToDate(String dateString, String dateFormat, int date_part, int addvalue) {
        String getDate = null;
        SimpleDateFormat formatter;
        Date date0;
        try {
            Calendar start = new GregorianCalendar();
            date0 = parseDateAuto(dateString);
            start.setTime(date0);
            start.add(date_part, addvalue);
            formatter = new SimpleDateFormat(dateFormat);
            getDate = formatter.format(start.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getDate;

    }

    /**
     * 按指定格式格式化日期.
     */
    public static String formatDate(Date date, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        String dateString = null;
        try {
            dateString = formatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * With flag set and resultdate on today's calendar day: a positive hour difference gives the
     * today label with HH:mm, and hour 0 gives "N minutes ago" or "just now". Hours are compared
     * by hour of day, so 13:50 against a current 14:10 gives h = 1 and the today label. Future
     * times, other days and a false flag fall through to defautFormat. Any exception, such as a
     * null date, returns an empty string.
     */
    public static String formatRelativeTime(Date resultdate, String defautFormat, boolean flag) {
        String result = "";
        Calendar current = Calendar.getInstance();
        Calendar create = Calendar.getInstance();
        try {
            create.setTime(resultdate);
            if (flag) {
                Date todaydate = new Date();

                current.setTime(todaydate);

                if (daysBetween(current.getTimeInMillis(), create.getTimeInMillis()) == 0) {
                    int h = hoursBetween(current.getTimeInMillis(), create.getTimeInMillis());
                    if (h > 0) {
                        // 今天一小时以前
                        return "今天" + formatDate(resultdate, "HH:mm");
                    } else if (h >= 0) {
                        if (h == 0) {
                            int m = minutesBetween(current.getTimeInMillis(), create.getTimeInMillis());
                            if (m > 0) {
                                return m + "分钟前";
                            } else if (m >= 0) {
                                return "刚刚";
                            }
                        }
                    }
                }
            }
            result = formatDate(resultdate, defautFormat);
            if (StringUtils.isEmpty(result))
                result = "";
        } catch (Exception e) {
            result = "";
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null string or a ParseException gives null. DateFormat.parse accepts a matching prefix and
     * ignores the rest of the text.
     */
    public static Date parseDate(String str, String defautFormat) {

        Date result = null;
        SimpleDateFormat formatter = new SimpleDateFormat(defautFormat);
        try {
            if (str != null)
                result = formatter.parse(str);
        } catch (ParseException e) {
            // 格式不匹配时返回 null
        }
        return result;
    }

    /**
     * Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
     */
    public static boolean isLeapYear(int year) {
        if ((year % 4 == 0) && (year % 100 != 0)) {// 判断是否为闰年
            return true;
        } else {
            if (year % 400 == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Hour-of-day difference plus 24 per calendar day. Example: 01:00 on Jan 2 against 23:00 on
     * Jan 1 gives 1 - 23 + 24 = 2.
     */
    public static int hoursBetween(long sDate, long eDate) {
        Calendar scal = Calendar.getInstance();
        scal.setTimeInMillis(sDate);
        Calendar ecal = Calendar.getInstance();
        ecal.setTimeInMillis(eDate);
        int h = scal.get(Calendar.HOUR_OF_DAY) - ecal.get(Calendar.HOUR_OF_DAY) + 24 * daysBetween(sDate, eDate);
        return h;
    }

    /**
     * 全自动转换日期格式.
     */
    public static String reformatDate(String dateString, String format) {
        Date date0;
        String tempDate = null;
        SimpleDateFormat formatter;
        try {
            if (dateString != null && dateString.length() > 0) {
                Calendar start = new GregorianCalendar();
                date0 = parseDateAuto(dateString);
                start.setTime(date0);
                formatter = new SimpleDateFormat(format);
                tempDate = formatter.format(start.getTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempDate;
    }

    public static String formatSmart(Date resultdate, String defautFormat) {
        return formatRelativeTime(resultdate, defautFormat, true);
    }

    /**
     * 全自动分析日期样式.
     */
    public static Date parseDateAuto(String dateString) {
        Date date0 = null;
        try {
            date0 = parseDate(dateString, "yyyy-MM-dd HH:mm:ss");

            if (date0 == null) {
                date0 = parseDate(dateString, "yyyy-MM-dd HH:mm");
            }
            if (date0 == null) {
                date0 = parseDate(dateString, "yyyy-MM-dd HH");
            }

            if (date0 == null) {
                date0 = parseDate(dateString, "yy-MM-dd");
            }
            if (date0 == null) {
                date0 = parseDate(dateString, "yyyy-MM-dd");
            }
            if (date0 == null) {
                date0 = parseDate(dateString, "yyyyMMdd");
            }

            if (date0 == null) {
                date0 = parseDate(dateString, "yyyy年MM月dd日");
            }
            if (date0 == null) {
                date0 = parseDate(dateString, "yyyy-MM");
            }

            if (date0 == null) {
                date0 = parseDate(dateString, "HH:mm:ss");
            }

            if (date0 == null) {
                date0 = parseDate(dateString, "HH:mm");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return date0;
    }

    /**
     * Minute difference plus 60 times hoursBetween. For example, 14:30 against 14:05 on the same
     * day gives 25.
     */
    public static int minutesBetween(long sDate, long eDate) {
        Calendar scal = Calendar.getInstance();
        scal.setTimeInMillis(sDate);
        Calendar ecal = Calendar.getInstance();
        ecal.setTimeInMillis(eDate);
        int m = scal.get(Calendar.MINUTE) - ecal.get(Calendar.MINUTE) + 60 * hoursBetween(sDate, eDate);
        return m;
    }

    /**
     * An unparseable string becomes null, which formatRelativeTime turns into an empty string.
     */
    public static String formatSmartFromString(String resultdate, String defautFormat) {
        Date date = parseDateAuto(resultdate);
        return formatSmart(date, defautFormat);
    }

}
