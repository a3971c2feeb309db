/*
 * Delivers the same push body to the message service twice and checks where it surfaces. The first
 * delivery runs before any process list is set, and the service opens the message dialog with the
 * body's msgId and posts no notification. The test then reports the app's own process as cached,
 * and the second delivery posts exactly one notification whose content intent opens the main tab
 * with the body's url and msg_type. The first delivery must run first, because setProcesses stays
 * in effect for the rest of the test.
 */
package com.tmall.mmaster2.network.agoo;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Process;

import com.tmall.mmaster2.activity.AgooMessageDialogActivity;
import com.tmall.mmaster2.home.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgooMessageServiceTest {

    /**
     * The exts object supplies msgId, which is checked on the dialog intent, and msg_type, which
     * is checked on the notification intent. The top-level url reappears as the outUrl extra.
     */
    private static final String BODY = "{\"title\":\"新工单\",\"text\":\"您有一个新工单待接单\","
            + "\"url\":\"https://example.test/order?id=7\",\"exts\":{\"msg_type\":\"newTask\",\"msgId\":\"42\"}}";

    @Test
    public void pushShowsDialogInFrontAndNotificationToMainScreenBehind() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);

        deliver(app);
        // getNextStartedActivity removes the intent it returns, so the dialog intent is read
        // exactly once.
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(AgooMessageDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals("42", dialog.getStringExtra("msgId"));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // A process entry with this package and this pid, at cached importance, makes the app look
        // as if it is in the background when the service checks.
        RunningAppProcessInfo behind = new RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        behind.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(behind));
        deliver(app);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        // The count is exactly one because the first delivery added nothing, so this notification
        // comes from the second delivery alone.
        assertEquals(1, posted.size());
        assertEquals("新工单", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // getSavedIntent returns the intent wrapped inside the notification's PendingIntent.
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MainTabActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://example.test/order?id=7", open.getStringExtra("outUrl"));
        assertEquals("newTask", open.getStringExtra("msg_type"));
    }

    /** As the push service delivers a message: the app's service started with the id and body extras. */
    private static void deliver(Application app) {
        // Each call builds a fresh service instance, then runs create and startCommand with flags
        // 0 and startId 1, carrying the id and body extras.
        Intent push = new Intent(app, AgooMessageService.class).putExtra("id", "m1").putExtra("body", BODY);
        Robolectric.buildService(AgooMessageService.class, push).create().startCommand(0, 1);
    }
}
