/*
 * Drives the mine tab of the main screen (tab 4) under Robolectric. It checks that the worker's
 * name and id, the grade pager and the option list fill from the server's seed, and that each
 * tappable entry starts the expected activity. MainTabStart supplies the started activity, tab
 * switching and the idleUntil polling. nextStarted hands back the next intent the app started, so
 * each tap is read back in the order it was made.
 */
package com.tmall.mmaster2.home;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.LeaveApplyActivity;
import com.tmall.mmaster2.activity.WebViewActivity;
import com.tmall.mmaster2.home.bean.MsfWorkerOptionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.tmall.mmaster2.home.MainTabStart.idleUntil;
import static com.tmall.mmaster2.home.MainTabStart.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The mine tab against the replacement server's seed. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * Takes the next started intent, so it must be called once for each tap that opens a page. It
     * checks both the target activity and the url extra.
     */
    private static void assertOpensWebView(String url) {
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra("url"));
    }

    @Test
    public void profileGradeOptionsSettingsAndFeedbackOpenTheirPages() throws Exception {
        // The tab's view exists as soon as it is shown, but its data arrives later, so every check
        // below waits first.
        View tab = MainTabStart.tapTab(MainTabStart.start().get(), 4).getView();
        TextView name = tab.findViewById(R.id.tv_worker_name);
        // The name stays empty until the profile answer is bound, so the test polls rather than
        // asserting on the layout's initial text.
        idleUntil(() -> name.getText().length() > 0);
        assertEquals("张师傅", name.getText().toString());
        assertEquals("ID:W1001", ((TextView) tab.findViewById(R.id.tv_worker_id)).getText().toString());

        ViewPager2 grade = tab.findViewById(R.id.vp_grade);
        idleUntil(() -> grade.getAdapter() != null);
        assertEquals(1, grade.getAdapter().getItemCount()); // the seed's one grade group

        // The server's options, then the app's own "我要请假", which opens the leave page.
        RecyclerView options = tab.findViewById(R.id.rv_option);
        @SuppressWarnings("unchecked")
        List<MsfWorkerOptionBean> items = ((BaseQuickAdapter<MsfWorkerOptionBean, ?>) options.getAdapter()).getData();
        assertEquals("结算中心", items.get(1).title);
        // findViewHolderForAdapterPosition returns null for rows that are not yet bound, and the
        // clicks below need holders for both row 1 and the last row.
        idleUntil(() -> options.findViewHolderForAdapterPosition(items.size() - 1) != null);
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertOpensWebView(items.get(1).link);
        // The last item is the app's own appended entry, so it starts the leave activity rather
        // than a web view.
        options.findViewHolderForAdapterPosition(items.size() - 1).itemView.performClick();
        assertEquals(LeaveApplyActivity.class.getName(), nextStarted().getComponent().getClassName());

        tab.findViewById(R.id.iv_settings).performClick();
        assertOpensWebView(MBusinessConfig.getSettingsUrl());
        TextView feedback = tab.findViewById(R.id.tv_feedback);
        ((Spanned) feedback.getText()).getSpans(0, feedback.length(), ClickableSpan.class)[0].onClick(feedback);
        String feedbackUrl = nextStarted().getStringExtra("url");
        // Only the suffix is compared, because the prefix comes from the configured host; the
        // message argument shows the actual URL if the check fails.
        assertTrue(feedbackUrl, feedbackUrl.endsWith("app/feedback/index.html?from=app&username=local_worker"));
    }
}
