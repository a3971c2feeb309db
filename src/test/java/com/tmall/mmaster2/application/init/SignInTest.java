/*
 * Checks that sign-in and logout reach the listeners TBLoginInitJob sets up. The job runs first
 * with no session and no uid in the AES config. The sign-in screen's buttons then log in, open the
 * main screen once and finish the screen, and the config gains the user's id and nick. After
 * logout, the session is invalid and the uid is gone.
 */
package com.tmall.mmaster2.application.init;

import android.app.Application;
import android.os.Looper;

import com.alibaba.aes.AES;
import com.taobao.login4android.Login;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.LoginAliUserSsoActivity;
import com.tmall.mmaster2.home.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void loginAndLogoutReachTheAppsListeners() {
        Application app = RuntimeEnvironment.getApplication();
        new TBLoginInitJob().execute();
        // Idling runs whatever the job posted to the main looper before the empty state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Login.checkSessionValid());
        assertNull(AES.getConfig("uid"));

        // The sign-in screen's account button logs in; its receiver opens the main screen.
        // Tried first, the Taobao button without the Taobao app only asks to install it: the main screen opens once.
        LoginAliUserSsoActivity screen = Robolectric.buildActivity(LoginAliUserSsoActivity.class).setup().get();
        screen.findViewById(R.id.guide_tb_login_btn).performClick();
        screen.findViewById(R.id.guide_account_login_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Login.checkSessionValid());
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A second started activity here would mean the main screen was opened twice.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(screen.isFinishing());
        // TBLoginInitJob's receiver hands the signed-in user to the analytics config.
        assertNotNull(Login.getUserId());
        assertEquals(Login.getUserId(), AES.getConfig("uid"));
        assertEquals(Login.getNick(), AES.getConfig("user_name"));

        Login.logout();
        // Idled so the listeners' response to logout runs before the session and uid are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Login.checkSessionValid());
        assertNull(AES.getConfig("uid"));
    }
}
