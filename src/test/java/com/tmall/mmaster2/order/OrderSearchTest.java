/*
 * Exercises the order search screen. An empty keyword is refused, a buyer name finds one order, an
 * unknown name shows the no-result text, and ten further searches fill the history. The history is
 * stored through MBusinessConfig, so a second OrderSearchActivity reads what the first one saved
 * and lists it newest first, and a confirmed clear empties both the list and the stored value.
 * search types and submits one keyword and idles the main looper so the submitted search can run.
 */
package com.tmall.mmaster2.order;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.schema.bean.SchemaWorkOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.tmall.mmaster2.assistant.AssistantTabActivityTest.await;
import static com.tmall.mmaster2.order.WorkOrderTabTest.rows;
import static com.tmall.mmaster2.order.WorkOrderTabTest.signedIn;
import static com.tmall.mmaster2.order.WorkOrderTabTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderSearchTest {

    private static void search(OrderSearchActivity screen, String keyword) {
        // tv_search_name is tapped before the text is set in et_search_name and before tv_search
        // submits.
        screen.findViewById(R.id.tv_search_name).performClick();
        ((EditText) screen.findViewById(R.id.et_search_name)).setText(keyword);
        screen.findViewById(R.id.tv_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void keywordFindsOrdersAndHistoryKeepsTenUntilCleared() throws Exception {
        signedIn();
        OrderSearchActivity screen = Robolectric.buildActivity(OrderSearchActivity.class).setup().get();
        // The results list is the fragment the screen adds under the tag FRAG_ORDER_SEARCH.
        Fragment list = screen.getSupportFragmentManager().findFragmentByTag("FRAG_ORDER_SEARCH");

        // an empty keyword is refused with the screen's hint, and nothing is searched
        screen.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索内容！", ShadowToast.getTextOfLatestToast());
        // An empty stored string means the refused search saved no history.
        assertEquals("", MBusinessConfig.getOrderHistorySearch());

        // a buyer name finds that buyer's order
        search(screen, "王先生");
        await(() -> rows(list).getData().size() == 1);
        assertEquals("T1002", ((SchemaWorkOrder) rows(list).getData().get(0)).identifyTaskId);
        search(screen, "无此客户");
        await(() -> rows(list).getData().isEmpty() && texts(list.getView()).contains("未搜索到相关工单"));

        // The keywords run T101 through T1010, since "T10" + 10 is "T1010". With the two name
        // searches before them, that makes twelve searches, so keeping ten drops both names.
        for (int i = 1; i <= 10; i++) {
            search(screen, "T10" + i);
        }
        // a new screen shows the last ten searches, newest first
        screen = Robolectric.buildActivity(OrderSearchActivity.class).setup().get();
        // The history adapter's data are the keyword strings themselves.
        BaseQuickAdapter<?, ?> history = (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.rv_history_search)).getAdapter();
        assertEquals(10, history.getData().size());
        // Newest first: T1010, the last search, is at index 0, and T101, the first of the ten, is
        // at index 9.
        assertEquals("T1010", history.getData().get(0));
        assertEquals("T101", history.getData().get(9));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_history_search).getVisibility());

        // clearing, once confirmed, empties the history
        screen.findViewById(R.id.iv_clear_history).performClick();
        // The clear icon opens a confirmation dialog, and only its okBtn empties the history.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.okBtn).performClick();
        // history belongs to the second screen, whose adapter the clear empties in place.
        assertTrue(history.getData().isEmpty());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_history_search).getVisibility());
        assertEquals("", MBusinessConfig.getOrderHistorySearch());
    }
}
