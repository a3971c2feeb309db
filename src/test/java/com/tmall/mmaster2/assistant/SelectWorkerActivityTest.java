/*
 * Drives SelectWorkerActivity under Robolectric after signing in through
 * AssistantTabActivityTest's helper, opening it with a store id and a JSON array of two work card
 * ids. The test filters the worker list, taps two workers and confirms, then checks both the
 * failure dialog for the refused card and the stored card data. The card helper reads
 * localserver/store.json from the application's files directory, so the final assertions see what
 * the assignment persisted rather than what the screen shows.
 */
package com.tmall.mmaster2.assistant;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.SelectWorkerActivity;
import com.tmall.mmaster2.dialog.BatchAssignWorkerFailDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.tmall.mmaster2.assistant.AssistantTabActivityTest.await;
import static com.tmall.mmaster2.assistant.AssistantTabActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Dispatching cards to workers, as the assistant list's multi-select opens SelectWorkerActivity. */
@RunWith(RobolectricTestRunner.class)
public class SelectWorkerActivityTest {

    /**
     * Finds a card by workcardId in the assistantCards array, rereading the file on every call so
     * it sees the latest write; the first match wins, and an unknown id fails the test with an
     * AssertionError carrying that id instead of returning null.
     */
    private static JSONObject card(String id) throws Exception {
        File store = new File(RuntimeEnvironment.getApplication().getFilesDir(), "localserver/store.json");
        JSONObject data = new JSONObject(new String(Files.readAllBytes(store.toPath()), StandardCharsets.UTF_8));
        for (int i = 0; i < data.getJSONArray("assistantCards").length(); i++) {
            if (id.equals(data.getJSONArray("assistantCards").getJSONObject(i).getString("workcardId"))) {
                return data.getJSONArray("assistantCards").getJSONObject(i);
            }
        }
        throw new AssertionError(id);
    }

    @Test
    public void mainAndCompanionAreAssignedAndAFailedCardIsShown() throws Exception {
        AssistantTabActivityTest.startAndSignIn();
        // S5003 is no longer waiting for a worker: the server refuses it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SelectWorkerActivity.class)
                .putExtra("serviceStoreId", "ST01").putExtra("workcardIds", "[\"S5001\",\"S5003\"]");
        // setup() runs create, start and resume, so the worker request is already under way when
        // the await below starts polling for three workers.
        SelectWorkerActivity screen = Robolectric.buildActivity(SelectWorkerActivity.class, open).setup().get();
        RecyclerView workers = screen.findViewById(R.id.rv_worker);
        await(() -> ((BaseQuickAdapter<?, ?>) workers.getAdapter()).getData().size() == 3);
        assertTrue(texts(workers).contains("张师傅|13800000001|"));

        // a search that finds nobody shows the list's empty view; clearing it brings the list back
        ((EditText) screen.findViewById(R.id.et_search_name)).setText("赵");
        screen.findViewById(R.id.tv_search).performClick();
        // Awaited rather than asserted because the filtered result arrives asynchronously after
        // the search tap.
        await(() -> texts(workers).contains("暂无工单"));
        ((EditText) screen.findViewById(R.id.et_search_name)).setText("");
        // No search tap follows the clearing, so emptying the field by itself must bring the full
        // list back.
        await(() -> texts(workers).contains("刘师傅"));

        // the first tapped worker is the main one, the next a companion
        workers.findViewHolderForAdapterPosition(0).itemView.performClick();
        workers.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Flushes the main looper so the rows rebound after the two taps show their role labels
        // before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(workers).contains("（主要)"));
        assertTrue(texts(workers).contains("(同行)"));
        // Confirm submits both cards; because one is refused, the screen shows the failure dialog
        // and stays open instead of finishing.
        screen.findViewById(R.id.tv_confirm).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof BatchAssignWorkerFailDialog);
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing());
        assertTrue(texts(failed.getWindow().getDecorView()).contains("S5003"));
        assertTrue(!screen.isFinishing());
        JSONObject assigned = card("S5001");
        // Status 1, the main worker's name and W1002 as the first companion on the stored card
        // show that the accepted half of the batch was written even though the other card failed.
        assertEquals(1, assigned.getInt("workcardScenesStatus"));
        assertEquals("张师傅", assigned.getString("workcardWorkerName"));
        assertEquals("W1002", assigned.getJSONArray("togetherWorkers").getJSONObject(0).getString("workerId"));
    }
}
