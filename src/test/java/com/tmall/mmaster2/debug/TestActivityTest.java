/*
 * Opens TestActivity from the debug panel's jsapi button and checks where a typed URL goes: one
 * carrying _ariver_appid starts TriverActivity with the URL as data, an alipays scheme becomes an
 * ACTION_VIEW intent, and another https page opens WebViewActivity with the URL in its url extra.
 * In the scan path, with camera permission granted, ScanActivity is started for a result and the
 * returned code is routed like a typed URL.
 */
package com.tmall.mmaster2.debug;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.triver.container.TriverActivity;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.TestActivity;
import com.tmall.mmaster2.activity.WebViewActivity;
import com.tmall.mmaster2.scan.ScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The mini-program tester, opened from the debug panel: a typed or scanned URL reaches its target. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Types the URL, taps open and returns the next started activity; idling first lets a posted
     * start run before the shadow is read.
     */
    private Intent open(TestActivity test, String url) {
        ((EditText) test.findViewById(R.id.et_content)).setText(url);
        test.findViewById(R.id.btn_open_mini).performClick();
        shadowOf(getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void miniProgramOtherAppOrPage() {
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, new Intent(app, DebugActivity.class)).setup().get();
        debug.findViewById(R.id.debug_test_jsapi).performClick();
        // Built from the intent the panel started, so the tester receives whatever extras the
        // panel attached.
        TestActivity test = Robolectric.buildActivity(TestActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        String mini = "https://m.example.com/app?_ariver_appid=3000000001&page=pages/index";
        Intent started = open(test, mini);
        assertEquals(TriverActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(mini, started.getDataString());

        started = open(test, "alipays://platformapi/startapp?appId=20000067");
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("alipays://platformapi/startapp?appId=20000067", started.getDataString());

        String page = "https://m.example.com/page.html?hideNavbar=1";
        started = open(test, page);
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(page, started.getStringExtra("url"));

        // scanned: the camera is allowed, the scanner's code opens like a typed one
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // With CAMERA already granted, the scan button starts the scanner for a result directly,
        // with no permission prompt in between.
        test.findViewById(R.id.open_mini).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(test).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The code extra carries the scanner's answer; a mini-program URL must again start an
        // activity whose data is that URL.
        shadowOf(test).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("code", mini));
        assertEquals(mini, shadowOf(app).getNextStartedActivity().getDataString());
    }
}
