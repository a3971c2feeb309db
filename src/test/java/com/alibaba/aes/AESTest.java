/*
 * Checks under Robolectric the analytics hits recorded after the app's init job has run. It counts
 * the default tracker's recorded hits before the splash screen starts. It then requires that every
 * later hit has the label aes and a doubly encoded gokey naming the expected pid. Among those
 * later hits there must be a page view and a click, both under the page Splash.
 */
package com.alibaba.aes;

import android.app.Dialog;
import android.os.Looper;

import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.SplashActivity;
import com.tmall.mmaster2.application.init.AESInitJob;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AESTest {

    @Test
    public void pageViewAndClickAreRecordedUnderTheAppsPageName() throws Exception {
        // Tests share one class loader: drop an earlier test's Application before the app's init.
        AESInternal.instance().deInit();
        new AESInitJob().execute();
        // before marks the first index the loop below checks, so hits from the init job itself are
        // not counted.
        List<Map<String, String>> hits = hits();
        int before = hits.size();

        // The splash screen names its page "Splash"; its privacy dialog logs each button click.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Runs the main looper's queued tasks before the latest dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.tv_cancel).performClick();

        List<String> logged = new ArrayList<>();
        for (Map<String, String> hit : hits.subList(before, hits.size())) {
            assertEquals("aes", hit.get("event_label"));
            // The gokey is decoded twice, so a value encoded two times reads as plain text, e.g.
            // %253D becomes %3D and then =.
            String gokey = URLDecoder.decode(URLDecoder.decode(hit.get("gokey"), "UTF-8"), "UTF-8");
            assertTrue(gokey, gokey.contains("pid=tes_tmall_mmaster"));
            // Each hit becomes "page kind"; e.g. a hit on page Splash whose gokey holds type=pv
            // gives "Splash pv", and a gokey with neither type gives "other".
            logged.add(hit.get("_field_page") + " " + (gokey.contains("type=pv") ? "pv" : gokey.contains("type=autolog") ? "autolog" : "other"));
        }
        assertTrue(logged.toString(), logged.contains("Splash pv"));
        assertTrue(logged.toString(), logged.contains("Splash autolog"));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> hits() throws Exception {
        // The private hits field is read by reflection; if UTTracker has no such field,
        // getDeclaredField throws and the test fails there.
        Field hits = UTTracker.class.getDeclaredField("hits");
        hits.setAccessible(true);
        return (List<Map<String, String>>) hits.get(UTAnalytics.getInstance().getDefaultTracker());
    }
}
