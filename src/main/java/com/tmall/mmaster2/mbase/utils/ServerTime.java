/*
 * Keeps an estimate of server time, taken from the HTTP Date header of the first usable MTOP
 * response. The estimate is that server time plus the elapsed-realtime ticks since that response
 * arrived. getTime prefers the device clock unless the estimate runs at least ten seconds ahead of
 * it.
 */
package com.tmall.mmaster2.mbase.utils;

import android.os.SystemClock;

import com.tmall.mmaster2.mbase.log.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class ServerTime {
    private final static String TAG = "ServerTime";

    /**
     * Server time in epoch milliseconds; -1 means no sync has happened yet. Both fields are static
     * and shared process-wide.
     */
    private static long sTime = -1;
    private static long mLastSyncLocalTime = -1;

    public static void updateTime(final MtopResponse mtopResponse) {
        // Only the first successful parse sticks. If the header is missing or fails to parse,
        // sTime stays -1 and the next response tries again.
        if (sTime == -1 && mtopResponse != null) {
            // Stamped before parsing so that later elapsed time is measured from when this
            // response was handled.
            mLastSyncLocalTime = SystemClock.elapsedRealtime();
            try {
                Map<String, List<String>> map = mtopResponse.getHeaderFields();
                if (map != null && map.containsKey("Date")) {
                    List<String> list = map.get("Date");
                    String date = list.get(0);
                    SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH);
                    Date sDate = sdf.parse(date);
                    sTime = sDate.getTime();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Example: sTime 1,000,000 and 5,000 ms elapsed since the sync gives curTime 1,005,000. If the
     * device clock reads 1,000,000, the difference of 5,000 is under 10,000, so the device time is
     * returned. A device clock at 990,000 gives a difference of 15,000, so curTime is returned.
     */
    public static long getTime() {
        if (sTime == -1) {
            Log.w(TAG, "time does not sync!");
            return System.currentTimeMillis();
        } else {
            long curTime = sTime + (SystemClock.elapsedRealtime() - mLastSyncLocalTime);
            long tsp = System.currentTimeMillis();
            if (curTime - tsp < 10000) {
                return tsp;
            } else {
                return curTime;
            }
        }
    }
}
