/*
 * sTimers keeps one timer per tag for the life of the process, so points added from different
 * places under one tag land in the same lists. addPoint keeps names and times as parallel lists,
 * and print walks them by the same index. Points are never cleared, so a second print repeats the
 * earlier points.
 */
package com.tmall.mmaster2.mbase.utils;

import android.os.SystemClock;

import com.tmall.mmaster2.mbase.log.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Start-up timer: one instance per tag. addPoint records a named moment; print logs each point's
 * time since the first one and since the previous one.
 */
public class MTimer {
    private static final String TAG = "MTimer";
    private static final Map<String, MTimer> sTimers = new HashMap<>();

    private final String mTag;
    private final List<String> mNames = new ArrayList<>();
    private final List<Long> mTimes = new ArrayList<>();

    private MTimer(String tag) {
        mTag = tag;
    }

    public static synchronized MTimer getTimer(String tag) {
        MTimer timer = sTimers.get(tag);
        if (timer == null) {
            timer = new MTimer(tag);
            sTimers.put(tag, timer);
        }
        return timer;
    }

    public synchronized void addPoint(String name) {
        mNames.add(name);
        // elapsedRealtime is monotonic and keeps counting in deep sleep, so the gaps are not
        // skewed by changes to the wall clock.
        mTimes.add(SystemClock.elapsedRealtime());
    }

    public synchronized void print() {
        if (mTimes.isEmpty()) {
            return;
        }
        // Example: points a at 1000, b at 1150 and c at 1400 print "a=0ms(+0) b=150ms(+150)
        // c=400ms(+250)".
        long start = mTimes.get(0);
        long last = start;
        StringBuilder sb = new StringBuilder(mTag).append(':');
        for (int i = 0; i < mTimes.size(); i++) {
            long time = mTimes.get(i);
            sb.append(' ').append(mNames.get(i)).append('=').append(time - start)
                    .append("ms(+").append(time - last).append(')');
            last = time;
        }
        Log.i(TAG, sb.toString());
    }
}
