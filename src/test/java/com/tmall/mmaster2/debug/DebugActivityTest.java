/*
 * Exercises DebugActivity launched from its own intent: saving a debug IP with per-page ports,
 * switching the mtop environment, toggling the offline cache mode, opening the auto-log screen,
 * the xpath query and signing out. Results are read back through MBusinessConfig, MConfig and
 * MShareHelper as well as from the views, so the tests check what the panel persisted. Because the
 * environment switch ends the process, the test installs a SecurityManager that turns System.exit
 * into an exception and restores the previous manager afterwards.
 */
package com.tmall.mmaster2.debug;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.aes.autolog.AemAutoLogEnableActivity;
import com.taobao.login4android.Login;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.SplashActivity;
import com.tmall.mmaster2.mbase.app.MConfig;
import com.tmall.mmaster2.mbase.utils.MShareHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.Permission;

import mtopsdk.mtop.domain.EnvModeEnum;

import static android.os.Looper.getMainLooper;
import static com.tmall.mmaster2.assistant.AssistantTabActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The debug panel, started by its intent as Android would. */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each call builds a fresh panel, so a second launch can only show what was persisted, not
     * view state left over from an earlier instance.
     */
    private DebugActivity launch() {
        return Robolectric.buildActivity(DebugActivity.class, new Intent(app, DebugActivity.class)).setup().get();
    }

    private static void type(DebugActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Idles the main looper after the click so any work the handler posts has run before the
     * caller asserts.
     */
    private static void click(DebugActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void debugIpPortsLeadPageUrlsAndEnvSwitchPersistsAndRestarts() {
        DebugActivity debug = launch();
        type(debug, R.id.debug_ip, "10.0.2.2");
        type(debug, R.id.debug_port_detail, "3001");
        type(debug, R.id.debug_port_signin, "3002");
        click(debug, R.id.debug_ip_save);
        // Port 3001 applies only to the detail page URL and 3002 to sign-in; a page with no port
        // entry keeps the environment's own https host.
        assertEquals("http://10.0.2.2:3001/app/aser/msf-worker-detail/index.html", MBusinessConfig.getDetailUrl());
        assertTrue(MBusinessConfig.getSignInUrl().startsWith("http://10.0.2.2:3002/"));
        assertTrue(MBusinessConfig.getSchoolUrl().startsWith("https://")); // no port: the env's host

        // a new panel shows what was saved
        assertEquals("3001", ((EditText) launch().findViewById(R.id.debug_port_detail)).getText().toString());

        // env switch: stored, then the app restarts (an alarm for the splash, then the process exits)
        SecurityManager before = System.getSecurityManager();
        // checkPermission is overridden to allow everything so that only checkExit changes
        // behaviour; a bare SecurityManager would reject other privileged calls the test and the
        // framework make.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing here stops System.exit from ending the test JVM and lets the test
                // observe the exit as a caught SecurityException.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            click(debug, R.id.debug_env_pre);
            // Reached only if the click returns without attempting to exit.
            fail("the process should exit");
        } catch (SecurityException expected) {
        } finally {
            // Restored in finally so later tests run under the original manager even when an
            // assertion in the try block fails.
            System.setSecurityManager(before);
        }
        assertEquals(EnvModeEnum.PREPARE, MConfig.getMtopEnv());
        // The environment is checked both in memory and in shared preferences, where -1 is the
        // default returned when the key was never written.
        assertEquals(EnvModeEnum.PREPARE.getEnvMode(), MShareHelper.read(MConfig.SHARE_KEY_MTOP_ENV, -1));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The restart is a scheduled alarm whose PendingIntent targets SplashActivity with
        // isRestartApp set; Robolectric records the intent rather than firing it.
        Intent restart = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("isRestartApp", false));
        assertTrue(MBusinessConfig.getSchoolUrl().startsWith("https://pre."));

        DebugActivity again = launch();
        // A new panel marks the stored environment by drawing its button's text in light_blue.
        assertEquals(app.getColor(R.color.light_blue), ((TextView) again.findViewById(R.id.debug_env_pre)).getCurrentTextColor());
        click(again, R.id.debug_ip_clear);
        // With the IP cleared, page URLs fall back to the selected pre environment's host and the
        // IP field is emptied.
        assertTrue(MBusinessConfig.getDetailUrl().startsWith("https://pre."));
        assertEquals("", ((EditText) again.findViewById(R.id.debug_ip)).getText().toString());
    }

    @Test
    public void offlineToggleAutoLogXPathAndSignOut() throws InterruptedException {
        // Signs in first so the logout at the end has a valid session to end.
        Login.signIn(app);
        assertTrue(Login.checkSessionValid());
        DebugActivity debug = launch();
        // nothing stored: on by the global mode; the first tap stores "1", the second turns it off
        TextView cache = debug.findViewById(R.id.debug_hybird_cache_enable);
        assertEquals("关闭离线包", cache.getText().toString());
        click(debug, R.id.debug_hybird_cache_enable);
        assertEquals("1", MBusinessConfig.getLocalCacheMode());
        click(debug, R.id.debug_hybird_cache_enable);
        assertEquals("0", MBusinessConfig.getLocalCacheMode());
        assertEquals("使用离线包", cache.getText().toString());
        click(debug, R.id.debug_hybird_cache_config_clear);
        // Clearing the setting leaves an empty string rather than null, which returns the toggle
        // to following the global mode.
        assertEquals("", MBusinessConfig.getLocalCacheMode());

        // The auto-log button only starts AemAutoLogEnableActivity; the application shadow records
        // that start.
        click(debug, R.id.debug_enable_auto_log);
        assertEquals(AemAutoLogEnableActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the xpath query prints its answer, here null: aem.example does not resolve
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped for a buffer because the query's answer is only printed; autoflush
        // makes each line visible to the await as soon as it is written.
        System.setOut(new PrintStream(printed, true));
        try {
            click(debug, R.id.debug_xpath);
            // Polled because the answer arrives after the click returns; the finally block puts
            // the original stream back even if the wait fails.
            await(() -> printed.toString().contains("aabbcc xpath result:null"));
        } finally {
            System.setOut(out);
        }

        click(debug, R.id.debug_account_logout);
        assertFalse(Login.checkSessionValid());
        // Logout both ends the session and finishes the panel.
        assertTrue(debug.isFinishing());
    }
}
