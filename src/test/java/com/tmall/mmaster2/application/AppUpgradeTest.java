/*
 * Drives the app from consent and sign-in through the splash screen to MainTabActivity, then
 * checks the upgrade dialog raised by the init job after consent. The single test depends on its
 * order of steps. The first prompt is cancelled, and a resume inside six hours shows nothing new.
 * A resume after six hours shows a fresh dialog, and that dialog's OK button leads to an install
 * intent for a downloaded package. Both helpers poll the main looper, because the prompt and the
 * download appear only after later looper turns.
 */
package com.tmall.mmaster2.application;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.taobao.login4android.Login;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.SplashActivity;
import com.tmall.mmaster2.home.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The upgrade prompt on the main screen, from the app's start to the installer. */
@RunWith(RobolectricTestRunner.class)
public class AppUpgradeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Gives the check up to 500 rounds of about 20 ms, roughly 10 s of wall time, idling the main
     * looper each round; on timeout it returns quietly, so callers assert afterwards.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Returns the latest dialog only while it shows and holds the download progress view, which
     * tells the upgrade dialog apart from any other dialog; otherwise null.
     */
    private static Dialog updateDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.dialog_download_pb_degree) != null ? d : null;
    }

    @Test
    public void newerVersionPromptsOnMainTabEverySixHoursThenDownloadsAndInstalls() throws Exception {
        MBusinessConfig.setPrivacyAgreed(true); // the privacy dialog's agree path
        LazyInitAll.execute();
        Login.signIn(app);
        // setup runs create, start and resume; the 500 ms of looper time let the splash screen
        // start the main screen, whose intent is then read back.
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent toMain = shadowOf(app).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), toMain.getComponent().getClassName());
        // The main screen is built from the splash screen's own intent, so any extras it carries
        // reach MainTabActivity.
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class, toMain).setup();

        // The idle init job (3 s after consent) asks the server; the seed has 9.9.0.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        idleUntil(() -> updateDialog() != null);
        Dialog prompt = updateDialog();
        assertNotNull(prompt);
        assertEquals(app.getString(R.string.find_new_version), ((TextView) prompt.findViewById(R.id.tv_title)).getText().toString());
        // Cancel must dismiss the dialog; this same instance is compared later to prove no second
        // dialog appeared.
        prompt.findViewById(R.id.cancelBtn).performClick();
        assertFalse(prompt.isShowing());

        // Resumed again within 6 h: no prompt; after 6 h: prompted again.
        main.pause().resume();
        shadowOf(getMainLooper()).idle();
        // The latest dialog is still the cancelled one, so this resume created no new prompt.
        assertSame(prompt, ShadowDialog.getLatestDialog());
        main.pause();
        // Six hours plus one second of looper time pass while paused, so the following resume
        // falls past the interval.
        shadowOf(getMainLooper()).idleFor(Duration.ofHours(6).plusSeconds(1));
        main.resume();
        shadowOf(getMainLooper()).idle();
        Dialog again = updateDialog();
        assertTrue(again != null && again != prompt);

        // OK downloads the server's upgrade file and hands it to the installer through the FileProvider.
        again.findViewById(R.id.okBtn).performClick();
        Intent[] install = new Intent[1];
        // The intent is stored in an array because a lambda can only capture effectively final
        // locals; polling stops at the first started activity.
        idleUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull(install[0]);
        assertTrue(Intent.ACTION_VIEW.equals(install[0].getAction()) || Intent.ACTION_INSTALL_PACKAGE.equals(install[0].getAction()));
        assertEquals("content", install[0].getData().getScheme());
        assertEquals("com.tmall.mmaster2.fileprovider", install[0].getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The file name is the content URI's last segment, resolved against the APK cache
        // directory; the first byte of a zip archive is the letter P.
        try (InputStream apk = new FileInputStream(new File(MBusinessConfig.getApkCachePath(), install[0].getData().getLastPathSegment()))) {
            assertEquals('P', apk.read()); // the zip the server serves
        }
        // The dialog can still be showing when the installer intent starts, so the test waits for
        // it to close.
        idleUntil(() -> !again.isShowing());
        assertFalse(again.isShowing());
    }
}
