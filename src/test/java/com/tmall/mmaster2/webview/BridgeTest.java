package com.tmall.mmaster2.webview;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.TextView;

import cn.obvomex.check_sdk.WebActivity;

import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.PicDialogActivity;
import com.tmall.mmaster2.activity.WebViewActivity;
import com.tmall.mmaster2.application.LazyInitAll;
import com.tmall.mmaster2.home.model.MsfThemeConfigStyle;
import com.tmall.mmaster2.mbase.uploader.OSSUploader;
import com.tmall.mmaster2.scan.ScanActivity;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * Matches a callback script. Group 1 is the callback name, group 2 the token in quotes, and
     * group 3 the JSON data up to the closing ");" at the end of the script.
     */
    private static final Pattern ANSWER = Pattern.compile("window\\.WindVane\\.(onSuccess|onFailure)\\(\"(\\d+)\",(.*)\\);$");

    /**
     * Matches an event script. Group 1 is the event data as a quoted JSON string literal, which
     * must be decoded before parsing, and group 2 is the CustomEvent name.
     */
    private static final Pattern EVENT = Pattern.compile("var d=(\".*?\");.*new CustomEvent\\(\"([^\"]+)\"");

    private final Application app = RuntimeEnvironment.getApplication();
    private WebViewActivity screen;
    private WebView web;
    /**
     * Last token sent by call. answer accepts only a callback carrying this value, so answers to
     * earlier calls in the same list are skipped.
     */
    private int token;

    @Before
    public void startAsTheAppDoes() {
        // Consent is set before LazyInitAll.execute runs, the start order this method is named
        // after.
        MBusinessConfig.setPrivacyAgreed(true);
        LazyInitAll.execute();
    }

    @Test
    public void appPluginOpensWindowsSetsTheBadgeAndAnswersTheTheme() throws Exception {
        open(MBusinessConfig.getSettingsUrl());

        JSONObject opened = answer(call("App.openWindow", "{\"url\":\"https://localhost/detail.html?id=7\",\"outerId\":\"9\"}"), "onSuccess");
        assertEquals("HY_SUCCESS", opened.getString("ret"));
        Intent window = shadowOf(app).getNextStartedActivity();
        assertEquals("alimsf://webview", window.getDataString());
        assertEquals(WebViewActivity.class.getName(), window.getComponent().getClassName());
        assertEquals("https://localhost/detail.html?id=7", window.getStringExtra("url"));
        assertEquals("9", window.getStringExtra("outerId"));

        answer(call("App.openBrowser", "{\"url\":\"https://localhost/help.html\"}"), "onSuccess");
        assertEquals("https://localhost/help.html", shadowOf(app).getNextStartedActivity().getStringExtra("url"));

        answer(call("App.setAppIconBadgeNumber", "{\"num\":3}"), "onSuccess");
        // The badge is read from the last broadcast sent, so broadcasts sent earlier in the run do
        // not matter.
        Intent badge = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(3, badge.getIntExtra("badge_count", -1));

        // The worker's config comes from the server at start; the theme is read from it.
        for (int i = 0; i < 1000 && MsfThemeConfigStyle.getInstance().getMsfThemeConfig() == null; i++) {
            Thread.sleep(10);
            scripts();
        }
        JSONObject theme = answer(call("Base.getThemeId", "{}"), "onSuccess");
        assertEquals("msf", theme.getString("themeId"));
        assertEquals(MsfThemeConfigStyle.getInstance().getMsfThemeConfig().collegeData, theme.getString("collegeData"));

        // With the new-task sound off the page gets that one error, no success after it.
        MBusinessConfig.setNewTaskSoundEnable(false);
        // call returns every script evaluated for this call, so the count below proves exactly one
        // callback script was sent.
        List<String> status = call("App.getEnableNewTaskStatus", "{}");
        assertEquals("HY_PREFERENCE_DISABLED", answer(status, "onFailure").getString("ret"));
        assertEquals(1, status.stream().filter(script -> ANSWER.matcher(script).find()).count());

        // No receiver: the plugin's own failure; an unknown action: the bridge's.
        assertEquals("HY_FAILED", answer(call("App.sendMessage", "{\"message\":\"hi\"}"), "onFailure").getString("ret"));
        assertEquals("HY_NO_HANDLER", answer(call("App.fly", "{}"), "onFailure").getString("ret"));

        // A third-party page gets no bridge at all.
        open("https://pages.example.net/promo.html");
        // call already asserts that the prompt was consumed, so an empty list means it was taken
        // without any callback being evaluated.
        assertTrue(call("App.getThemeId", "{}").isEmpty());
    }

    @Test
    public void uploadImgTakesAPhotoUploadsItAndPostsItsProgress() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        open(MBusinessConfig.getSettingsUrl());
        // uploadImg evaluates nothing at once. It opens PicDialogActivity for a result and answers
        // only when that result comes back.
        assertTrue(call("Upload.uploadImg", "{\"mode\":\"camera\"}").isEmpty());
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PicDialogActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(4867, pick.requestCode);

        // The picker: camera, the camera app writes the photo where asked, the picker answers.
        PicDialogActivity picker = Robolectric.buildActivity(PicDialogActivity.class, pick.intent).setup().get();
        TextView camera = picker.findViewById(R.id.tv_camera);
        assertTrue(camera.isShown() && camera.getText().length() > 0);
        assertFalse(picker.findViewById(R.id.tv_gallery).isShown());
        camera.performClick();
        ShadowActivity.IntentForResult capture = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // Writes a 64x48 JPEG to the EXTRA_OUTPUT uri the capture intent carries, as the camera
        // app would.
        try (OutputStream out = app.getContentResolver().openOutputStream(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivering RESULT_OK to the picker makes it finish with a result whose code extra is
        // SUCCESS.
        shadowOf(picker).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertTrue(picker.isFinishing());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals("SUCCESS", picked.getStringExtra("code"));

        // Handing the picker's result to the web screen produces the onSuccess answer, whose url
        // must equal the first entry of imgs.
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), picked);
        List<String> scripts = scripts();
        JSONObject uploaded = answer(scripts, "onSuccess");
        String ossurl = uploaded.getJSONArray("imgs").getJSONObject(0).getString("url");
        assertEquals(ossurl, uploaded.getString("url"));
        // The upload runs in the background; its states reach the page as "oss.uploader" events.
        JSONObject last = null;
        // Loops until an event arrives whose status is no longer uploading, at most 1000 rounds of
        // 10 ms. Every event seen must be named oss.uploader and carry the same ossurl.
        for (int i = 0; i < 1000 && (last == null || "uploading".equals(last.getString("status"))); i++) {
            for (String script : scripts) {
                Matcher m = EVENT.matcher(script);
                if (m.find()) {
                    // Group 1 is a quoted string literal. JSONTokener.nextValue turns it into the
                    // raw JSON text, which JSONObject then parses.
                    last = new JSONObject((String) new JSONTokener(m.group(1)).nextValue());
                    assertEquals("oss.uploader", m.group(2));
                    assertEquals(ossurl, last.getString("ossurl"));
                }
            }
            Thread.sleep(10);
            scripts = scripts();
        }
        assertEquals("success", last.getString("status"));
        assertEquals(100, last.getInt("progress"));
        // The final url is protocol-relative and its host starts with the bucket name.
        assertTrue(last.getString("url").startsWith("//" + OSSUploader.OSS_BUCKET_NAME + "."));
    }

    @Test
    public void locationScanAndBackAnswerThePage() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled so that the fix simulated below on that provider is delivered.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        open(MBusinessConfig.getSettingsUrl());

        // getLocation answers only once a fix arrives, so its call comes before the location is
        // simulated, and answer then polls for the callback.
        List<String> waiting = call("QgLocation.getLocation", "{}");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2431);
        fix.setLongitude(120.15);
        fix.setAccuracy(8);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        // Latitude and longitude must come back in coords within 1e-6, and the 8 m accuracy within
        // 1e-3.
        JSONObject coords = answer(waiting, "onSuccess").getJSONObject("coords");
        assertEquals(30.2431, coords.getDouble("latitude"), 1e-6);
        assertEquals(120.15, coords.getDouble("longitude"), 1e-6);
        assertEquals(8, coords.getDouble("accuracy"), 1e-3);

        // Scan: the scan screen for a result, whose answer goes back to the page.
        assertTrue(call("Scancode.scan", "{}").isEmpty());
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scan screen's code and type extras are copied into the page's answer.
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("code", "WO-42").putExtra("type", "QR"));
        JSONObject scanned = answer(scripts(), "onSuccess");
        assertEquals("WO-42", scanned.getString("code"));
        assertEquals("QR", scanned.getString("type"));

        // Back: through the page history first, then the screen closes.
        shadowOf(web).pushEntryToHistory(MBusinessConfig.getSettingsUrl());
        shadowOf(web).pushEntryToHistory("https://localhost/next.html");
        assertEquals("history", answer(call("Navigation.back", "{}"), "onSuccess").getString("action"));
        assertFalse(screen.isFinishing());
        assertEquals("close", answer(call("Navigation.back", "{}"), "onSuccess").getString("action"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aiCheckOpensTheQualityCheckPage() throws Exception {
        open(MBusinessConfig.getSettingsUrl());
        // inspectType 4 opens the check page on its detail route, with workcardId and serialNo in
        // its query.
        answer(call("QualityCheck.aiCheck", "{\"workcardId\":\"W1\",\"serialNo\":\"SN9\",\"sign\":\"s\",\"inspectType\":4}"), "onSuccess");
        Intent check = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), check.getComponent().getClassName());
        WebActivity page = Robolectric.buildActivity(WebActivity.class, check).setup().get();
        // The check page's WebView is looked up through the check SDK's own R class, not the
        // app's.
        String url = shadowOf((WebView) page.findViewById(cn.obvomex.check_sdk.R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://obvomex.cn/page/huishou/?") && url.endsWith("#/specials/tbAi/checkDetail"));
        assertTrue(url, url.contains("serialNo=SN9") && url.contains("workcardId=W1"));

        // Without a type the base page opens, and a signed value reaches it as given.
        answer(call("QualityCheck.aiCheck", "{\"workcardId\":\"W1\",\"serialNo\":\"SN9\",\"sign\":\"a+b/c=\"}"), "onSuccess");
        page = Robolectric.buildActivity(WebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        url = shadowOf((WebView) page.findViewById(cn.obvomex.check_sdk.R.id.webView)).getLastLoadedUrl();
        // getQueryParameter decodes the value, so getting back exactly a+b/c= shows the sign
        // reached the page unchanged.
        assertEquals(url, "a+b/c=", Uri.parse(url).getQueryParameter("sign"));

        // Without a serial number the plugin refuses.
        assertEquals("HY_FAILED", answer(call("QualityCheck.aiCheck", "{\"workcardId\":\"W1\",\"inspectType\":3}"), "onFailure").getString("ret"));
    }

    @Test
    public void identityCheckConfirmedByTheUserAnswersThePageWithTheServersPass() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        open(MBusinessConfig.getSettingsUrl());
        // The dialog appears only after background work, so the loop sleeps and drains the looper,
        // keeping every script seen meanwhile so the answer is not missed.
        List<String> scripts = call("Base.openAPVerifyService", "{}");
        // In place of a face check the verify service asks the user, who confirms.
        for (int i = 0; i < 1000 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(10);
            scripts.addAll(scripts());
        }
        // Confirming leads to the answer with success true, status SERVER_SUCCESS and a certifyId
        // starting with C.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        scripts.addAll(scripts());
        JSONObject passed = answer(scripts, "onSuccess");
        assertTrue(passed.getBoolean("success"));
        assertEquals("SERVER_SUCCESS", passed.getString("status"));
        assertTrue(passed.getString("certifyId").startsWith("C"));
    }

    /** Starts the web container on url as the app's callers do, and resumes it. */
    private void open(String url) {
        // setup runs create, start and resume. Idling the main looper then runs work the screen
        // posted while starting, before the WebView is looked up.
        screen = Robolectric.buildActivity(WebViewActivity.class, new Intent(app, WebViewActivity.class).putExtra("url", url))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        web = WebViewActivityTest.webView(screen);
    }

    /** Sends "Object.method" as WindVane's page script does; returns the scripts the app evaluates on the page. */
    private List<String> call(String method, String json) {
        int dot = method.indexOf('.');
        String message = "hybrid://" + method.substring(0, dot) + ":" + (++token) + "/" + method.substring(dot + 1) + "?" + json;
        // The prompt's default value is wv_hybrid:, and onJsPrompt must return true, meaning it
        // took the prompt. The JsPromptResult receiver ignores what it is given.
        assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, web.getUrl(), message, "wv_hybrid:", new JsPromptResult(r -> { })));
        return scripts();
    }

    /** Runs the main looper task by task, collecting each script evaluated on the page. */
    private List<String> scripts() {
        List<String> out = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Compares references rather than text, so identical text held in a new String still
        // counts. When one task evaluates several scripts, only its last is recorded.
        String last = shadowOf(web).getLastEvaluatedJavascript();
        while (!looper.isIdle()) {
            looper.runOneTask();
            String script = shadowOf(web).getLastEvaluatedJavascript();
            if (script != last) {
                out.add(script);
                last = script;
            }
        }
        return out;
    }

    /** The data of the answer to the last call, which must be the given callback; waits for work in the background. */
    private JSONObject answer(List<String> scripts, String callback) throws Exception {
        // Scans the given scripts first, then polls every 10 ms for up to 1000 rounds, about 10 s,
        // draining the looper each time. A callback for an older token is skipped, and one for the
        // current token with the wrong name fails at once.
        for (int i = 0; i < 1000; i++) {
            for (String script : scripts) {
                Matcher m = ANSWER.matcher(script);
                if (m.find() && m.group(2).equals(String.valueOf(token))) {
                    assertEquals(callback, m.group(1));
                    return new JSONObject(m.group(3));
                }
            }
            Thread.sleep(10);
            scripts = scripts();
        }
        throw new AssertionError("no answer to call " + token);
    }
}
