/*
 * Robolectric test that drives a photo request from start to end. A hybrid prompt on a work-order
 * WebView opens the check page, and that page's JsBridge.takePhoto first meets a refused camera
 * permission, then a granted one. The test reads started activities and evaluated JavaScript
 * through shadows. It idles the main looper after each step so that posted work runs before the
 * assertions.
 */
package cn.obvomex.camera;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.TextView;

import cn.obvomex.check_sdk.JsBridgeInterface;
import cn.obvomex.check_sdk.WebActivity;

import com.blankj.utilcode.util.UtilsTransActivity;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.activity.WebViewActivity;
import com.tmall.mmaster2.application.LazyInitAll;
import com.tmall.mmaster2.webview.MWebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs on Robolectric's simulated Android, so no device or camera is present.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraStarterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theCheckPageAsksForAPhotoAndGetsTheCameraAnswer() {
        MBusinessConfig.setPrivacyAgreed(true);
        LazyInitAll.execute();
        // A work-order page asks the app for the AI check's photo page, as WindVane's page script sends it.
        WebViewActivity order = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", MBusinessConfig.getSettingsUrl())).setup().get();
        // Lets the fragment's posted setup run, so the WebView exists before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        // Assumes the screen's first fragment is the MWebViewFragment that holds the page's
        // WebView.
        WebView orderWeb = ((MWebViewFragment) order.getSupportFragmentManager().getFragments().get(0)).getWebView();
        // Calls the chrome client directly with the prompt text, default value and result that
        // page script would produce. True means the prompt was consumed, and the screen it starts
        // is then built from the next started intent.
        assertTrue(shadowOf(orderWeb).getWebChromeClient().onJsPrompt(orderWeb, orderWeb.getUrl(),
                "hybrid://QualityCheck:1/aiCheck?{\"workcardId\":\"W1\",\"serialNo\":\"SN9\",\"sign\":\"s\",\"inspectType\":3}",
                "wv_hybrid:", new JsPromptResult(r -> { })));
        WebActivity page = Robolectric.buildActivity(WebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(cn.obvomex.check_sdk.R.id.webView);

        // The page's script calls JsBridge.takePhoto(shadowConfig, callbackName). Camera refused: null, no camera.
        JsBridgeInterface bridge = (JsBridgeInterface) shadowOf(web).getJavascriptInterface("JsBridge");
        bridge.takePhoto("{}", "onRefused");
        shadowOf(Looper.getMainLooper()).idle();
        // Without the permission, the request first goes to UtilsTransActivity, which asks for it.
        Intent ask = shadowOf(app).getNextStartedActivity();
        UtilsTransActivity asking = Robolectric.buildActivity(UtilsTransActivity.class, ask).setup().get();
        // Clears that intent so the later assertNull checks only what starts after the denial.
        shadowOf(app).clearNextStartedActivities();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        // Feeds a denial back as the user's answer to the recorded request.
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // The callback is invoked with null, and no camera screen follows.
        assertEquals("onRefused(null)", shadowOf(web).getLastEvaluatedJavascript());
        assertNull(shadowOf(app).getNextStartedActivity());

        // With the permission already granted, takePhoto starts CameraActivity directly.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // This config is expected to make the shadow visible and to put its title in the tip text,
        // as the next assertions check.
        bridge.takePhoto("{\"top_width\":300,\"bottom_width\":500,\"height\":200,\"title\":\"Back of the phone\"}", "onPhoto");
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), start.getComponent().getClassName());

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.cameraShadow).getVisibility());
        assertEquals("Back of the phone", ((TextView) camera.findViewById(R.id.tvTakeTips)).getText().toString());

        // Robolectric has no camera: the shutter takes nothing, confirm without a photo stays, back answers null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        camera.findViewById(R.id.ivTake).performClick();
        camera.findViewById(R.id.tvUpload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming without a photo leaves the screen open.
        assertFalse(camera.isFinishing());
        camera.findViewById(R.id.ivBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(camera.isFinishing());
        // On a device back ends in the screen's own finish(); Robolectric's onBackPressed skips that override.
        camera.finish();
        shadowOf(Looper.getMainLooper()).idle();
        // Finishing without a photo answers the page's callback with null.
        assertEquals("onPhoto(null)", shadowOf(web).getLastEvaluatedJavascript());
    }
}
