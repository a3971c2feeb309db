package com.tmall.mmaster2.alive;

import android.app.AlarmManager;
import android.app.PendingIntent;

/**
 * Process-wide holder of the location alarm (AlarmManager and its PendingIntent, set by
 * MsfKeepAliveService and re-armed by MsfAlarmReceiver) and of the location-off flag that stops
 * the service from restarting itself.
 */
public class MsfLocationAlarmManager {
    private AlarmManager alarmManager;
    private PendingIntent alarmPi;
    private boolean isCloseLocation;

    private MsfLocationAlarmManager() {
        super();
    }

    private static volatile MsfLocationAlarmManager instance;

    public static MsfLocationAlarmManager getInstance() {
        if (instance == null) {
            synchronized (MsfLocationAlarmManager.class) {
                if (instance == null)
                    instance = new MsfLocationAlarmManager();
            }
        }
        return instance;
    }

    public void setAlarmManager(AlarmManager alarmManager, PendingIntent alarmPi) {
        this.alarmManager = alarmManager;
        this.alarmPi = alarmPi;
    }

    public AlarmManager getAlarmManager() {
        return alarmManager;
    }

    public PendingIntent getAlarmPi() {
        return alarmPi;
    }

    public void setCloseLocation(boolean closeLocation) {
        this.isCloseLocation = closeLocation;
    }

    public boolean isCloseLocation() {
        return this.isCloseLocation;
    }
}
