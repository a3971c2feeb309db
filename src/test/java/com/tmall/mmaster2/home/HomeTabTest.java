/*
 * Starts the main screen through MainTabStart and checks the home tab against the seeded server
 * data: the unread badge, the per-status counts in the order-type grid, the today and tomorrow
 * lists with their sizes in the tab titles, the search and message entries, and a grid cell
 * switching to the order tab. Each check that depends on a server reply is preceded by idleUntil,
 * since replies are posted from background threads.
 */
package com.tmall.mmaster2.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.SlidingTabLayout2;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.bean.HomeOrderStateBean;
import com.tmall.mmaster2.home.main.TabOrderFragment;
import com.tmall.mmaster2.message.MessageCenterActivity;
import com.tmall.mmaster2.model.order.WorkOrderStatus;
import com.tmall.mmaster2.order.OrderSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.tmall.mmaster2.home.MainTabStart.idleUntil;
import static com.tmall.mmaster2.home.MainTabStart.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab, the first screen after sign-in, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * Returns the count of the first grid entry with this status, or -1 when none matches, so a
     * wait for a positive count keeps polling while the grid is empty or only partly filled.
     */
    private static int countOf(List<?> states, WorkOrderStatus status) {
        for (Object o : states) {
            if (((HomeOrderStateBean) o).workOrderStatus == status) {
                return ((HomeOrderStateBean) o).count;
            }
        }
        return -1;
    }

    @Test
    public void badgeGridListsAndIconsOpenTheirScreens() throws Exception {
        MainTabActivity main = MainTabStart.start().get();

        TextView unread = main.findViewById(R.id.tv_message_count);
        // The badge only becomes visible once the unread count has arrived, so its visibility
        // serves as the wait condition.
        idleUntil(() -> unread.getVisibility() == View.VISIBLE);
        assertEquals("2", unread.getText().toString()); // the seed's two unread notifications

        RecyclerView grid = main.findViewById(R.id.rv_order_type);
        List<?> states = ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData();
        // Waiting for a positive Reserved count means the counts have loaded; the other statuses
        // are then asserted as exact numbers from the seed.
        idleUntil(() -> countOf(states, WorkOrderStatus.Reserved) > 0);
        assertEquals(2, countOf(states, WorkOrderStatus.Created));
        assertEquals(4, countOf(states, WorkOrderStatus.Accepted));   // waiting to reserve
        assertEquals(5, countOf(states, WorkOrderStatus.Reserved));   // waiting to sign in
        assertEquals(5, countOf(states, WorkOrderStatus.AbnormalALL)); // reserve failed, suspended, overdue

        // Today and tomorrow: each page's list, its count in the tab title.
        RecyclerView pages = (RecyclerView) ((ViewPager2) main.findViewById(R.id.vp_today)).getChildAt(0);
        idleUntil(() -> pages.findViewHolderForAdapterPosition(0) != null);
        BaseQuickAdapter<?, ?> today = (BaseQuickAdapter<?, ?>) ((RecyclerView) pages.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.rv_order)).getAdapter();
        idleUntil(() -> !today.getData().isEmpty());
        ArrayList<View> titles = new ArrayList<>();
        // The title text must include the page's list size, so finding exactly one matching view
        // ties the tab label to the list contents.
        main.findViewById(R.id.stl_today).findViewsWithText(titles, "今日待办 " + today.getData().size(), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, titles.size());
        SlidingTabLayout2 todayTabs = main.findViewById(R.id.stl_today);
        // Selecting tab 1 without smooth scrolling makes the pager bind the second page, which the
        // next wait looks for.
        todayTabs.setCurrentTab(1, false);
        idleUntil(() -> pages.findViewHolderForAdapterPosition(1) != null);
        BaseQuickAdapter<?, ?> tomorrow = (BaseQuickAdapter<?, ?>) ((RecyclerView) pages.findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.rv_order)).getAdapter();
        idleUntil(() -> !tomorrow.getData().isEmpty());
        // titles is not cleared, so the second search appends to it and a total of two means both
        // titles matched.
        main.findViewById(R.id.stl_today).findViewsWithText(titles, "明日待办 " + tomorrow.getData().size(), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, titles.size());

        main.findViewById(R.id.ll_search).performClick();
        assertEquals(OrderSearchActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.fl_mes).performClick();
        assertEquals(MessageCenterActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A status cell opens the order tab on that status.
        idleUntil(() -> grid.findViewHolderForAdapterPosition(3) != null);
        // Position 3 is taken as the abnormal cell, which the assertion on the order tab's
        // AbnormalALL index confirms.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        // Index 1 of the bottom bar is the order tab; its inner tabs must land on AbnormalALL's
        // position in WORK_ORDER_TABS.
        assertEquals(1, ((CommonTabLayout) main.findViewById(R.id.tl_main)).getCurrentTab());
        SlidingTabLayout2 orderTabs = main.findViewById(R.id.stl_main);
        assertEquals(Arrays.asList(TabOrderFragment.WORK_ORDER_TABS).indexOf(WorkOrderStatus.AbnormalALL), orderTabs.getCurrentTab());
    }
}
