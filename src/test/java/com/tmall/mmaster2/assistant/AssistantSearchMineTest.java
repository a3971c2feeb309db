/*
 * Covers the assistant's order search screen and the shell's mine tab, after a sign-in through the
 * login guide. The Before method uses the static helpers start, guide and next from
 * RoleScreensTest to sign in and land on the role chooser. Each test therefore begins signed in
 * with the chooser's intent already checked. The search test checks a preset keyword, the refusal
 * of a blank keyword, name searches and how the stored history grows. The mine test opens the
 * shell through the chooser, then walks the school tab, the profile, the role switch, logout and
 * unbind. Each of its steps relies on the state the step before left.
 */
package com.tmall.mmaster2.assistant;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taobao.login4android.Login;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.LoginGuideActivity;
import com.tmall.mmaster2.activity.RoleChangeActivity;
import com.tmall.mmaster2.assistant.order.AssistantOrderSearchActivity;
import com.tmall.mmaster2.assistant.schema.bean.AssistantWorkOrder;
import com.tmall.mmaster2.home.MainTabActivity;
import com.tmall.mmaster2.mbase.cache.MRoleCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.tmall.mmaster2.activity.RoleScreensTest.guide;
import static com.tmall.mmaster2.activity.RoleScreensTest.next;
import static com.tmall.mmaster2.activity.RoleScreensTest.start;
import static com.tmall.mmaster2.assistant.AssistantTabActivityTest.await;
import static com.tmall.mmaster2.assistant.AssistantTabActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The assistant's search and mine tab, reached as a user does: sign-in, the role chooser, the shell. */
@RunWith(RobolectricTestRunner.class)
public class AssistantSearchMineTest {

    /**
     * Robolectric's application, used to build intents and to read the activities started on it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        start(null, null);
        // Signs in through the login guide's cl_login view, the view a user taps, not by calling
        // the login library directly.
        guide(R.id.cl_login);
        assertEquals(RoleChangeActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void searchListsTheCardsTheServerFindsAndRefusesAnEmptyKeyword() throws Exception {
        // the shell's clipboard dialog opens the search with the phone as its keyword
        AssistantOrderSearchActivity screen = Robolectric.buildActivity(AssistantOrderSearchActivity.class,
                new Intent(app, AssistantOrderSearchActivity.class).putExtra("key", "13700000001")).setup().get();
        // The results live in a fragment added under the tag FRAG_ORDER_SEARCH; its list's adapter
        // is read as a BaseQuickAdapter for its data.
        Fragment list = screen.getSupportFragmentManager().findFragmentByTag("FRAG_ORDER_SEARCH");
        RecyclerView rows = list.getView().findViewById(R.id.rv_order);
        // Polled because the result arrives after later looper turns; the preset phone number
        // matches exactly one card, S5001.
        await(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1);
        assertEquals("S5001", ((AssistantWorkOrder) ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().get(0)).identifyTaskId);

        // an empty keyword only shows the screen's hint
        screen.findViewById(R.id.tv_search_name).performClick();
        ((EditText) screen.findViewById(R.id.et_search_name)).setText("  ");
        screen.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索内容！", ShadowToast.getTextOfLatestToast());
        assertEquals("[\"13700000001\"]", MBusinessConfig.getOrderHistorySearch());

        // a buyer name finds that buyer's card; an unknown one finds none
        ((EditText) screen.findViewById(R.id.et_search_name)).setText("杨先生");
        screen.findViewById(R.id.tv_search).performClick();
        // Both the size and the id are checked, since the earlier S5001 row alone also makes the
        // size one until the new result replaces it.
        await(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1
                && "S5002".equals(((AssistantWorkOrder) ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().get(0)).identifyTaskId));
        screen.findViewById(R.id.tv_search_name).performClick();
        ((EditText) screen.findViewById(R.id.et_search_name)).setText("无此客户");
        screen.findViewById(R.id.tv_search).performClick();
        // An empty list, not an unchanged one, shows the unknown name was actually searched.
        await(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().isEmpty());

        // a preset keyword is added to the stored history, which it doesn't replace
        Robolectric.buildActivity(AssistantOrderSearchActivity.class,
                new Intent(app, AssistantOrderSearchActivity.class).putExtra("key", "13700000002")).setup();
        // The stored history is the assertion message, so a failure shows what was saved.
        assertTrue(MBusinessConfig.getOrderHistorySearch(), MBusinessConfig.getOrderHistorySearch().contains("13700000001"));
    }

    @Test
    public void mineShowsTheProfileSwitchesToWorkerLogsOutAndUnbinds() throws Exception {
        // the role chooser's assistant row opens the shell
        RoleChangeActivity chooser = Robolectric.buildActivity(RoleChangeActivity.class,
                new Intent(app, RoleChangeActivity.class)).setup().get();
        // Choosing the assistant row and confirming starts AssistantTabActivity, whose intent
        // next() hands over to build the shell.
        chooser.findViewById(R.id.ll_assistant).performClick();
        chooser.findViewById(R.id.tv_confirm).performClick();
        AssistantTabActivity shell = Robolectric.buildActivity(AssistantTabActivity.class, next()).setup().get();

        // the school tab loads its page
        shell.getTlMain().setCurrentTab(1);
        // Idling lets the school fragment create its view and begin loading.
        shadowOf(Looper.getMainLooper()).idle();
        WebView school = shell.getTlMain().getCurrentFragment().getView().findViewById(R.id.wv_main);
        // The shadow records the last URL passed to the WebView, compared with the configured
        // school address.
        assertEquals(MBusinessConfig.getSchoolUrl(), shadowOf(school).getLastLoadedUrl());

        // mine: the supplier's label and the options in two groups; an option opens its page
        shell.getTlMain().setCurrentTab(2);
        View mine = shell.getTlMain().getCurrentFragment().getView();
        // The profile arrives from the server, so the joined texts are polled; the bar after each
        // text is the separator texts appends.
        await(() -> texts(mine).contains("杭州安装服务商信息员|"));
        assertTrue(texts(mine).contains("张师傅|"));
        RecyclerView options = mine.findViewById(R.id.rv_option);
        // Two rows in the first option list and one in the second.
        assertEquals(2, options.getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) mine.findViewById(R.id.rv_option_two)).getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the list lays out its rows
        // The row at position 1 opens a page whose url extra ends with the settle path.
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertTrue(page.getStringExtra("url").endsWith("app/settle/index.html"));

        // switching to worker in the role dialog restarts on the main screen
        mine.findViewById(R.id.ll_change_role).performClick();
        // Each lookup takes the latest dialog, here the role dialog opened by the change-role
        // view.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_worker).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(MainTabActivity.class.getName(), next().getComponent().getClassName());
        // The switch is also stored in MRoleCache, not just reflected in the next screen.
        assertEquals("worker", MRoleCache.instance().getRoleType());

        // logout, once confirmed, ends the session and opens the login guide
        mine.findViewById(R.id.tv_login_out).performClick();
        // The confirmation dialog's OK button; only after it is the session checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        assertFalse(Login.checkSessionValid());
        assertEquals(LoginGuideActivity.class.getName(), next().getComponent().getClassName());

        // unbinding drops the assistant role on the server and logs out; the next sign-in goes to the main screen
        guide(R.id.cl_login);
        assertEquals(RoleChangeActivity.class.getName(), next().getComponent().getClassName());
        mine.findViewById(R.id.tv_account_unregister).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        assertEquals(LoginGuideActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertFalse(Login.checkSessionValid());
        guide(R.id.cl_login);
        // With the assistant role dropped, sign-in goes straight to the main screen, and nothing
        // else was started after it.
        assertEquals(MainTabActivity.class.getName(), next().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
