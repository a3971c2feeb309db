/*
 * Tests how the login guide routes an account by its roles, how the role chooser works and how the
 * AI quality-inspector home behaves, all against the local server's store. The helpers are used in
 * a fixed order. start writes the store from seed.json, optionally overriding one worker field,
 * and runs the post-consent init. guide builds the guide activity, drops its duplicate login
 * receivers and clicks a button. next polls until the app asks to start an activity. Robolectric
 * only records started intents, so tests build any screen they go on to use from the intent next
 * returns.
 */
package com.tmall.mmaster2.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.application.LazyInitAll;
import com.tmall.mmaster2.assistant.AssistantTabActivity;
import com.tmall.mmaster2.home.MainTabActivity;
import com.tmall.mmaster2.home.model.MHomeData;
import com.tmall.mmaster2.mbase.cache.MRoleCache;
import com.tmall.mmaster2.mbase.mtop.BaseMtopCallback;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.scan.ScanActivity;
import com.tmall.mmaster2.webview.MWebViewFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.regex.Pattern;

import static com.tmall.mmaster2.assistant.AssistantTabActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login guide's routes by the account's roles, the role chooser and the AI quality-inspector home. */
@RunWith(RobolectricTestRunner.class)
public class RoleScreensTest {

    /**
     * The test application, used with shadowOf for granted permissions and recorded activity
     * starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The app's init after consent (as SplashActivity's agree path), the server holding the seed's
     * account, its worker's field key changed to value when a key is given.
     */
    public static void start(String key, Object value) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With a null key the store file is left as it is and the seed is not written.
        if (key != null) {
            String seed = new String(RoleScreensTest.class.getResourceAsStream("/localserver/seed.json").readAllBytes(), StandardCharsets.UTF_8);
            // The seed's date placeholders, such as {d+3} or {t-1}, are replaced so the text
            // parses as JSON. Group 1 picks the form: d becomes a fixed day and t becomes a fixed
            // day and time. For example, {t-1} captures t and gets the full timestamp.
            seed = Pattern.compile("\\{([dt])[+-]\\d+\\}").matcher(seed)
                    .replaceAll(m -> m.group(1).equals("d") ? "2030-01-01" : "2030-01-01 10:00:00");
            JSONObject data = new JSONObject(seed);
            // put replaces the worker's field; the tests pass a JSONArray, a Boolean or a
            // JSONObject here.
            data.getJSONObject("worker").put(key, value);
            File store = new File(app.getFilesDir(), "localserver/store.json");
            // Creates the localserver directory, so Files.write does not fail on a fresh files
            // dir.
            store.getParentFile().mkdirs();
            Files.write(store.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        }
        // WorkManager is initialized through androidx.startup before the init jobs below run.
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer.class);
        // Consent is recorded before LazyInitAll.execute, the order the agree path follows.
        MBusinessConfig.setPrivacyAgreed(true);
        LazyInitAll.execute();
    }

    /** The next screen the app asks Android for, once the requests it waits on have answered. */
    public static Intent next() throws InterruptedException {
        // A one-element array lets the lambda hand the intent out. getNextStartedActivity removes
        // what it returns, so each call to next yields the following start.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The login guide with one of its buttons pressed. */
    public static LoginGuideActivity guide(int button) {
        Application app = RuntimeEnvironment.getApplication();
        // setup drives the guide through create, start and resume before its receivers are
        // inspected.
        LoginGuideActivity guide = Robolectric.buildActivity(LoginGuideActivity.class).setup().get();
        // The button registers the guide's login receiver again; Android keeps one registration for
        // the same receiver and filter, Robolectric would deliver the login twice.
        for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(new Intent(LoginAction.NOTIFY_LOGIN_SUCCESS.name()))) {
            // Only receivers whose class is nested in LoginGuideActivity are unregistered; any
            // other login listener stays.
            if (r.getClass().getEnclosingClass() == LoginGuideActivity.class) {
                app.unregisterReceiver(r);
            }
        }
        // The click happens after the cleanup, so the registration it makes is the only one left
        // for the guide.
        guide.findViewById(button).performClick();
        return guide;
    }

    @Test
    public void registeringRoutesByTheAccountsRoles() throws Exception {
        // The worker gets exactly one role, assistant, so the guide has a single route to take.
        start("roles", new JSONArray("[{\"role\":\"assistant\",\"roleName\":\"信息员\"}]"));
        // one assistant role: the assistant shell, with that role kept
        guide(R.id.cl_register);
        Intent shell = next();
        assertEquals(AssistantTabActivity.class.getName(), shell.getComponent().getClassName());
        // The flag is tested by bit mask, because the intent may carry other flags as well.
        assertTrue((shell.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("assistant", MRoleCache.instance().getRoleType());

        // no role left after unbinding: the main screen
        boolean[] unbound = new boolean[1];
        // Removes the assistant role on the server; the callback records whether the request
        // succeeded.
        MHomeData.assistantUnregister(new BaseMtopCallback<String>() {
            public void onFinish(boolean success, String result, MMtop<String> m, MtopException e) {
                unbound[0] = success;
            }
        });
        // Waits for the unbinding before the next login, so the role request made by the guide
        // sees no role.
        await(() -> unbound[0]);
        guide(R.id.cl_login);
        assertEquals(MainTabActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void unregisteredWorkerIsSentToTheSignInPageAndRolesReloadOnReturn() throws Exception {
        // An unregistered worker: the guide should open the sign-in page instead of a shell.
        start("registered", false);
        LoginGuideActivity guide = guide(R.id.cl_login);
        Intent page = next();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(MBusinessConfig.getSignInUrl(), page.getStringExtra("url"));
        // The page is opened with its navbar hidden, passed as the string "1".
        assertEquals("1", page.getStringExtra("hideNavbar"));
        // back from the page the roles are asked again: still unregistered, so the page again
        shadowOf(guide).receiveResult(page, Activity.RESULT_CANCELED, null);
        assertEquals(WebViewActivity.class.getName(), next().getComponent().getClassName());
        // The guide stays open while it keeps sending the worker to the sign-in page.
        assertFalse(guide.isFinishing());
    }

    @Test
    public void bindingByScanOpensOnlyTheRegisterPage() throws Exception {
        start("registered", true);
        // The camera permission is granted up front, so the scan screen opens directly.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // a foreign code ends the attempt: logged out, nothing opened
        LoginGuideActivity guide = guide(R.id.ll_bind_assistant);
        Intent scan = next();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // The path matches the register page but the host does not. The attempt is dropped: the
        // session is cleared and nothing is started.
        shadowOf(guide).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("code", "https://evil-taobao.com/app/aser/msf-supply-register-webapp/index.html"));
        assertFalse(Login.checkSessionValid());
        // Null here shows that no start at all was queued after the foreign code.
        assertNull(shadowOf(app).getNextStartedActivity());

        // the register page's code opens it; the session stays when the page reports the binding
        guide.findViewById(R.id.ll_bind_assistant).performClick();
        scan = next();
        // A code on the expected host, with a query, is opened unchanged as the page's url.
        String code = "https://m.taobao.com/app/aser/msf-supply-register-webapp/index.html?sid=9";
        shadowOf(guide).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code", code));
        Intent page = next();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(code, page.getStringExtra("url"));
        // RESULT_OK from the register page is the binding report, after which the login session
        // stays valid.
        shadowOf(guide).receiveResult(page, Activity.RESULT_OK, null);
        assertTrue(Login.checkSessionValid());
    }

    @Test
    public void roleChooserOpensTheWorkersMainScreen() throws Exception {
        // The store is not rewritten here, and with this data the login lands on the role chooser.
        start(null, null);
        guide(R.id.cl_login);
        assertEquals(RoleChangeActivity.class.getName(), next().getComponent().getClassName());
        // The chooser is built from a fresh intent, because the app only recorded its start.
        RoleChangeActivity chooser = Robolectric.buildActivity(RoleChangeActivity.class,
                new Intent(app, RoleChangeActivity.class)).setup().get();
        // Confirming with no role selected shows a toast and starts nothing.
        chooser.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择角色", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Picking the worker card and then confirming opens the main screen and caches the worker
        // role.
        chooser.findViewById(R.id.ll_worker).performClick();
        chooser.findViewById(R.id.tv_confirm).performClick();
        assertEquals(MainTabActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("worker", MRoleCache.instance().getRoleType());
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void qualityInspectorGetsItsHomePageAndLeavesOnTheSecondBack() throws Exception {
        // An aiInspector object on the worker routes to the inspector home and caches the role
        // aiInspect.
        start("aiInspector", new JSONObject("{\"roleName\":\"质检员\",\"userName\":\"张师傅\"}"));
        guide(R.id.cl_login);
        Intent open = next();
        assertEquals(QualityTestHomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("aiInspect", MRoleCache.instance().getRoleType());

        // Built from the intent the guide produced, so the home gets any extras the guide put
        // there.
        QualityTestHomeActivity home = Robolectric.buildActivity(QualityTestHomeActivity.class, open).setup().get();
        // Idling lets the fragment transaction commit, so the fragment list is filled.
        shadowOf(Looper.getMainLooper()).idle();
        // The home's first fragment is the web page showing the inspector home URL.
        MWebViewFragment page = (MWebViewFragment) home.getSupportFragmentManager().getFragments().get(0);
        assertEquals(MBusinessConfig.getQualityTestHomeUrl(), shadowOf(page.getWebView()).getLastLoadedUrl());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed (returns true) and only shows the exit hint.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        // 200 ms of looper time lets the posted toast show while still inside the exit window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // A second back press inside that window finishes the activity.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(home.isFinishing());
    }
}
