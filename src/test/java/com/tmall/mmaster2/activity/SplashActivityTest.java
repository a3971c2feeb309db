/*
 * Tests the app's start on a fresh install, going from the launcher intent through the privacy
 * dialogs and login to a main screen filled by the local server. A separate check covers the init
 * flow's dependency handling. Robolectric only records activity starts, so tests take each intent
 * with nextStarted and build the next activity from it. Dialogs are followed through
 * ShadowDialog.getLatestDialog after the main looper is idled. Server replies arrive on background
 * threads, so idleUntil pumps the main looper until a condition holds. The store file and privacy
 * flags persist within a test, which is why the privacy-version test can launch twice.
 */
package com.tmall.mmaster2.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.taobao.login4android.Login;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.application.MasterApplication;
import com.tmall.mmaster2.dialog.PrivacyRetainDialog;
import com.tmall.mmaster2.dialog.PrivacyStatementDialog;
import com.tmall.mmaster2.mbase.init.InitFlow;
import com.tmall.mmaster2.mbase.init.InitJob;
import com.tmall.mmaster2.home.MainTabActivity;
import com.tmall.mmaster2.bean.HomeOrderStateBean;
import com.tmall.mmaster2.model.order.WorkOrderStatus;
import com.tmall.mmaster2.schema.bean.SchemaWorkOrder;
import com.tmall.mmaster2.utils.BaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start on a fresh install, as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private SplashActivity launch() {
        // Taking the launch intent from the package manager checks that the manifest's launcher
        // entry is SplashActivity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    private static Dialog click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling runs the dismiss and show work the click posted, so the returned dialog is the
        // one now on top.
        shadowOf(getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private Intent nextStarted(Class<?> expected) {
        // If nothing was started, next is null and the test fails with a NullPointerException, not
        // an assertion message.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Work posted from background threads (server replies, the schema script) reaches the main looper. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of idle plus a 20 ms sleep, about ten seconds. On timeout it returns
        // quietly and the caller's assertions report the failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void agreeSignInOpensMainTabWithHomeFromServer() throws Exception {
        assertTrue(app instanceof MasterApplication);
        launch();
        Dialog statement = ShadowDialog.getLatestDialog();
        assertTrue(statement instanceof PrivacyStatementDialog && statement.isShowing());
        // Agreeing to the statement starts the init jobs and then the move to the login screen.
        click(statement, R.id.tv_confirm);
        // 500 ms of looper time lets delayed main-thread work, such as the jump to login, run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        Activity login = Robolectric.buildActivity(LoginAliUserSsoActivity.class,
                nextStarted(LoginAliUserSsoActivity.class)).setup().get();
        // The account login button signs in and leads on to the main tab.
        login.findViewById(R.id.guide_account_login_btn).performClick();
        shadowOf(getMainLooper()).idle();
        // The lists render cards with the script that the start downloads; a user is never this quick.
        idleUntil(() -> !BaseUtils.getSscCoreSdkContent(app).isEmpty());
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                nextStarted(MainTabActivity.class)).setup().get();

        // The main screen's bottom bar holds five tabs.
        assertEquals(5, ((CommonTabLayout) main.findViewById(R.id.tl_main)).getTabCount());
        TextView name = main.findViewById(R.id.tv_worker_name);
        // The worker's name comes from a server reply, so the test waits until the view has text.
        idleUntil(() -> name.getText().length() > 0);
        assertEquals("张师傅,辛苦了", name.getText().toString()); // the seed's worker
        // The counts come by their own request, which the background pool may finish after the name's.
        RecyclerView orderTypes = main.findViewById(R.id.rv_order_type);
        idleUntil(() -> {
            // The first state's count can still be zero before its own request answers; the wait
            // needs a positive count.
            List<?> shown = ((BaseQuickAdapter<?, ?>) orderTypes.getAdapter()).getData();
            return !shown.isEmpty() && ((HomeOrderStateBean) shown.get(0)).count > 0;
        });
        List<?> states = ((BaseQuickAdapter<?, ?>) orderTypes.getAdapter()).getData();
        HomeOrderStateBean waitAccept = (HomeOrderStateBean) states.get(0);
        assertEquals(WorkOrderStatus.Created, waitAccept.workOrderStatus);
        assertEquals(2, waitAccept.count); // the seed's two new orders

        // 今日待办: the server's list, each card rendered by its schema script; the title counts them.
        RecyclerView pages = (RecyclerView) ((ViewPager2) main.findViewById(R.id.vp_today)).getChildAt(0);
        // Page 0 is bound only after layout, which happens while idling.
        idleUntil(() -> pages.findViewHolderForAdapterPosition(0) != null);
        RecyclerView today = pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_order);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) today.getAdapter();
        idleUntil(() -> !adapter.getData().isEmpty());
        List<?> cards = adapter.getData();
        assertFalse(cards.isEmpty());
        assertTrue(((SchemaWorkOrder) cards.get(0)).parsingContent.length() > 0);
        ArrayList<View> tab = new ArrayList<>();
        // Exactly one view must show the title followed by a space and the number of cards, for
        // example two cards give the suffix " 2".
        main.findViewById(R.id.stl_today).findViewsWithText(tab, "今日待办 " + cards.size(), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, tab.size());
    }

    /** Taps the statement's link at this index; returns the page it opens. */
    private String tapLink(Dialog statement, int index) {
        // Spans come back in text order, so index 0 is the statement's first link.
        TextView content = statement.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // Calling the span's onClick directly starts an ACTION_VIEW intent whose data is the
        // linked page.
        text.getSpans(0, text.length(), ClickableSpan.class)[index].onClick(content);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    @Test
    public void linksOpenTheDocumentsAndARaisedPrivacyVersionAsksAgain() throws Exception {
        // the server's store, as it keeps it, with its privacy version raised above the seed's 0
        String seed;
        try (InputStream in = getClass().getResourceAsStream("/localserver/seed.json")) {
            // The placeholders become one fixed date, so the store parses.
            seed = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("\\{[dt][+-]\\d+}", "2026-01-01");
        }
        File store = new File(app.getFilesDir(), "localserver/store.json");
        store.getParentFile().mkdirs();
        // The replace only matches the exact text "privacyVersion": 0 with one space; with other
        // spacing the version would stay 0.
        Files.write(store.toPath(), seed.replace("\"privacyVersion\": 0", "\"privacyVersion\": 1").getBytes(StandardCharsets.UTF_8));

        launch();
        Dialog statement = ShadowDialog.getLatestDialog();
        assertEquals("https://terms.example/legal/privacy-policy.html", tapLink(statement, 0));
        assertEquals("https://terms.example/legal/license-agreement.html", tapLink(statement, 1));
        assertTrue(statement.isShowing());
        click(statement, R.id.tv_confirm); // the start jobs ask the server's config.init
        // Init sees the server's version 1 above the agreed one and withdraws consent; the wait
        // ends once privacyAgreed is false.
        idleUntil(() -> !MBusinessConfig.privacyAgreed());
        assertFalse(MBusinessConfig.privacyAgreed());
        // The server's new version is kept locally, so a later agreement can be recorded against
        // it.
        assertEquals(1, MBusinessConfig.getPrivacyAgreementVersion());

        // the next start asks again, its first link now the server's page
        launch();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != statement && again.isShowing());
        // After the version bump, the first link points at the server's privacy page, not the
        // default one.
        assertTrue(tapLink(again, 0).endsWith("/app/legal/privacy.html"));
    }

    @Test
    public void privacyCancelShowsRetainDialogAgainOrLeave() {
        SplashActivity splash = launch();
        Dialog statement = ShadowDialog.getLatestDialog();
        // Cancelling the statement replaces it with the retain dialog.
        Dialog retain = click(statement, R.id.tv_cancel);
        assertTrue(retain instanceof PrivacyRetainDialog && retain.isShowing());
        assertFalse(statement.isShowing());

        // Confirming on the retain dialog opens a new statement dialog, not the old instance.
        Dialog again = click(retain, R.id.tv_confirm);
        assertTrue(again instanceof PrivacyStatementDialog && again.isShowing());
        assertNotSame(statement, again);

        Dialog retain2 = click(again, R.id.tv_cancel);
        assertTrue(retain2 instanceof PrivacyRetainDialog && retain2.isShowing());
        // Cancelling the retain dialog finishes the splash without consent.
        click(retain2, R.id.tv_cancel);
        assertTrue(splash.isFinishing());
        assertFalse(MBusinessConfig.privacyAgreed());
        // Idling 500 ms shows that no delayed start follows the exit.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void agreedAndSignedInGoesStraightToMainTab() {
        // Consent and a session are both set before launch, so no dialog and no login screen
        // appear.
        MBusinessConfig.setPrivacyAgreed(true);
        Login.signIn(app);
        SplashActivity splash = launch();
        assertNull(ShadowDialog.getLatestDialog());
        // The jump to the main tab is delayed, so the looper is idled for it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        nextStarted(MainTabActivity.class);
        assertTrue(splash.isFinishing());

        // A login init that reports after the jump opens nothing more.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("action.login.init.success"));
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aFailedInitJobDoesNotKeepTheStartWaiting() throws Exception {
        InitFlow flow = new InitFlow("test");
        InitJob failing = new InitJob() {
            @Override
            public boolean execute() {
                return false;
            }
        };
        // Failing returns false from execute and has no dependencies.
        failing.setup("Failing", 0, null);
        InitJob dependent = new InitJob() {
            @Override
            public boolean execute() {
                return true;
            }
        };
        // Dependent names Failing as its only dependency, so it waits on that job.
        dependent.setup("Dependent", 1, new String[]{"Failing"});
        flow.registerJob(failing);
        flow.registerJob(dependent);
        flow.start();
        // await runs on its own daemon thread so a blocked await cannot hold the test; join gives
        // it five seconds.
        Thread waiter = new Thread(flow::await);
        waiter.setDaemon(true);
        waiter.start();
        waiter.join(5000);
        // A thread still alive after five seconds means await kept waiting on the dependency that
        // failed.
        assertFalse(waiter.isAlive());
    }
}
