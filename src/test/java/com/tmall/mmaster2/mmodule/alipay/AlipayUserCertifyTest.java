/*
 * Starts a user certification from a bare activity and follows its CertifyMonitor through four
 * cases: the user cancelling, a server check of a certification nobody completed, a check of an
 * unknown id, and a start while offline. The listener records each status change. The waits poll
 * either the monitor's status or that record, because the answers arrive asynchronously.
 */
package com.tmall.mmaster2.mmodule.alipay;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.application.LazyInitAll;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.tmall.mmaster2.assistant.AssistantTabActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlipayUserCertifyTest {

    @Test
    public void verificationCancelledByTheUserIsNotPassedByTheServer() throws Exception {
        MBusinessConfig.setPrivacyAgreed(true);
        LazyInitAll.execute();
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = page.get();

        // start returns the monitor at once, and the listener is attached afterwards, so it
        // records only the changes made after this point.
        CertifyMonitor monitor = AlipayUserCertify.instance().start(activity);
        List<CertifyStatus> seen = new CopyOnWriteArrayList<>();
        monitor.setStatusChangeListener(seen::add);

        // In place of a face check the verify service asks the user, who cancels: not verified.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs anything the cancel posted before the recorded statuses are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(CertifyStatus.ERROR_CANCEL), seen);
        assertEquals(CertifyStatus.ERROR_CANCEL, monitor.getStatus());
        // The monitor keeps the certification id, and the server check below refers to it.
        assertTrue(monitor.getCertifyId().startsWith("C"));

        // The server check: a certification nobody completed does not pass, nor does an unknown one.
        monitor.checkServerResult();
        // The second recorded status comes from the server check.
        await(() -> seen.size() == 2);
        assertEquals(CertifyStatus.ERROR_SYSTEM, monitor.getStatus());
        // A new monitor given only an id shows that the server check works from that id field
        // alone. It starts at IDLE, which the wait below relies on.
        CertifyMonitor unknown = new CertifyMonitor();
        unknown.certifyId = "C-unknown";
        unknown.checkServerResult();
        await(() -> unknown.getStatus() != CertifyStatus.IDLE);
        assertEquals(CertifyStatus.ERROR_SYSTEM, unknown.getStatus());
        assertFalse(unknown.getMsg().isEmpty());

        // Offline, the certification can't start: it ends in a system error, so the caller is answered.
        shadowOf(activity.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        CertifyMonitor offline = AlipayUserCertify.instance().start(activity);
        await(() -> offline.getStatus() != CertifyStatus.IDLE);
        assertEquals(CertifyStatus.ERROR_SYSTEM, offline.getStatus());
    }
}
