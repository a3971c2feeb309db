/*
 * Keeps location reporting alive as a started service. onStartCommand reads the alarm interval and
 * the foreground flag, then acts only on the first start. On that start it goes foreground with a
 * notification and listens for GPS and network updates if asked, and always schedules a periodic
 * worker and an exact alarm handled by MsfAlarmReceiver. The listener and the receiver share a
 * two-minute throttle through the time saved in MLocationCache. onDestroy undoes all of this and,
 * unless MsfLocationAlarmManager reports location closed, schedules a broadcast to
 * MsfRestartLocationReceiver two seconds later.
 */
package com.tmall.mmaster2.alive;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.tmall.mmaster2.R;
import com.tmall.mmaster2.home.model.MHomeData;
import com.tmall.mmaster2.mbase.cache.MLocationCache;
import com.tmall.mmaster2.mbase.log.Log;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class MsfKeepAliveService extends Service {
    private static final String TAG = "MsfKeepAliveService";
    private static final int NOTIFICATION_ID = 9527;
    private static final String NOTIFICATION_CHANNEL_NAME = "定位服务";

    // 管理器
    private NotificationManager notificationManager = null;

    /**
     * Set only by startLocationUpdate, so both stay null when the service is not foreground;
     * stopLocationUpdate checks for that.
     */
    private LocationListener locationListener;
    private LocationManager locationManager;

    /**
     * Ensures the notification channel is created at most once per service instance.
     */
    boolean isCreateChannel = false;

    /**
     * Interval in seconds. It is static so MsfAlarmReceiver can read it when re-arming. It starts
     * at 60, but any start intent without the extra resets it to 180.
     */
    public static long alarmInterval = 60L;

    private MsfAlarmReceiver alarmReceiver;

    /**
     * These action strings must match the receivers' filters: the first drives MsfAlarmReceiver,
     * the second MsfRestartLocationReceiver.
     */
    public static final String ALARM_LOCATION_ACTION = "com.tmall.mmaster2.UPDATE_LOCATION";
    public static final String ALARM_RESTART_LOCATION = "com.tmall.mmaster2.RESTART_LOCATION";

    private boolean isForeground;

    /**
     * Guards against setting everything up twice. A later start command still updates
     * alarmInterval, and that value takes effect at the next alarm re-arm.
     */
    private boolean isServiceAlive;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand");
        Log.i(TAG, "isServiceAlive=" + isServiceAlive);
        // A null intent leaves both the interval and isForeground as they were, which is false for
        // a fresh instance.
        if (null != intent) {
            Log.i(TAG, "intent != null");
            alarmInterval = intent.getLongExtra("alarmInterval", 180L);
            isForeground = intent.getBooleanExtra("isForeground", false);
        }
        if (!isServiceAlive) {
            isServiceAlive = true;
            if (isForeground) {
                startNotification();
                startLocationUpdate();
            }
            startWorkManager();
            startAlarm();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isServiceAlive = false;
        Log.i(TAG, "onDestroy");
        Log.i(TAG, "isServiceAlive=" + isServiceAlive);
        stopWorkManager();
        stopAlarm();
        stopLocationUpdate();
        // If location has been closed, the service stays stopped and no restart is scheduled.
        if (MsfLocationAlarmManager.getInstance().isCloseLocation()) {
            return;
        }
        Log.i(TAG, "重启");
        Intent restartIntent = new Intent(this, MsfRestartLocationReceiver.class);
        restartIntent.setAction(ALARM_RESTART_LOCATION);
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, restartIntent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Broadcasts the restart action two seconds after destruction.
        am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 2000, pi);
    }

    private void startWorkManager() {
        Log.i(TAG, "startWorkManager");
        // Runs every 15 minutes after a 20-second initial delay. KEEP leaves an existing schedule
        // with the same unique name untouched, so repeated starts do not reset it.
        PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(MsfLocationKeepAliveWorker.class, 15, TimeUnit.MINUTES)
                .setInitialDelay(20, TimeUnit.SECONDS)
                .build();
        WorkManager.getInstance(getApplicationContext())
                .enqueueUniquePeriodicWork("keep_alive_work", ExistingPeriodicWorkPolicy.KEEP, periodicWorkRequest);
    }

    private void startAlarm() {
        Intent intent = new Intent();
        intent.setAction(ALARM_LOCATION_ACTION);
        // The pending intent carries only the action, so it reaches the receiver registered below
        // with a matching filter for as long as the service keeps it registered.
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmReceiver = new MsfAlarmReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ALARM_LOCATION_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(alarmReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(alarmReceiver, intentFilter);
        }
        // Stored in the singleton so MsfAlarmReceiver can re-arm with the same pending intent and
        // stopAlarm can cancel it.
        MsfLocationAlarmManager.getInstance().setAlarmManager(am, pi);
        if (am != null) {
            // The first alarm fires two seconds after start; each later one is scheduled by the
            // receiver itself.
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis() + 2000, pi);
        }
    }

    private void startNotification() {
        // From Q onward, the overload that takes a service type passes the types declared in the
        // manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, buildNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
        } else {
            startForeground(NOTIFICATION_ID, buildNotification());
        }
    }

    private Notification buildNotification() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // The channel id must equal the id passed to the builder below, or the notification
            // would not be bound to this channel.
            if (!isCreateChannel) {
                NotificationChannel notificationChannel
                        = new NotificationChannel("喵师傅定位服务", NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setShowBadge(true);
                notificationManager.createNotificationChannel(notificationChannel);
                isCreateChannel = true;
            }
            builder = new Notification.Builder(getApplicationContext(), "喵师傅定位服务");
        } else {
            builder = new Notification.Builder(getApplicationContext());
        }
        builder.setSmallIcon(R.mipmap.icon_ant)
                .setContentTitle("喵师傅定位服务")
                .setContentText("正在运行")
                .setWhen(System.currentTimeMillis());
        return builder.build();
    }

    private void startLocationUpdate() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                Log.i(TAG, "Location changed : Lat: "
                        + com.alibaba.wireless.security.aopsdk.replace.android.location.Location.getLatitude(location) + " Lng: "
                        + com.alibaba.wireless.security.aopsdk.replace.android.location.Location.getLongitude(location));
                // Uses the same two-minute throttle as MsfAlarmReceiver through the shared cache
                // time. A save at time t makes an update at t+90s return early, while one at
                // t+130s is saved.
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
                // Coordinates that are zero or negative are never saved.
                if (com.alibaba.wireless.security.aopsdk.replace.android.location.Location.getLongitude(location) > 0.0
                        && com.alibaba.wireless.security.aopsdk.replace.android.location.Location.getLatitude(location) > 0.0) {
                    MLocationCache.instance().setLocationTime(System.currentTimeMillis() + "");
                    Log.d(TAG, "getLocation saveGeoLocation");
                    MHomeData.saveGeoLocation(
                            "" + com.alibaba.wireless.security.aopsdk.replace.android.location.Location.getLongitude(location),
                            "" + com.alibaba.wireless.security.aopsdk.replace.android.location.Location.getLatitude(location), "onLocationChanged", null);
                }
            }
        };
        // Registers the same listener for GPS and network, with a 30 ms minimum interval and a 10
        // m minimum distance, through the wrapper class that takes the manager as its first
        // argument.
        com.alibaba.wireless.security.aopsdk.replace.android.location.LocationManager.requestLocationUpdates(locationManager, LocationManager.GPS_PROVIDER, 30, 10, locationListener);
        com.alibaba.wireless.security.aopsdk.replace.android.location.LocationManager.requestLocationUpdates(locationManager, LocationManager.NETWORK_PROVIDER, 30, 10, locationListener);
    }

    private void stopWorkManager() {
        Log.i(TAG, "stopWorkManager");
        // Cancels by the same unique name used in startWorkManager.
        WorkManager.getInstance(getApplicationContext()).cancelUniqueWork("keep_alive_work");
    }

    private void stopAlarm() {
        // alarmReceiver is set only in startAlarm. A failed unregister is swallowed so that
        // onDestroy continues to cancel the alarm and the location updates.
        if (alarmReceiver != null) {
            try {
                unregisterReceiver(alarmReceiver);
            } catch (Exception e) {
            }
        }
        // Cancels the pending intent held in the singleton, so any alarm already re-armed by the
        // receiver is cancelled too.
        if (MsfLocationAlarmManager.getInstance().getAlarmManager() != null && MsfLocationAlarmManager.getInstance().getAlarmPi() != null) {
            MsfLocationAlarmManager.getInstance().getAlarmManager().cancel(MsfLocationAlarmManager.getInstance().getAlarmPi());
        }
    }

    private void stopLocationUpdate() {
        if (null != locationManager && null != locationListener) {
            locationManager.removeUpdates(locationListener);
        }
    }

}
