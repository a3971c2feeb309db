/*
 * Tests the assistant shell and provides helpers that other assistant tests import. startAndSignIn
 * repeats the process start, consent, lazy init and the login guide's button, and runs before
 * every test here. It leaves the session valid and the role chooser's intent already taken from
 * the queue. The tests open AssistantTabActivity from the intent started by the widget receiver's
 * broadcast. They check its three tabs, a card list rendered through the server's schema script,
 * the counts sent to the widget, and the refresh of a page restored from saved state. await and
 * texts are public static so AssistantSearchMineTest can reuse them.
 */
package com.tmall.mmaster2.assistant;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

import android.appwidget.AppWidgetManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taobao.login4android.Login;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.LoginGuideActivity;
import com.tmall.mmaster2.activity.RoleChangeActivity;
import com.tmall.mmaster2.application.LazyInitAll;
import com.tmall.mmaster2.assistant.bean.AssistantScenesStatus;
import com.tmall.mmaster2.assistant.main.AssistantMineFragment;
import com.tmall.mmaster2.assistant.main.AssistantOrderFragment;
import com.tmall.mmaster2.assistant.main.AssistantSchoolFragment;
import com.tmall.mmaster2.assistant.order.MOrderAssignFragment;
import com.tmall.mmaster2.assistant.schema.bean.AssistantWorkOrder;
import com.tmall.mmaster2.assistant.schema.bean.AssistantWorkOrderListData;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.model.order.WorkOrderStatus;
import com.tmall.mmaster2.receiver.MsfWidgetServiceReceiver;
import com.tmall.mmaster2.service.MsfWidgetService;
import com.tmall.mmaster2.utils.BaseUtils;
import com.tmall.mmaster2.widget.MsfAppWidget;
import com.tmall.mmaster2.widget.MsfAppWidgetTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The assistant role as a new user reaches it: the app's init after consent, sign-in on the
 * role-aware login screen, then the widget receiver's broadcast opening the assistant shell.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistantTabActivityTest {

    /** Runs the main looper until done (requests run on background threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // A 20 second wall-clock deadline; each round sleeps 5 ms so background threads can post,
        // then idles the main looper to run what they posted. Unlike a plain loop, a timeout fails
        // the test.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Consent and init as SplashActivity's agree path, then the login button of LoginGuideActivity. */
    public static void startAndSignIn() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // on Android androidx.startup's provider (from the merged manifest) starts WorkManager with the process
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer.class);
        MBusinessConfig.setPrivacyAgreed(true);
        LazyInitAll.execute();
        LoginGuideActivity guide = Robolectric.buildActivity(LoginGuideActivity.class).setup().get();
        guide.findViewById(R.id.cl_login).performClick();
        // the worker of the seed holds the worker and the assistant role: the role chooser comes next
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so later checks start after
        // the chooser; the array lets the lambda store it.
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertTrue(Login.checkSessionValid());
        assertEquals(RoleChangeActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /** Texts shown under a view. */
    public static String texts(View v) {
        StringBuilder out = new StringBuilder();
        // Only a visible TextView adds its text, followed by a bar, so assertions can match whole
        // entries: a chip list showing 1 and a label yields "1|label|". Children of a hidden group
        // are still visited, since only the TextView check reads visibility.
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView) {
            out.append(((TextView) v).getText()).append('|');
        }
        // Any ViewGroup recurses into all its children in order, so the result reads in layout
        // order.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Before
    public void setUp() throws InterruptedException {
        // Each test starts signed in, with the chooser's intent already consumed.
        startAndSignIn();
    }

    @Test
    public void widgetBroadcastOpensTheThreeTabShell() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An explicit broadcast to the widget receiver, which starts the shell for the signed-in
        // assistant user.
        app.sendBroadcast(new Intent(app, MsfWidgetServiceReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(AssistantTabActivity.class.getName(), open.getComponent().getClassName());

        AssistantTabActivity shell = Robolectric.buildActivity(AssistantTabActivity.class, open).setup().get();
        // Idling lets the tab layout attach its first fragment before the tabs are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Three tabs, checked in order: orders at 0, school at 1, mine at 2.
        assertEquals(3, shell.getTlMain().getTabCount());
        assertTrue(shell.getTlMain().getCurrentFragment() instanceof AssistantOrderFragment);
        shell.getTlMain().setCurrentTab(1);
        assertTrue(shell.getTlMain().getCurrentFragment() instanceof AssistantSchoolFragment);
        shell.getTlMain().setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shell.getTlMain().getCurrentFragment() instanceof AssistantMineFragment);
        // the assistant's config (supplier) reached the shell's theme
        await(() -> texts(shell.getWindow().getDecorView()).contains("杭州安装服务商"));
    }

    @Test
    public void pageOfCardsIsRenderedThroughTheServersSchemaScript() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The schema script arrives after init, so the list is not set up until its content is
        // non-empty.
        await(() -> !BaseUtils.getSscCoreSdkContent(app).isEmpty());
        AssistantWorkOrderListData list = new AssistantWorkOrderListData(WorkOrderStatus.SupplyWaitAssign);
        // The list renders each card with the named template through that script.
        list.init("assistant_work_card_list_cell_new", BaseUtils.getSscCoreSdkContent(app));
        List<Integer> counts = new ArrayList<>();
        boolean[] changed = new boolean[1];
        // onFail throws so a failed request fails the test; onShowCount records every count
        // reported, so a second report would also show up.
        list.setListChangedCallback(new AssistantWorkOrderListData.IListChanged() {
            public void onChange(boolean isOnRefresh) {
                changed[0] = true;
            }

            public void onFail(MtopException exception, String traceId) {
                throw new AssertionError("list failed: " + exception);
            }

            public void onForceRefresh() {
            }

            public void onShowCount(List<WorkOrderStatus> statusList, int count) {
                counts.add(count);
            }
        });
        // Loads the first page; onChange sets the flag that await waits for.
        list.loadNext(false);
        await(() -> changed[0]);
        // Exactly one count, 2, was reported, matching the two cards on the page.
        assertEquals(List.of(2), counts);
        assertEquals(2, list.getList().size());
        AssistantWorkOrder first = list.getList().get(0);
        assertEquals("S5001", first.identifyTaskId);
        // parsingContent holds the rendered card, including a hierarchy key and the buyer's name;
        // it is also the assertion message.
        assertTrue(first.parsingContent, first.parsingContent.contains("\"hierarchy\""));
        assertTrue(first.parsingContent.contains("韩女士"));
        // Cards from the first page carry page index 1.
        assertEquals(1, first.pageIndex);
    }

    /**
     * The shadows from MsfAppWidgetTest stand in for the widget host and the job scheduler, so
     * jobs sent toward the widget can be read back.
     */
    @Test
    @Config(shadows = {MsfAppWidgetTest.WidgetHost.class, MsfAppWidgetTest.SystemJobs.class})
    public void dashboardSendsItsCountsToTheWidgetAndDrawsTheAssignList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A widget exists before the broadcast; WORK is cleared after it so jobs from the widget's
        // creation are not mistaken for the dashboard's.
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(MsfAppWidget.class, R.layout.msf_app_widget);
        shadowOf(Looper.getMainLooper()).idle();
        MsfAppWidgetTest.SystemJobs.WORK.clear();
        app.sendBroadcast(new Intent(app, MsfWidgetServiceReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        AssistantTabActivity shell = Robolectric.buildActivity(AssistantTabActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        // the dashboard's statistics go to the widget, one count per tab
        Intent[] counts = new Intent[1];
        // work returns the intent of a recorded job for the schedule-update action; it is polled
        // until the dashboard has sent it.
        await(() -> (counts[0] = MsfAppWidgetTest.SystemJobs.work(MsfWidgetService.ACTION_UPDATE_SCHEDULE)) != null);
        // Each status's count is an int extra keyed by that status; the default of -1 makes a
        // missing key fail.
        assertEquals(2, counts[0].getIntExtra(AssistantScenesStatus.waitToSendWorker.status(), -1));
        assertEquals(1, counts[0].getIntExtra(AssistantScenesStatus.waitToReserve.status(), -1));
        assertEquals(1, counts[0].getIntExtra(AssistantScenesStatus.waitToComplete.status(), -1));
        assertEquals(2, counts[0].getIntExtra(AssistantScenesStatus.waitToHandleComplaint.status(), -1));

        // the wait-to-assign tab: its timed-out chip shows the card drawn from the schema
        Fragment assign = shell.getTlMain().getCurrentFragment().getChildFragmentManager().getFragments().get(0);
        assertTrue(assign instanceof MOrderAssignFragment);
        RecyclerView chips = assign.getView().findViewById(R.id.rv_type);
        // Tapping chip 1 switches the pager to page 1, whose fragment the pager tags f1.
        chips.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the pager lays out the chosen page
        RecyclerView timedOut = assign.getChildFragmentManager().findFragmentByTag("f1").getView().findViewById(R.id.rv_order);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) timedOut.getAdapter();
        await(() -> rows.getData().size() > 0);
        List<?> cards = rows.getData();
        assertEquals(1, cards.size());
        assertEquals("S5002", ((AssistantWorkOrder) cards.get(0)).identifyTaskId);
        assertTrue(((AssistantWorkOrder) cards.get(0)).parsingContent.contains("杨先生"));

        // once their lists have loaded, the chips show the counts of the cards on the server
        RecyclerView today = assign.getChildFragmentManager().findFragmentByTag("f0").getView().findViewById(R.id.rv_order);
        // Each poll also advances the looper 20 ms so the chips rebind; the expected text puts
        // today's page size before its label and 1 before the timed-out label.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return texts(chips).equals(((BaseQuickAdapter<?, ?>) today.getAdapter()).getData().size() + "|今日待分配|1|已超时|");
        });
    }

    @Test
    public void assignPageRestoredFromSavedStateRefreshesOnItsChip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, MsfWidgetServiceReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        // a configuration change: the pages come back from saved state, not from createFragment
        AssistantTabActivity shell = Robolectric.buildActivity(AssistantTabActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment assign = shell.getTlMain().getCurrentFragment().getChildFragmentManager().getFragments().get(0);
        // The swipe layout's refreshing flag marks a reload, so the first load must finish before
        // the tap.
        SwipeRefreshLayout today = assign.getChildFragmentManager().findFragmentByTag("f0").getView().findViewById(R.id.swipe_refresh);
        await(() -> !today.isRefreshing());
        // tapping the chip of the page shown reloads that page
        ((RecyclerView) assign.getView().findViewById(R.id.rv_type)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(today.isRefreshing());
        // as does tapping the order tab shown again
        await(() -> !today.isRefreshing());
        // The tab strip of the order fragment; the first child of its first child is the clickable
        // order tab.
        ViewGroup tabs = shell.getTlMain().getCurrentFragment().getView().findViewById(R.id.stl_main);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(today.isRefreshing());
    }
}
