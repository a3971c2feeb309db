/*
 * Follows a house-keeping work order from SchemaWorkActionRouter into TriverActivity and checks
 * what the app adds around the mini program container. It checks the loading screen and the title
 * bar with a close button. It also checks the error text shown when no program runs, a bridge call
 * that opens scanning, and close. The helper text gathers the text of every TextView under a view,
 * so the error can be found anywhere in the window.
 */
package com.tmall.mmaster2.ariver;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.triver.container.TriverActivity;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.application.LazyInitAll;
import com.tmall.mmaster2.scan.ScanActivity;
import com.tmall.mmaster2.schema.order.SchemaWorkActionRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MTriverTest {

    @Test
    public void houseKeepingOrderOpensItsMiniProgramWithTheAppsChromeAndCloseEndsIt() {
        MBusinessConfig.setPrivacyAgreed(true);
        LazyInitAll.execute();
        // A plain Activity serves as the router's context; the intents it starts are read back
        // from its shadow.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();

        // A house-keeping order opens its mini program instead of the web detail.
        assertTrue(new SchemaWorkActionRouter(list).jumpToWebOrMini("T1001", "tongcheng_house_keeping", null, "reserve", null));
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(TriverActivity.class.getName(), open.getComponent().getClassName());
        Uri uri = open.getData();
        // The router packs the order id, biz code and type into one query parameter of the launch
        // URI.
        assertEquals("identifyTaskId=T1001&bizCode=tongcheng_house_keeping&type=reserve", uri.getQueryParameter("query"));

        TriverActivity mini = Robolectric.buildActivity(TriverActivity.class, open).setup().get();
        // The app's loading screen (MyAppLoadProxyImpl) over the app's title bar and page loading view (MiniPageLoadProxyImpl).
        View loading = mini.findViewById(R.id.app_loading_view);
        assertEquals(View.VISIBLE, loading.getVisibility());
        View titleBar = mini.findViewById(R.id.triver_title_bar_view);
        // The title shows the app id carried in the same URI.
        assertEquals(uri.getQueryParameter("_ariver_appid"),
                ((TextView) titleBar.findViewById(R.id.navigationBarTitleText)).getText().toString());
        assertNotNull(titleBar.findViewById(R.id.right_close));
        // No program can run in the stand-in: the page shows its error view; the loading screen goes after 3 s.
        assertTrue(text(mini.getWindow().getDecorView()).contains("TRV_NO_RUNTIME"));
        // Before these three seconds of looper time the loading view is still visible; after them
        // it is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, loading.getVisibility());

        // The manifest's bridge extension answers the program's scan call.
        assertTrue(mini.callBridge("scan", null, response -> { }));
        assertEquals(ScanActivity.class.getName(), shadowOf(mini).getNextStartedActivity().getComponent().getClassName());

        titleBar.findViewById(R.id.right_close).performClick();
        assertTrue(mini.isFinishing());
    }

    /** The texts shown under view. */
    private static String text(View view) {
        // Starts with the view's own text when it is a TextView, then recurses depth first into
        // each child of a ViewGroup; for other views the loop body never runs. Unlike texts in
        // AssistantTabActivityTest, hidden views count and no separator is added.
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
