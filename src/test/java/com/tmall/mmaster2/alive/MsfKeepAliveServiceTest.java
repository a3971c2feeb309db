/*
 * Tests location reporting: the keep-alive service, started by an intent, sends fixes to the local
 * server. After sign-in with location permission and an enabled GPS provider, the test simulates
 * fixes and fires the service's alarm. It reads the store's locations array to see what arrived,
 * and MLocationCache's location time to see when the last report went out. The throttle is checked
 * by moving that time back past two minutes.
 */
package com.tmall.mmaster2.alive;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.tmall.mmaster2.assistant.AssistantTabActivityTest;
import com.tmall.mmaster2.mbase.cache.MLocationCache;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Location reporting: the keep-alive service started by its intent sends each fix to the server,
 * at most once in two minutes, from its location listener and from its alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class MsfKeepAliveServiceTest {

    /** The fixes the server has received (its store, persisted in the app's files dir). */
    private static JSONArray reported() throws Exception {
        // The store is read from disk on every call, so each check sees what the server has saved
        // by then.
        File store = new File(RuntimeEnvironment.getApplication().getFilesDir(), "localserver/store.json");
        return new JSONObject(new String(Files.readAllBytes(store.toPath()), StandardCharsets.UTF_8)).getJSONArray("locations");
    }

    private static Location fix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // Wall time and elapsed realtime are both set, so the fix is current and not rejected as
        // stale.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return fix;
    }

    @Test
    public void fixesReachTheServerAtMostOnceInTwoMinutes() throws Exception {
        AssistantTabActivityTest.startAndSignIn();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Counts are taken relative to the store's earlier entries, not from zero.
        int before = reported().length();

        // alarmInterval and isForeground are the extras the service reads when it starts.
        Intent start = new Intent(app, MsfKeepAliveService.class).putExtra("alarmInterval", 60L).putExtra("isForeground", true);
        // startCommand runs onStartCommand after create; foreground mode shows the notification
        // checked next.
        MsfKeepAliveService service = Robolectric.buildService(MsfKeepAliveService.class, start).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        shadowOf(lm).simulateLocation(fix(30.2431, 120.15));
        // The store may be half-written or unreadable while the server saves, so an exception
        // counts as not yet.
        AssistantTabActivityTest.await(() -> {
            try {
                return reported().length() == before + 1;
            } catch (Exception e) {
                return false;
            }
        });
        JSONObject first = reported().getJSONObject(before);
        assertEquals(120.15, first.getDouble("longitude"), 1e-6);
        assertEquals("onLocationChanged", first.getString("source"));

        // within two minutes neither a new fix nor the alarm reports again
        String reportedAt = MLocationCache.instance().getLocationTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(lm).simulateLocation(fix(30.2500, 120.16));
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The scheduled alarm's PendingIntent is sent directly, as if the alarm had fired.
        shadowOf(am).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // An unchanged report time means neither the new fix nor the alarm reported inside the
        // window.
        assertEquals(reportedAt, MLocationCache.instance().getLocationTime());

        // once the last report is two minutes old, the next fix is reported
        MLocationCache.instance().setLocationTime(String.valueOf(System.currentTimeMillis() - 2 * 60 * 1000 - 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(lm).simulateLocation(fix(30.2600, 120.17));
        AssistantTabActivityTest.await(() -> {
            try {
                return reported().length() == before + 2;
            } catch (Exception e) {
                return false;
            }
        });
        // The second new entry holds the latest fix's longitude, 120.17.
        assertEquals(120.17, reported().getJSONObject(before + 1).getDouble("longitude"), 1e-6);
    }
}
