package app.common.base.util;

import com.pelsatro.goddess.vod.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具：取当前时间、判断节目是否正在播放等在 DateUtils 里；这里只有按给定时间判断的版本。
 */
public class TimeUtils {

    /**
     * Like DateUtils.isWithinTimeRange, but "now" is the given time: seconds since the epoch as
     * text, as GetTime answers (13 digits are read as milliseconds). A null or empty time falls
     * back to the device clock. The bounds are "HH:mm", compared as minutes of the day, inclusive
     * at both ends. Null or empty bounds give false; malformed ones throw ParseException.
     */
    public static boolean isInTimeRange(String start, String end, String time) throws ParseException {
        if (start == null || start.equals("") || end == null || end.equals(""))
            return false;

        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        Date now = time == null || time.equals("") ? new Date() : DateUtils.parseTimestamp(time);
        long timeNow = dateFormat.parse(dateFormat.format(now)).getTime();

        return timeNow >= dateFormat.parse(start).getTime() && timeNow <= dateFormat.parse(end).getTime();
    }
}
