package com.tmall.mmaster2;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.tmall.mmaster2.activity.LoginAliUserSsoActivity;
import com.tmall.mmaster2.activity.SplashActivity;
import com.tmall.mmaster2.home.MainTabActivity;
import com.tmall.mmaster2.home.MainTabStart;
import com.tmall.mmaster2.utils.BaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new user's way in on a phone of 360 by 740 dp, by touch from the launcher: the privacy statement, sign-in,
 * the upgrade prompt and each tab of the main screen. On each screen a control or text that shows must have a
 * size and lie in its window (lists and pages may scroll theirs out), and each touch must reach its control.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aNewUserReachesEachTabByTouch() throws Exception {
        Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        Dialog statement = ShadowDialog.getLatestDialog();
        checkScreen(statement.getWindow().getDecorView());
        touch(statement.findViewById(R.id.tv_confirm));
        assertFalse(statement.isShowing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));

        Activity login = open(LoginAliUserSsoActivity.class);
        touch(login.findViewById(R.id.guide_account_login_btn));
        // the lists render cards with the script that the start downloads
        MainTabStart.idleUntil(() -> !BaseUtils.getSscCoreSdkContent(app).isEmpty());
        MainTabActivity main = (MainTabActivity) open(MainTabActivity.class);
        TextView name = main.findViewById(R.id.tv_worker_name);
        MainTabStart.idleUntil(() -> name.getText().length() > 0 && ShadowDialog.getLatestDialog() != statement);

        Dialog upgrade = ShadowDialog.getLatestDialog(); // the server offers a newer version
        checkScreen(upgrade.getWindow().getDecorView());
        touch(upgrade.findViewById(R.id.cancelBtn));
        assertFalse(upgrade.isShowing());
        checkScreen(main.getWindow().getDecorView());

        CommonTabLayout tabs = main.findViewById(R.id.tl_main);
        for (int tab = 1; tab < tabs.getTabCount(); tab++) {
            touch(((ViewGroup) tabs.getChildAt(0)).getChildAt(tab));
            assertEquals(tab, tabs.getCurrentTab());
            settle(); // the tab's server replies and cards
            checkScreen(main.getWindow().getDecorView());
        }
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private Activity open(Class<? extends Activity> expected) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, next).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** A finger's tap at the control's centre, dispatched from its window as Android does, on the frame that shows. */
    private static void touch(View control) {
        View window = control.getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        checkShown(control, false);
        int[] at = new int[2];
        control.getLocationInWindow(at);
        float x = at[0] + control.getWidth() / 2f, y = at[1] + control.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    /** Each shown control and text of the window. */
    private static void checkScreen(View window) {
        shadowOf(getMainLooper()).idle();
        checkViews(window, false);
    }

    /** scrolled: the view lies in a list or page, which may scroll it out of the window. */
    private static void checkViews(View view, boolean scrolled) {
        if (!view.isShown()) return;
        if (view.isClickable() || view instanceof TextView && ((TextView) view).getText().length() > 0) checkShown(view, scrolled);
        if (view instanceof ViewGroup) {
            boolean scrolls = scrolled || view instanceof RecyclerView || view instanceof ScrollView || view instanceof NestedScrollView || view instanceof ViewPager;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) checkViews(((ViewGroup) view).getChildAt(i), scrolls);
        }
    }

    private static void checkShown(View view, boolean scrolled) {
        String what = view + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "");
        assertTrue(what + " shows", view.isShown());
        assertTrue(what + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
        Rect inWindow = new Rect();
        assertTrue(what + " lies in its window", scrolled || view.getGlobalVisibleRect(inWindow)
                && inWindow.width() == view.getWidth() && inWindow.height() == view.getHeight());
    }
}
