/*
 * Handles the repeating location alarm. Each firing first re-arms the next exact alarm, then asks
 * for a fresh location and saves it, unless a location was saved within the last two minutes. The
 * alarm manager and pending intent come from the MsfLocationAlarmManager singleton, which
 * MsfKeepAliveService fills in when it starts the alarm.
 */
package com.tmall.mmaster2.alive;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tmall.mmaster2.home.model.MHomeData;
import com.tmall.mmaster2.mbase.cache.MLocationCache;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mmodule.amap.MAMap;
import com.tmall.mmaster2.mmodule.amap.MAMapCallback;
import com.tmall.mmaster2.mmodule.amap.MAMapResult;

import java.util.Calendar;

public class MsfAlarmReceiver extends BroadcastReceiver {

    private static final String TAG = "MsfAlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Ignores any broadcast whose action is not the location alarm action.
        if (null == intent || !TextUtils.equals(intent.getAction(), MsfKeepAliveService.ALARM_LOCATION_ACTION)) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // An exact alarm fires only once, so it is re-armed on every firing, before the throttle
        // check, to keep the chain going even when this firing is skipped. alarmInterval is in
        // seconds, so 180 schedules the next alarm 180000 ms from now.
        if (MsfLocationAlarmManager.getInstance().getAlarmManager() != null && MsfLocationAlarmManager.getInstance().getAlarmPi() != null) {
            MsfLocationAlarmManager.getInstance().getAlarmManager().setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, (calendar.getTimeInMillis() + MsfKeepAliveService.alarmInterval * 1000), MsfLocationAlarmManager.getInstance().getAlarmPi());
        }
        // The cached time is epoch milliseconds stored as a string. A value that does not parse is
        // ignored and the location is fetched anyway.
        String timeString = MLocationCache.instance().getLocationTime();
        if (!TextUtils.isEmpty(timeString)) {
            try {
                Long time = Long.valueOf(timeString);
                if (null != time && (System.currentTimeMillis() - time) < (2 * 60 * 1000)) {  //2分钟以内不发
                    Log.d(TAG, "alarm return");
                    return;
                }
            } catch (Exception e) {

            }
        }
        MAMap.instance().getLocation(new MAMapCallback<MAMapResult.LocationResult>() {
            @Override
            public void onResult(boolean success, MAMapResult.LocationResult result) {
                if (result != null) {
                    Log.d(TAG, "getLocation success" + success);
                    Log.i(TAG, "getLocation changed : Lat: " + result.latitude + " Lng: " + result.longitude);
                    // Only positive coordinates are kept. The cache time is stamped before the
                    // save, which starts the next two-minute window.
                    if (null != result && result.longitude > 0.0 && result.latitude > 0.0) {
                        MLocationCache.instance().setLocationTime(System.currentTimeMillis() + "");
                        Log.d(TAG, "getLocation saveGeoLocation");
                        MHomeData.saveGeoLocation("" + result.longitude, "" + result.latitude, "alarm", null);
                    }
                }
            }
        });
    }
}
