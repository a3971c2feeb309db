/*
 * Tests how the main screen receives intents: relaunches through SplashActivity while a main
 * screen lives, which forward links and pushes to their targets, and new intents delivered
 * straight to the main screen, which select bottom tabs. The second test covers a copied phone
 * number offered as a search and the double back press that leaves. Each test keeps its controller
 * in a field so the After method can destroy it, and notificationStatus reads the stored
 * notifications to confirm that a push marked its message read.
 */
package com.tmall.mmaster2.home;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.flyco.tablayout.CommonTabLayout;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.SplashActivity;
import com.tmall.mmaster2.activity.WebViewActivity;
import com.tmall.mmaster2.message.MessageCenterActivity;
import com.tmall.mmaster2.order.OrderSearchActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.tmall.mmaster2.home.MainTabStart.idleUntil;
import static com.tmall.mmaster2.home.MainTabStart.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: deep links and push relaunches reaching it, the clipboard phone number, leaving it. */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Assigned at the start of every test, since closeMain dereferences it after each one.
     */
    private ActivityController<MainTabActivity> main;

    @After
    public void closeMain() {
        main.destroy(); // the process-wide activity list must not keep it for the next test
    }

    /**
     * Reads the bottom bar's selected index; the assertions use 0 for home, 1 for the work-order
     * tab and 4 for the my tab.
     */
    private int tab() {
        return ((CommonTabLayout) main.get().findViewById(R.id.tl_main)).getCurrentTab();
    }

    /** A new intent for the live main screen, delivered as Android delivers one: pause, new intent, resume. */
    private void deliver(Intent intent) {
        // Mirrors the system's order, so the screen's pause and resume handling runs around
        // onNewIntent just as it would on a device.
        main.pause().newIntent(intent).resume();
        shadowOf(getMainLooper()).idle();
    }

    /** The app launched again, as the launcher, a link or the push service does, while the main screen lives. */
    private Intent relaunch(Intent intent) {
        // setClass keeps the caller's action, data and extras while routing to the splash, which
        // must finish itself; its forwarded start is what the caller gets back.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent.setClass(app, SplashActivity.class)).setup().get();
        shadowOf(getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        return nextStarted();
    }

    /**
     * Rereads the notifications array on each call and fails with an AssertionError naming the id
     * when no entry matches.
     */
    private static String notificationStatus(String id) throws Exception {
        File store = new File(RuntimeEnvironment.getApplication().getFilesDir(), "localserver/store.json");
        JSONArray list = new JSONObject(new String(Files.readAllBytes(store.toPath()), StandardCharsets.UTF_8)).getJSONArray("notifications");
        for (int i = 0; i < list.length(); i++) {
            if (id.equals(list.getJSONObject(i).getString("id"))) {
                return list.getJSONObject(i).getString("status");
            }
        }
        throw new AssertionError(id);
    }

    @Test
    public void splashForwardsLinksAndPushesToTheLiveMainScreen() throws Exception {
        main = MainTabStart.start();
        Intent web = relaunch(new Intent(Intent.ACTION_VIEW, Uri.parse("alimsf://open?url=https%3A%2F%2Fexample.test%2Fa")));
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.test/a", web.getStringExtra("url"));

        // a push with a page: the message is marked read on the server and its page opens
        Intent push = new Intent().putExtra("text", "工单T1002待接单").putExtra("title", "新工单提醒")
                .putExtra("url", "https://example.test/n1").putExtra("msgId", "N1");
        assertEquals("https://example.test/n1", relaunch(push).getStringExtra("url"));
        // The read mark reaches the server asynchronously, so the stored status is polled; a read
        // or parse exception counts as not done yet.
        idleUntil(() -> {
            try {
                return "1".equals(notificationStatus("N1"));
            } catch (Exception e) {
                return false;
            }
        });
        // Asserted again because idleUntil returns silently when its round limit runs out.
        assertEquals("1", notificationStatus("N1"));

        // a push without a page opens the message center
        Intent text = relaunch(new Intent().putExtra("text", "上周服务费已结算").putExtra("title", "结算通知"));
        assertEquals(MessageCenterActivity.class.getName(), text.getComponent().getClassName());
        assertEquals("上周服务费已结算", text.getStringExtra("text"));

        // a new task opens the work-order tab through the home link
        Intent task = relaunch(new Intent().putExtra("text", "您有一个新工单").putExtra("msg_type", "newTask"));
        // The splash turns a newTask push into the home link rather than a screen; delivering that
        // link to the live main screen then selects tab 1.
        assertEquals("alimsf://home?tab=workorder", task.getDataString());
        deliver(task);
        assertEquals(1, tab());
    }

    @Test
    public void homeLinkSelectsTabClipboardPhoneSearchesAndBackTwiceLeaves() throws Exception {
        main = MainTabStart.start();
        deliver(new Intent(Intent.ACTION_VIEW, Uri.parse("alimsf://home?tab=my")));
        assertEquals(4, tab());
        deliver(new Intent(Intent.ACTION_VIEW, Uri.parse("alimsf://home?tab=home")));
        assertEquals(0, tab());

        // back from another app with a phone number copied: offered as a work-order search
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        // The copy happens while the screen is paused so that it is found on resume, as when
        // returning from another app.
        main.pause();
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "13812345678"));
        main.resume();
        // Advancing the clock 500 ms lets posted or delayed clipboard work show its dialog before
        // okBtn is tapped.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        Intent search = nextStarted();
        assertEquals(OrderSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("13812345678", search.getStringExtra("key"));
        // After the offer is accepted, the clipboard is left holding empty text.
        assertFalse(clipboard.getPrimaryClip().getItemAt(0).coerceToText(app).length() > 0);

        for (int i = 0; i < 2; i++) {
            // A full press, down then up, is sent each round, as a hardware key delivers it.
            main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
            // Only 100 ms passes between rounds: the first press shows the hint toast and leaves
            // the screen open, and the second finishes it.
            assertEquals(i == 1, main.get().isFinishing());
        }
    }
}
