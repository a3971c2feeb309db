/*
 * Runs the signature flow as the debug panel starts it: the sign button starts
 * HandWriteDemoActivity for a result, the test draws on its pad with synthetic touch events,
 * saves, and waits for the upload to finish the activity. It then decodes the uploaded image from
 * a bucket directory under the files directory and hands the result intent back to the panel,
 * which must display the URL. Privacy agreement, LazyInitAll and sign-in run first so that the
 * upload path is initialised and has a session.
 */
package com.tmall.mmaster2.debug;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.taobao.login4android.Login;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.application.LazyInitAll;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The signature demo as the debug panel opens it: draw, save, upload, the URL back on the panel. */
@RunWith(RobolectricTestRunner.class)
public class HandWriteDemoTest {

    /**
     * Down time and event time are the same and metaState is 0, so the pad receives only the
     * action and the x and y sequence.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void signatureIsUploadedAndItsUrlShownOnThePanel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MBusinessConfig.setPrivacyAgreed(true);
        LazyInitAll.execute();
        Login.signIn(app);
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, new Intent(app, DebugActivity.class)).setup().get();
        debug.findViewById(R.id.debug_sign).performClick();
        ShadowActivity.IntentForResult request = shadowOf(debug).getNextStartedActivityForResult();
        // Built from the recorded for-result intent so the signature screen opens with exactly the
        // extras the panel sent.
        HandWriteDemoActivity sign = Robolectric.buildActivity(HandWriteDemoActivity.class, request.intent).setup().get();

        // a dot is too small to be a signature: nothing is saved
        View pad = sign.findViewById(R.id.view_hand);
        touch(pad, MotionEvent.ACTION_DOWN, 20, 20);
        // Down at (20,20) and up at (21,20) make a stroke one pixel wide, too small for the save
        // check to accept.
        touch(pad, MotionEvent.ACTION_UP, 21, 20);
        sign.findViewById(R.id.btn_save).performClick();
        assertEquals("签名无效(签名区域过小或没签名)", ShadowToast.getTextOfLatestToast());
        assertFalse(sign.isFinishing());

        touch(pad, MotionEvent.ACTION_DOWN, 20, 20);
        touch(pad, MotionEvent.ACTION_MOVE, 120, 60);
        touch(pad, MotionEvent.ACTION_UP, 220, 90);
        sign.findViewById(R.id.btn_save).performClick();
        // Saving uploads off the main thread; the loop allows up to 500 rounds of idle plus a 20
        // ms sleep, about ten seconds, before the assertion below fails.
        for (int i = 0; i < 500 && !sign.isFinishing(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(sign.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        Intent result = shadowOf(sign).getResultIntent();
        String url = result.getStringExtra("url");
        assertTrue(url.startsWith("https://"));
        // the bucket holds the signature cropped to its strokes (20..220 x 20..90 plus a 6px margin)
        Bitmap uploaded = BitmapFactory.decodeFile(new File(app.getFilesDir(), "oss/msf-app-bucket01" + Uri.parse(url).getPath()).getPath());
        // Width is 220 - 20 + 2 × 6 = 212 and height is 90 - 20 + 2 × 6 = 82.
        assertEquals(212, uploaded.getWidth());
        assertEquals(82, uploaded.getHeight());

        // Feeds the result back as the system would after the signature screen finishes, which
        // fills the panel's result text.
        shadowOf(debug).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals(url, ((TextView) debug.findViewById(R.id.debug_sign_result)).getText().toString());
    }
}
