/*
 * Shares helpers with the other order tests and runs two tests of the work-order tab. The helpers
 * handle sign-in, child pages looked up by their ViewPager2 fragment tag, a list's adapter, all
 * visible text under a view, the last badge count broadcast and opening the tab by deep link. One
 * test goes offline to get the error view and then restores the network and retries. The other
 * walks the created list and its badge count, the paged in-service list, and the empty state after
 * both created orders are accepted elsewhere. page and rows return null until the views exist, so
 * they can be polled inside await.
 */
package com.tmall.mmaster2.order;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.application.LazyInitAll;
import com.tmall.mmaster2.home.MainTabActivity;
import com.tmall.mmaster2.home.main.TabOrderFragment;
import com.tmall.mmaster2.schema.order.SchemaOrderListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.tmall.mmaster2.assistant.AssistantTabActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkOrderTabTest {

    /** Privacy agreed and signed in, as the splash's agree button and the account-login button do. */
    static void signedIn() {
        // The privacy flag is set before LazyInitAll.execute runs the app's deferred setup. Only
        // then is the login page opened, and idling the main looper lets the posted sign-in work
        // run.
        MBusinessConfig.setPrivacyAgreed(true);
        LazyInitAll.execute();
        ServiceFactory.getService(NavigatorService.class).openLoginPage(RuntimeEnvironment.getApplication(), "", new Bundle());
        shadowOf(Looper.getMainLooper()).idle();
    }


    static Fragment page(Fragment parent, int position) {
        // ViewPager2's FragmentStateAdapter tags each page "f" plus its item id, which here is the
        // position. A null parent passes through as null, so nested page(page(...)) calls return
        // null before pages exist.
        return parent == null ? null : parent.getChildFragmentManager().findFragmentByTag("f" + position);
    }

    static BaseQuickAdapter<?, ?> rows(Fragment list) {
        // Returns null when the fragment or its view does not exist yet, rather than throwing, so
        // await can poll it.
        return list == null || list.getView() == null ? null
                : (BaseQuickAdapter<?, ?>) ((RecyclerView) list.getView().findViewById(R.id.rv_order)).getAdapter();
    }

    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        // Each TextView's text is followed by '|', so a check such as "网络错误|NETWORK_ERROR|"
        // matches two whole adjacent texts, and "李女士|" matches the end of one text.
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    /** The count the launcher's icon badge was last given. */
    static int badge() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Scans from the newest broadcast backward, so the latest BADGE_COUNT_UPDATE wins. The
        // result is -1 when there is no such broadcast or it has no badge_count extra.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.get(i).getAction())) {
                return sent.get(i).getIntExtra("badge_count", -1);
            }
        }
        return -1;
    }

    static TabOrderFragment openOrderTab() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("alimsf://home?tab=workorder"));
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, link).setup().get();
        return (TabOrderFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TabOrderFragment).findFirst().get();
    }

    @Test
    public void offlineListShowsTheErrorViewAndRetryLoadsIt() throws Exception {
        signedIn();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The current network info is kept so it can be restored before the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the app see the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        TabOrderFragment tab = openOrderTab();
        await(() -> rows(page(tab, 0)) != null && texts(page(tab, 0).getView()).contains("网络错误|NETWORK_ERROR|"));
        View retry = page(tab, 0).getView().findViewById(R.id.tv_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());

        // The network is restored before the tap, so the retry's request succeeds and refills the
        // two rows.
        shadowOf(cm).setActiveNetworkInfo(online);
        retry.performClick();
        await(() -> rows(page(tab, 0)).getData().size() == 2 && texts(page(tab, 0).getView()).contains("王先生"));
    }

    @Test
    public void workOrderTabShowsStatusListsPagesAndEmptyState() throws Exception {
        signedIn();
        TabOrderFragment tab = openOrderTab();
        // first tab: the created orders, each row drawn by the server's schema script; their count on the icon
        await(() -> rows(page(tab, 0)) != null && rows(page(tab, 0)).getData().size() == 2);
        await(() -> texts(page(tab, 0).getView()).contains("王先生"));
        assertTrue(texts(page(tab, 0).getView()).contains("李女士|"));
        // The badge count equals the two created orders just listed.
        assertEquals(2, badge());

        // in-service tab, all statuses: page 1 holds 10 of 12; scrolling to its end loads page 2
        ((ViewPager2) tab.getView().findViewById(R.id.vp_main)).setCurrentItem(1, false);
        await(() -> rows(page(page(tab, 1), 0)) != null && rows(page(page(tab, 1), 0)).getData().size() == 10);
        Fragment inService = page(page(tab, 1), 0);
        ((RecyclerView) inService.getView().findViewById(R.id.rv_order)).scrollToPosition(10);
        await(() -> rows(inService).getData().size() == 12);
        // End status means the load-more module expects no further page after 12.
        assertTrue(rows(inService).getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);

        // the created orders are taken elsewhere; pulling the list down shows the empty layout
        for (String id : new String[]{"T1001", "T1002"}) {
            // Each order is accepted with a direct request on the same accept API the row button
            // uses. The loop waits for each request to finish before sending the next.
            MMtop<String> accept = new MMtop<>();
            accept.api("mtop.supplychain.msf.identifyTask.accept").data("identifyTaskId", id).request();
            await(accept::isDone);
        }
        ((SchemaOrderListFragment) page(tab, 0)).onRefresh();
        await(() -> rows(page(tab, 0)).getData().isEmpty() && texts(page(tab, 0).getView()).contains("暂无工单"));
        // The badge follows the emptied created list down to 0.
        assertEquals(0, badge());
    }
}
