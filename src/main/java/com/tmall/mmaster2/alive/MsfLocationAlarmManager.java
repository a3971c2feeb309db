/*
 * Process-wide holder for an AlarmManager, its PendingIntent and a location-off flag, shared
 * between callers that set and read them; it stores values only and schedules nothing itself.
 * Until the setters are called, the getters return null and false.
 */
package com.tmall.mmaster2.alive;

import android.app.AlarmManager;
import android.app.PendingIntent;

public class MsfLocationAlarmManager {
    private AlarmManager alarmManager;
    private PendingIntent alarmPi;
    private boolean isCloseLocation;

    private MsfLocationAlarmManager() {
        super();
    }
    private static MsfLocationAlarmManager instance;
    /**
     * Created lazily on first call; the lock is taken only while instance is still null.
     */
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
