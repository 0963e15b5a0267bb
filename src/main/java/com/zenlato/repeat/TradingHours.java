/*
 * Converts between clock times and minute indexes of the "sh"/"sz" trading day, and tells whether
 * the current moment falls inside trading hours. Indexes 0 to 121 cover the morning from 09:29,
 * and 122 to 242 cover the afternoon from 13:00. toTradingIndex and indexToTime map the same
 * minutes in opposite directions.
 */
package com.zenlato.repeat;

import com.zenlato.util.Formats;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class TradingHours {

    public static String TAG = "CheckBusinessTime";

    //将时间串(HMMSS或HHMMSS)转换为交易分钟序号,范围-1~242
    public static int toTradingIndex(String time, String code) {

        int result = -1;
        int h = 0;
        int m = 0;
        // Only hours and minutes are read and seconds are ignored; any other length leaves both at
        // 0, which maps to -1.
        if (time.length() == 5) {
            h = Integer.parseInt(time.substring(0, 1));
            m = Integer.parseInt(time.substring(1, 3));
        } else if (time.length() == 6) {
            h = Integer.parseInt(time.substring(0, 2));
            m = Integer.parseInt(time.substring(2, 4));
        }
        if ("sh".equals(code) || "sz".equals(code)) {
            // t counts minutes since midnight: 569 is 09:29 and 690 is 11:30. Example: "93500"
            // gives 575 and index 6, and "130500" gives 785 and index 127.
            int t = h * 60 + m;
            if (t < 569) {
                result = -1;
            } else if (t >= 569 && t <= 690) {
                result = t - 569;
            } else if (t > 690 && t < 780) {
                // The lunch break clamps to the last morning index, and anything after 15:00
                // clamps to 242.
                result = 121;
            } else if (t >= 780 && t <= 900) {
                result = t - 780 + 1 + 690 - 569;
            } else {
                result = 242;
            }
        }

        return result;
    }

    public static String indexToTime(int index, String code) {

        String sResult = "00:00";
        if ("sh".equals(code) || "sz".equals(code)) {
            // Other markets, and indexes outside 0 to 242, return "00:00"; a parse failure also
            // falls back to it after printing the stack trace.
            if (index == 0) {
                sResult = "09:29";
            } else if (index > 0 && index <= 121) {
                try {
                    long sTime = Formats.dateTimeFormat.parse("1900-01-01 09:29:00").getTime() + index * 60 * 1000;
                    sResult = Formats.hourMinuteFormat.format(new Date(sTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if (index >= 122 && index <= 242) {
                // Example: index 127 is 5 minutes after 13:00.
                int minutes = (index - 122);
                try {
                    long sTime = Formats.dateTimeFormat.parse("1900-01-01 13:00:00").getTime() + minutes * 60 * 1000;
                    sResult = Formats.hourMinuteFormat.format(new Date(sTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        return sResult;
    }

    public static boolean isTradingTime() {
        boolean sResult = false;//判断现在是否交易时间
        GregorianCalendar calendar = new GregorianCalendar();
        // Calendar months are zero-based, so 10 is October, and its first seven days return false.
        int month = calendar.get(Calendar.MONTH) + 1;
        if (month == 10) {
            int day = calendar.get(Calendar.DATE);
            if (day == 1 || day == 2 || day == 3 || day == 4 || day == 5 || day == 6
                    || day == 7) {
                return false;
            }
        }
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
            case Calendar.TUESDAY:
            case Calendar.WEDNESDAY:
            case Calendar.THURSDAY:
            case Calendar.FRIDAY:
                // The current time, rendered by Formats.timeFormat and read as an integer, must
                // fall strictly between the morning or the afternoon pair from TradingTimes.
                // Saturday and Sunday skip this check and stay false.
                int now = Integer.parseInt(Formats.timeFormat.format(new Date()));
                sResult = (now > TradingTimes.morningOpen && now < TradingTimes.morningClose)
                        || (now > TradingTimes.afternoonOpen && now < TradingTimes.afternoonClose);
        }
        return sResult;
    }
}
