/*
 * Opens the main screen on the work-order tab through a deep link and drives the actions on order
 * rows. The actions are tapping a row, the phone icon and its dialog, the accept button, and the
 * reserve and sign-in buttons on in-service rows. row, find and tap locate views inside the drawn
 * rows, and openedUrl reads back the WebViewActivity intent each action starts. The steps depend
 * on their order: accepting T1001 leaves T1002 as the only created row, and shadow's
 * started-activity queue is drained one intent per check.
 */
package com.tmall.mmaster2.order;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.WebViewActivity;
import com.tmall.mmaster2.dialog.PhoneProtectDialog;
import com.tmall.mmaster2.home.MainTabActivity;
import com.tmall.mmaster2.home.main.TabOrderFragment;
import com.tmall.mmaster2.schema.bean.SchemaWorkOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static com.tmall.mmaster2.assistant.AssistantTabActivityTest.await;
import static com.tmall.mmaster2.order.WorkOrderTabTest.page;
import static com.tmall.mmaster2.order.WorkOrderTabTest.rows;
import static com.tmall.mmaster2.order.WorkOrderTabTest.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderActionsTest {

    /** The drawn row of the order with this id, scrolled into view. */
    private static View row(Fragment list, String id) throws InterruptedException {
        // The id must be present in the adapter's data, because the loop stops only on a match.
        RecyclerView rv = list.getView().findViewById(R.id.rv_order);
        int pos = 0;
        while (!((SchemaWorkOrder) rows(list).getData().get(pos)).identifyTaskId.equals(id)) pos++;
        // Scrolling makes the RecyclerView bind a holder for that position. The wait then holds
        // until the holder exists and its item view has children, since the row's content is drawn
        // after binding.
        rv.scrollToPosition(pos);
        // at is an effectively final copy of pos so the lambdas can capture it.
        int at = pos;
        await(() -> rv.findViewHolderForAdapterPosition(at) != null
                && ((ViewGroup) rv.findViewHolderForAdapterPosition(at).itemView).getChildCount() > 0);
        return rv.findViewHolderForAdapterPosition(at).itemView;
    }

    /**
     * Searches depth first and checks a view before its children. It returns the first view that
     * passes p, or null when none does.
     */
    private static View find(View v, java.util.function.Predicate<View> p) {
        if (p.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = find(((ViewGroup) v).getChildAt(i), p);
            if (hit != null) return hit;
        }
        return null;
    }

    private static void tap(View row, String text) {
        // The label must match a TextView's whole text. If nothing matches, find returns null and
        // performClick throws.
        find(row, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())).performClick();
    }

    private static String openedUrl(ShadowActivity main) {
        // A row action may start the web page with either startActivity or startActivityForResult,
        // so the plain queue is checked first and the for-result queue second.
        Intent web = main.getNextStartedActivity();
        if (web == null) web = main.getNextStartedActivityForResult().intent;
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("1", web.getStringExtra("hideNavbar"));
        return web.getStringExtra("url");
    }

    @Test
    public void rowActionsOpenPagesAcceptAndCall() throws Exception {
        signedIn();
        // The tab=workorder query on the deep link selects the work-order tab at launch.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("alimsf://home?tab=workorder"))).setup().get();
        ShadowActivity shadow = shadowOf(main);
        TabOrderFragment tab = (TabOrderFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TabOrderFragment).findFirst().get();
        // The created list is the tab's page 0. The wait holds until its adapter exists and holds
        // the two created orders.
        await(() -> rows(page(tab, 0)) != null && rows(page(tab, 0)).getData().size() == 2);
        Fragment created = page(tab, 0);
        // The expected URLs are hash routes: the detail URL, then '#', then a path such as /item
        // with its query.
        String detail = MBusinessConfig.getDetailUrl() + "#";

        // tapping the row opens its detail page
        row(created, "T1001").performClick();
        String url = openedUrl(shadow);
        assertEquals(detail + "/item?identifyTaskId=T1001&bizCode=electric_appliance_install", url);

        // the phone of an order with no number fetches a private number and shows it in the dialog
        find(row(created, "T1001"), v -> v instanceof ImageView
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.mipmap.ic_phone_grey).performClick();
        // The private number is fetched before the dialog appears, so the test waits for it.
        await(() -> ShadowDialog.getLatestDialog() instanceof PhoneProtectDialog);
        Dialog phone = ShadowDialog.getLatestDialog();
        phone.findViewById(R.id.tv_contact).performClick();
        Intent dial = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number must be tel:170 followed by 8 digits, 11 digits in all.
        assertTrue(dial.getData().toString().matches("tel:170\\d{8}"));
        assertTrue(!phone.isShowing());

        // accepting takes the order off the created list
        tap(row(created, "T1001"), "接单");
        await(() -> rows(created).getData().size() == 1);
        assertEquals("T1002", ((SchemaWorkOrder) rows(created).getData().get(0)).identifyTaskId);

        // in-service rows: reserve and sign-in open their pages
        ((ViewPager2) tab.getView().findViewById(R.id.vp_main)).setCurrentItem(1, false);
        // The in-service tab holds its own pager, so its first status list is page 0 of page 1.
        // The wait holds until that list's first page of 10 rows has loaded.
        await(() -> rows(page(page(tab, 1), 0)) != null && rows(page(page(tab, 1), 0)).getData().size() == 10);
        Fragment inService = page(page(tab, 1), 0);
        tap(row(inService, "T1003"), "预约");
        // Only the prefix is checked, so the bizCode value of T1003 is left open.
        assertTrue(openedUrl(shadow).startsWith(detail + "/ReservePopup?identifyTaskId=T1003&bizCode="));
        tap(row(inService, "T1005"), "签到");
        url = openedUrl(shadow);
        // Sign-in reuses the item route, adds signin=1 and a buyerAddress parameter, and does not
        // check the buyerAddress value.
        assertTrue(url.startsWith(detail + "/item?identifyTaskId=T1005&bizCode=electric_appliance_install&signin=1&buyerAddress="));
    }
}
