/*
 * Drives the home-screen widget end to end under Robolectric, with two shadows filling gaps in the
 * defaults. WidgetHost turns a provider-wide update into per-id updates so the views read back by
 * getViewFor change. SystemJobs records each JobIntentService work intent and later runs the named
 * service's onHandleWork on the main looper. The test signs in, creates one widget, sends it the
 * update broadcast and polls until the counts appear. It then follows the tap into the shell, logs
 * out, starts the login screen and polls again until the widget shows dashes and its login panel.
 */
package com.tmall.mmaster2.widget;

import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.JobIntentService;

import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.LoginGuideActivity;
import com.tmall.mmaster2.assistant.AssistantTabActivity;
import com.tmall.mmaster2.assistant.AssistantTabActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowJobScheduler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The assistant widget on a home screen: the system's update broadcast, the counts the widget
 * service draws from the server, the tap, and the dashes once the user has logged out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MsfAppWidgetTest.WidgetHost.class, MsfAppWidgetTest.SystemJobs.class})
public class MsfAppWidgetTest {

    /** The system's widget service: an update for the provider reaches each of its placed widgets. */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Looks up the ids created for this provider and delegates to the per-id update, so
            // each placed widget of the provider gets the same views.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /** The system's job scheduler: runs each JobIntentService work item through its service, later on. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class SystemJobs extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Intents of all enqueued work items in enqueue order; it is static and no code here
         * clears it, so it keeps items from earlier calls in the same process.
         */
        public static final List<Intent> WORK = new ArrayList<>();

        /** The last work item enqueued with this action. */
        public static Intent work(String action) {
            // Walks backwards so the newest match wins, e.g. with actions [A, B, A] work("A")
            // returns the third; null when none matches, and action itself must not be null.
            for (int i = WORK.size() - 1; i >= 0; i--) {
                if (action.equals(WORK.get(i).getAction())) {
                    return WORK.get(i);
                }
            }
            return null;
        }

        @Implementation
        public int enqueue(JobInfo job, JobWorkItem work) {
            // Recorded before the run is posted, so a test can inspect the item even if the
            // service never runs.
            WORK.add(work.getIntent());
            // Posting defers the service run until the main looper runs its queue, instead of
            // running it inside the caller's enqueue.
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    // The job's service component gives the class name; the cast assumes it names
                    // a Service subclass.
                    @SuppressWarnings("unchecked")
                    Class<? extends Service> cls = (Class<? extends Service>) Class.forName(job.getService().getClassName());
                    // Looked up on JobIntentService because the method is declared there and is
                    // not public; invoke still dispatches to the subclass override.
                    Method handle = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
                    handle.setAccessible(true);
                    // Builds a fresh service for each item and hands it the intent directly,
                    // bypassing JobIntentService's own work queue.
                    handle.invoke(Robolectric.setupService(cls), work.getIntent());
                } catch (ReflectiveOperationException e) {
                    // Reflection failures become an unchecked exception thrown when the looper
                    // runs the task, failing the test there.
                    throw new IllegalStateException(e);
                }
            });
            // Still hands the item to Robolectric's scheduler shadow, whose result is returned.
            return super.enqueue(job, work);
        }
    }

    public static String count(int widgetId, int id) {
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // Reads the text currently shown by a TextView in the widget's rendered view; a view with
        // that id that is not a TextView throws ClassCastException.
        return ((TextView) shadowOf(manager).getViewFor(widgetId).findViewById(id)).getText().toString();
    }

    @Test
    public void widgetDrawsAssistantCountsOpensTheShellAndShowsDashesAfterLogout() throws Exception {
        // Signing in first lets the widget service fetch counts instead of drawing dashes.
        AssistantTabActivityTest.startAndSignIn();
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(MsfAppWidget.class, R.layout.msf_app_widget);
        // The explicit component and id extra deliver the broadcast to this provider with only the
        // new widget, as the system would.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(app, MsfAppWidget.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        // Counts arrive through work enqueued on the looper, so the test polls for the first one
        // and then checks the rest once.
        AssistantTabActivityTest.await(() -> "2".equals(count(id, R.id.tv_wait_to_send_worker)));
        assertEquals("1", count(id, R.id.tv_wait_to_reserve));
        assertEquals("1", count(id, R.id.tv_wait_to_complete));
        assertEquals("2", count(id, R.id.tv_wait_complaint));

        // a tap opens the assistant shell
        shadowOf(manager).getViewFor(id).findViewById(R.id.ll_main).performClick();
        // The click's pending intent starts the activity, which Robolectric records instead of
        // launching.
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(AssistantTabActivity.class.getName(), tap.getComponent().getClassName());
        // This extra marks the launch as coming from the widget.
        assertTrue(tap.getBooleanExtra("action_assistant_widget", false));

        // logging out there leads to the login screen, which clears the widget
        AssistantTabActivity shell = Robolectric.buildActivity(AssistantTabActivity.class, tap).setup().get();
        shell.existLogin();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginGuideActivity.class.getName(), login.getComponent().getClassName());
        // Running the login screen's lifecycle is what makes it start the widget refresh.
        Robolectric.buildActivity(LoginGuideActivity.class, login).setup();
        // The refresh again goes through enqueued work, so the test polls before asserting.
        AssistantTabActivityTest.await(() -> "-".equals(count(id, R.id.tv_wait_to_send_worker)));
        assertEquals("-", count(id, R.id.tv_wait_complaint));
        View widget = shadowOf(manager).getViewFor(id);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.ll_login).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.ll_normal).getVisibility());
    }
}
