/*
 * Sends push bodies into AgooMessageService with the app in front, opens the dialog activity it
 * starts, taps ok, and checks where the app goes next. seeFromDialog performs the whole pass and
 * returns the intent started after the dialog, so each case is one call plus its checks. The three
 * bodies cover a new-task message, which goes to the main screen's work-order tab, and a notice
 * with a url, which opens the web view and is marked read on the server. The third has neither and
 * goes to the message center with its text.
 */
package com.tmall.mmaster2.network.agoo;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.AgooMessageDialogActivity;
import com.tmall.mmaster2.activity.WebViewActivity;
import com.tmall.mmaster2.application.LazyInitAll;
import com.tmall.mmaster2.home.MainTabActivity;
import com.tmall.mmaster2.message.MessageCenterActivity;
import com.tmall.mmaster2.home.model.MHomeData;
import com.tmall.mmaster2.mbase.mtop.BaseMtopCallback;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgooDialogTest {

    /** The push service delivers the body with the app in front; the dialog it opens is shown and "see" tapped. */
    private static Intent seeFromDialog(Application app, String body) {
        // The body travels as a JSON string extra. startCommand is called with flags 0 and start
        // id 1 for this single start.
        Intent push = new Intent(app, AgooMessageService.class).putExtra("id", "m").putExtra("body", body);
        Robolectric.buildService(AgooMessageService.class, push).create().startCommand(0, 1);
        // The first started activity is the dialog; the one returned at the end is whatever the ok
        // button launched.
        Intent dialog = shadowOf(app).getNextStartedActivity();
        AgooMessageDialogActivity screen = Robolectric.buildActivity(AgooMessageDialogActivity.class, dialog).setup().get();
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("工单提醒", ((TextView) shown.findViewById(R.id.title)).getText().toString());
        shown.findViewById(R.id.okBtn).performClick();
        // The dialog activity finishes once ok is tapped.
        assertTrue(screen.isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    private static String unread() throws InterruptedException {
        String[] count = new String[1];
        MHomeData.loadMessageInfo(new BaseMtopCallback<String>() {
            @Override
            public void onFinish(boolean success, String data, MMtop<String> mtop, MtopException e) {
                // String.valueOf turns a null result into the text "null", so the loop below ends
                // as soon as onFinish runs, even when the call fails.
                count[0] = String.valueOf(data);
            }
        });
        while (count[0] == null) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return count[0];
    }

    @Test
    public void dialogRoutesNewTaskPageAndPlainMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MBusinessConfig.setPrivacyAgreed(true);
        LazyInitAll.execute();
        ServiceFactory.getService(NavigatorService.class).openLoginPage(app, "", new Bundle());

        // The seed's unread count, taken before any push arrives.
        assertEquals("2", unread());
        Intent next = seeFromDialog(app, "{\"title\":\"工单提醒\",\"text\":\"新工单\",\"url\":\"https://example.test/o\","
                + "\"exts\":{\"msg_type\":\"newTask\",\"msgId\":\"N1\"}}");
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("alimsf://home?tab=workorder", next.getDataString());

        // a message with a page: marked read on the server, then the page opens
        next = seeFromDialog(app, "{\"title\":\"工单提醒\",\"text\":\"预约提醒\",\"url\":\"https://example.test/n2\","
                + "\"exts\":{\"msg_type\":\"notice\",\"msgId\":\"N2\"}}");
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://example.test/n2", next.getStringExtra("url"));
        // Marking the message read is a separate server call that may finish after the page has
        // opened, so the count is polled for up to 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (!"1".equals(unread())) {
            assertTrue("N2 not read", System.currentTimeMillis() < end);
        }

        // With neither a url nor a msg_type, the dialog routes to the message center and passes
        // the text as an extra.
        next = seeFromDialog(app, "{\"title\":\"工单提醒\",\"text\":\"结算通知\",\"exts\":{\"msgId\":\"N3\"}}");
        assertEquals(MessageCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("结算通知", next.getStringExtra("text"));
    }
}
