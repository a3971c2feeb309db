/*
 * Exercises the schedule tab (tab 2) and the leave activity end to end: the calendar's week
 * summary, the selected day's rows, switching to month view and a later day, then applying leave
 * for a slot and cancelling it. The day adapter on the tab and the slot adapter on the leave
 * activity both reload asynchronously, so each step polls with idleUntil before it asserts. The
 * steps depend on each other. The leave applied on the leave activity is what the tab must show
 * once the main activity is paused and resumed, and the final cancel undoes it.
 */
package com.tmall.mmaster2.home;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.LeaveApplyActivity;
import com.tmall.mmaster2.home.bean.ScheduleLeaveInfo;
import com.tmall.mmaster2.home.bean.ScheduleTimeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.tmall.mmaster2.home.MainTabStart.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The schedule tab and leave, against the replacement server's seed (six slots a day, orders reserved today). */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    /**
     * Flattens the rows into "type start-end;" per row, so a whole day is compared as one string;
     * an empty list gives an empty string.
     */
    private static String rows(List<ScheduleLeaveInfo> rows) {
        StringBuilder s = new StringBuilder();
        for (ScheduleLeaveInfo r : rows) {
            s.append(r.type).append(' ').append(r.startTime).append('-').append(r.endTime).append(';');
        }
        return s.toString();
    }

    @Test
    public void calendarSummaryDayRowsAndLeaveApplyThenCancel() throws Exception {
        ActivityController<MainTabActivity> controller = MainTabStart.start();
        View tab = MainTabStart.tapTab(controller.get(), 2).getView();
        CalendarView calendar = tab.findViewById(R.id.calendar_view);
        // The week's summary marks each day with its slots.
        idleUntil(() -> calendar.getSelectedCalendar().getScheduleDayColorBeanList() != null);
        // One color bean per slot, matching the seed's six slots a day.
        assertEquals(6, calendar.getSelectedCalendar().getScheduleDayColorBeanList().size());

        // Today: the reserved orders' rows, each drawn by the schema script.
        RecyclerView list = tab.findViewById(R.id.rv_order);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<ScheduleLeaveInfo, ?> day = (BaseQuickAdapter<ScheduleLeaveInfo, ?>) list.getAdapter();
        idleUntil(() -> !day.getData().isEmpty());
        // Only occupied slots come back as rows, so today shows three rows rather than six.
        assertEquals("workcardOccupy 10:00-12:00;workcardOccupy 14:00-16:00;workcardOccupy 16:00-18:00;", rows(day.getData()));
        idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        ViewGroup drawn = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_home_schedule_order_id);
        // A child inside the holder's frame shows that the row's schema view was actually
        // inflated, not just the empty container.
        assertTrue(drawn.getChildCount() > 0);

        // Month view, then the day after tomorrow: its leave (two slots, one row) and an order.
        tab.findViewById(R.id.ll_more_calendar).performClick();
        assertEquals(View.VISIBLE, calendar.getMonthViewPager().getVisibility());
        // The library's Calendar counts months from 1 and java.util.Calendar counts from 0, hence
        // the -1 when setting and the +1 when reading back.
        Calendar today = calendar.getSelectedCalendar();
        java.util.Calendar d2 = java.util.Calendar.getInstance();
        // A lenient java.util.Calendar rolls the day over into the next month or year; for
        // example, 31 January plus 2 becomes 2 February.
        d2.set(today.getYear(), today.getMonth() - 1, today.getDay() + 2);
        calendar.scrollToCalendar(d2.get(java.util.Calendar.YEAR), d2.get(java.util.Calendar.MONTH) + 1, d2.get(java.util.Calendar.DAY_OF_MONTH));
        // Two rows are expected: one leave row covering two adjacent slots, 08:00-12:00, and one
        // order.
        idleUntil(() -> day.getData().size() == 2);
        assertEquals("leave 08:00-12:00;workcardOccupy 16:00-18:00;", rows(day.getData()));

        // Leave: opened for that day (also reachable as alimsf://leave); apply 12:00-14:00, then cancel it.
        Intent deepLink = new Intent(Intent.ACTION_VIEW, Uri.parse("alimsf://leave"));
        // Resolving the deep link through the package manager checks the manifest's intent filter
        // without launching anything.
        assertEquals(LeaveApplyActivity.class.getName(),
                deepLink.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
        tab.findViewById(R.id.tv_leave_apply).performClick();
        // The tab only starts an intent, so the test builds the leave activity from that intent,
        // which keeps the day the tab had selected.
        LeaveApplyActivity leave = Robolectric.buildActivity(LeaveApplyActivity.class, MainTabStart.nextStarted()).setup().get();
        RecyclerView slotView = leave.findViewById(R.id.rv_time);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<ScheduleTimeInfo, ?> slots = (BaseQuickAdapter<ScheduleTimeInfo, ?>) slotView.getAdapter();
        // Position 2 is the third of the six slots, 12:00-14:00, and it must be bound before it
        // can be clicked.
        idleUntil(() -> slots.getData().size() == 6 && slotView.findViewHolderForAdapterPosition(2) != null);
        assertEquals("idle", slots.getData().get(2).type);
        // Selects the idle slot; submitting sends the leave, and the slot's type turns to "leave"
        // once the answer arrives.
        slotView.findViewHolderForAdapterPosition(2).itemView.performClick();
        leave.findViewById(R.id.tv_submit).performClick();
        idleUntil(() -> "leave".equals(slots.getData().get(2).type));
        assertEquals("leave", slots.getData().get(2).type);

        // Back on the schedule tab the day reloads with the longer leave.
        controller.pause().resume();
        idleUntil(() -> "leave 08:00-14:00;workcardOccupy 16:00-18:00;".equals(rows(day.getData())));
        assertEquals("leave 08:00-14:00;workcardOccupy 16:00-18:00;", rows(day.getData()));

        idleUntil(() -> slotView.findViewHolderForAdapterPosition(2) != null);
        // Tapping a slot that is already on leave brings up a dialog; confirming it with okBtn
        // cancels the leave, and the slot returns to idle.
        slotView.findViewHolderForAdapterPosition(2).itemView.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.okBtn).performClick();
        idleUntil(() -> "idle".equals(slots.getData().get(2).type));
        assertEquals("idle", slots.getData().get(2).type);
    }
}
