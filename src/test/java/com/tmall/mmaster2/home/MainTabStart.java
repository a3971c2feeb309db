package com.tmall.mmaster2.home;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.CommonTabLayout;
import com.taobao.login4android.Login;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.activity.SplashActivity;
import com.tmall.mmaster2.application.LazyInitAll;
import com.tmall.mmaster2.utils.BaseUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The app's start as a new user reaches the main screen: privacy agreed, signed in, launched from the launcher. */
public final class MainTabStart {

    private MainTabStart() {
    }

    public static ActivityController<MainTabActivity> start() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        MBusinessConfig.setPrivacyAgreed(true); // the privacy dialog's agree path
        LazyInitAll.execute();
        Login.signIn(app); // the session the account-login button creates
        Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        // The lists render cards with the script that the start downloads; a user is never this quick.
        idleUntil(() -> !BaseUtils.getSscCoreSdkContent(app).isEmpty());
        return Robolectric.buildActivity(MainTabActivity.class, main).setup();
    }

    /** Work posted from background threads (server replies, the schema script) reaches the main looper; frames are drawn. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(20);
        }
    }

    /** Taps the main screen's bottom tab at this position, as a user does; returns the tab's fragment. */
    public static Fragment tapTab(MainTabActivity main, int position) {
        CommonTabLayout tabs = main.findViewById(R.id.tl_main);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(position).performClick();
        shadowOf(getMainLooper()).idle();
        return tabs.getCurrentFragment();
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
