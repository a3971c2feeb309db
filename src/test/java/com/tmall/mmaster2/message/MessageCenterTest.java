/*
 * Opens the message center after the app's startup and a pass through the login page, then taps
 * rows and the all-read button. Each action is checked against the unread count that
 * MHomeData.loadMessageInfo reports. The seed's three notices drive the cases in a fixed order:
 * the unread notice without a page, then the notice with a page, then all read. Each step's
 * expected count therefore depends on the step before it.
 */
package com.tmall.mmaster2.message;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.WebViewActivity;
import com.tmall.mmaster2.adapter.MessageCommonAdapter;
import com.tmall.mmaster2.application.LazyInitAll;
import com.tmall.mmaster2.home.model.MHomeData;
import com.tmall.mmaster2.mbase.mtop.BaseMtopCallback;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.model.message.MessageCommonBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static com.tmall.mmaster2.assistant.AssistantTabActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    /**
     * Sends its own count request and polls until onFinish stores the data. If the data comes back
     * null, it keeps polling until await gives up.
     */
    private static String unread() throws InterruptedException {
        String[] count = new String[1];
        MHomeData.loadMessageInfo(new BaseMtopCallback<String>() {
            @Override
            public void onFinish(boolean success, String data, MMtop<String> mtop, MtopException e) {
                count[0] = data;
            }
        });
        await(() -> count[0] != null);
        return count[0];
    }

    @Test
    public void tapsMarkReadAndOpenPageOrDetailAndAllReadClearsCount() throws Exception {
        MBusinessConfig.setPrivacyAgreed(true);
        LazyInitAll.execute();
        // The login page is opened through the navigator service before the screen is built, so
        // the message requests run after it.
        ServiceFactory.getService(NavigatorService.class).openLoginPage(RuntimeEnvironment.getApplication(), "", new Bundle());
        MessageCenterActivity screen = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rv_main);
        MessageCommonAdapter rows = (MessageCommonAdapter) rv.getAdapter();
        // Waits for all three rows and for the third row's holder, because the clicks below need
        // bound holders.
        await(() -> rows.getData().size() == 3 && rv.findViewHolderForAdapterPosition(2) != null);
        assertEquals("2", unread());

        // an unread notice without a page: marked read, its text in the detail dialog
        MessageCommonBean first = rows.getData().get(0);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail.isShowing());
        assertEquals(first.content, ((android.widget.TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        // A status of "1" marks a row read; the row's status changes only after the server call
        // returns.
        await(() -> "1".equals(rows.getData().get(0).status));
        assertEquals("1", unread());

        // a notice with a page opens it in the web view
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Unlike the first row, no dialog appears; the next started activity is the web view,
        // carrying that row's url.
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(rows.getData().get(2).url, web.getStringExtra("url"));

        // all read, once confirmed
        screen.findViewById(R.id.tv_all_read).performClick();
        // The all-read button first shows a confirmation dialog. Its ok button sends the request,
        // and the success toast is awaited before the rows are checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        await(() -> "全部已读成功".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> rows.getData().stream().allMatch(bean -> "1".equals(bean.status)));
        assertEquals("0", unread());
    }
}
