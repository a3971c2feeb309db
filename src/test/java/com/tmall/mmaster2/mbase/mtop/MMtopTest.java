/*
 * Exercises MMtop against the local server after the same startup the app performs: privacy
 * consent, then LazyInitAll. Recorder captures each onFinish call together with the thread it ran
 * on, and Recorder.await polls until the nth call has arrived. Each test sends a request, waits,
 * then asserts on the recorded Call. Server state changes are verified by a second request:
 * accepting an order moves it between the status lists, taking leave changes a day's schedule, and
 * reading a notification lowers the unread count.
 */
package com.tmall.mmaster2.mbase.mtop;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.application.LazyInitAll;
import com.tmall.mmaster2.assistant.AssistantTabActivityTest;
import com.tmall.mmaster2.home.bean.ScheduleInfoBean;
import com.tmall.mmaster2.home.model.MHomeData;
import com.tmall.mmaster2.mbase.cache.MDiskCache;
import com.tmall.mmaster2.model.message.MMessageData;
import com.tmall.mmaster2.model.order.WorkOrderStatus;
import com.tmall.mmaster2.schema.bean.SchemaWorkOrder;
import com.tmall.mmaster2.schema.bean.SchemaWorkOrderListData;
import com.tmall.mmaster2.utils.BaseUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import mtopsdk.mtop.domain.MethodEnum;

import static com.tmall.mmaster2.assistant.AssistantTabActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MMtop through the mtop stand-in and the replacement server, started as the app starts once the
 * user agrees to the privacy statement (SplashActivity: consent, then LazyInitAll). Each test has a
 * fresh files dir, so the server's store starts from its seed.
 */
@RunWith(RobolectricTestRunner.class)
public class MMtopTest {

    /** One onFinish call as the app's callback sees it. */
    static final class Call<T> {
        boolean success;
        T result;
        MMtop<T> mtop;
        MtopException error;
        /**
         * True when onFinish ran on the main looper; the tests require this for both answers and
         * failures.
         */
        boolean onUiThread;
    }

    static final class Recorder<T> extends BaseMtopCallback<T> {
        /**
         * Synchronized because onFinish may add entries on a delivering thread while the test
         * thread polls the size.
         */
        final List<Call<T>> calls = Collections.synchronizedList(new ArrayList<>());

        @Override
        public void onFinish(boolean success, T result, MMtop<T> mtop, MtopException error) {
            Call<T> c = new Call<>();
            c.success = success;
            c.result = result;
            c.mtop = mtop;
            c.error = error;
            // A thread without a looper gives null here, which records false.
            c.onUiThread = Looper.myLooper() == Looper.getMainLooper();
            calls.add(c);
        }

        /**
         * n counts from 1: await(1) waits until one call has arrived and returns calls.get(0). If
         * the calls never come, the shared await helper fails the test.
         */
        Call<T> await(int n) throws InterruptedException {
            AssistantTabActivityTest.await(() -> calls.size() >= n);
            return calls.get(n - 1);
        }
    }

    @Before
    public void startAsTheAppDoes() {
        // Follows the app's start order: consent is recorded before LazyInitAll runs, and the mtop
        // instance must exist afterwards.
        MBusinessConfig.setPrivacyAgreed(true);
        LazyInitAll.execute();
        assertNotNull(MMtop.mtopInstance());
    }

    /**
     * Every call builds and sends a fresh request with identical settings, so two calls are
     * expected to share one disk cache entry, which the first test relies on.
     */
    private static MMtop<String> personInfo(Recorder<String> callback) {
        // as MHomeData.loadPersonInfo sends it, with the cache on
        return new MMtop<String>().api("mtop.supplychain.msf.my").useCache(true).needEcode(true)
                .needSession(true).requestMethod(MethodEnum.GET).request(callback);
    }

    @Test
    public void answerReachesUiThreadAndRepeatIsAnsweredFromDiskCache() throws Exception {
        Recorder<String> first = new Recorder<>();
        MMtop<String> mtop = personInfo(first);
        Call<String> answer = first.await(1);
        assertTrue(answer.success);
        assertTrue(answer.onUiThread);
        assertSame(mtop, answer.mtop);
        assertEquals("张师傅", JSON.parseObject(answer.result).getJSONObject("data").getJSONObject("result").getString("realName"));
        // The raw answer string is exactly what was stored in the disk cache under the request's
        // key.
        assertEquals(answer.result, MDiskCache.instance().get(mtop.getCacheKey()));

        // the same request again: the cached value comes first (no mtop), the identical network answer is held back
        Recorder<String> second = new Recorder<>();
        MMtop<String> again = personInfo(second);
        // Waiting on isDone covers the network round trip. Idling the main looper afterwards runs
        // any callback still posted, so a count of one proves that the network answer was not
        // delivered a second time.
        await(again::isDone);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, second.calls.size());
        assertTrue(second.calls.get(0).success);
        // A null mtop marks the delivery that came from the cache.
        assertNull(second.calls.get(0).mtop);
        assertEquals(answer.result, second.calls.get(0).result);

        // an API the server does not know reaches onFinish as a failure with its MtopException
        Recorder<String> unknown = new Recorder<>();
        new MMtop<String>().api("mtop.supplychain.msf.no.such.api").request(unknown);
        Call<String> failure = unknown.await(1);
        assertFalse(failure.success);
        assertTrue(failure.onUiThread);
        assertNull(failure.result);
        assertEquals("FAIL_SYS_API_NOT_FOUNDED", failure.error.getCode());
        assertEquals("mtop.supplychain.msf.no.such.api", failure.error.getApi());
    }

    /** The list as SchemaWorkOrderListData loads it for one status: the total and the rendered orders' ids. */
    private static List<String> listIds(WorkOrderStatus status, int[] total) throws InterruptedException {
        SchemaWorkOrderListData list = new SchemaWorkOrderListData();
        // Uses the schema content loaded at startup; the calling test first waits until that
        // content is non-empty.
        list.init("work_card_autarky_list_cell", BaseUtils.getSscCoreSdkContent(RuntimeEnvironment.getApplication()));
        // One-element arrays let the anonymous callback set a value that the method reads
        // afterwards. total[0] does the same for the caller, so one load returns both the ids and
        // the server's count.
        boolean[] changed = new boolean[1];
        list.setListChangedCallback(new SchemaWorkOrderListData.IListChanged() {
            @Override
            public void onChange() {
                changed[0] = true;
            }

            @Override
            public void onFail(MtopException exception, String traceId) {
                // A failure is raised as an assertion error carrying the exception, rather than
                // just leaving the flag unset.
                throw new AssertionError("list failed: " + exception);
            }
        });
        // reset followed by loadNext fetches the first page for the given status; only that page
        // is read.
        list.reset(status);
        list.loadNext();
        await(() -> changed[0]);
        total[0] = list.getTotalCount();
        List<String> ids = new ArrayList<>();
        for (SchemaWorkOrder order : list.getList()) {
            ids.add(order.identifyTaskId);
        }
        return ids;
    }

    private static Recorder<String> accept(String identifyTaskId) {
        // as BaseSchemaOrderListFragment.requestAcceptOrder sends it
        Recorder<String> callback = new Recorder<>();
        MMtop<String> mtop = new MMtop<>();
        mtop.api("mtop.supplychain.msf.identifyTask.accept").requestContext(mtop).requestMethod(MethodEnum.POST)
                .data("identifyTaskId", identifyTaskId).request(callback);
        return callback;
    }

    @Test
    public void acceptedOrderMovesFromCreatedToAcceptedList() throws Exception {
        // The schema content loads in the background after startup, and listIds needs it.
        await(() -> !BaseUtils.getSscCoreSdkContent(RuntimeEnvironment.getApplication()).isEmpty());
        int[] total = new int[1];
        assertEquals(List.of("T1001", "T1002"), listIds(WorkOrderStatus.Created, total));
        assertEquals(2, total[0]);
        List<String> accepted = listIds(WorkOrderStatus.Accepted, total);
        assertFalse(accepted.contains("T1001"));
        // The Accepted total is recorded first, so the later check is relative to whatever the
        // seed holds in that list.
        int acceptedBefore = total[0];

        assertTrue(accept("T1001").await(1).success);

        assertEquals(List.of("T1002"), listIds(WorkOrderStatus.Created, total));
        assertTrue(listIds(WorkOrderStatus.Accepted, total).contains("T1001"));
        assertEquals(acceptedBefore + 1, total[0]);

        // accepting it again is refused by the server and reaches the app's error path
        Call<String> again = accept("T1001").await(1);
        assertFalse(again.success);
        assertEquals("FAIL_BIZ_STATUS_ERROR", again.error.getCode());
    }

    @Test
    public void leaveTakenIsSeenInTheDaysSchedule() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // The date is formatted in GMT+8, three days ahead. 3 * 86400000 ms is 72 hours, so the
        // date is always three calendar days after today in that zone.
        String day = format.format(new Date(System.currentTimeMillis() + 3 * 86400000L));

        Recorder<ScheduleInfoBean> before = new Recorder<>();
        MHomeData.loadDateScheduleInfo(day, before);
        // Before any leave is taken, the first slot of the day is idle.
        assertEquals("idle", before.await(1).result.workerAffairs.get(0).type);

        Recorder<String> occupy = new Recorder<>();
        // Each entry is the date followed by one of the schedule's slot ranges.
        MHomeData.occupyTime(List.of(day + " 08:00-10:00"), occupy);
        assertTrue(occupy.await(1).success);

        Recorder<ScheduleInfoBean> after = new Recorder<>();
        MHomeData.loadDateScheduleInfo(day, after);
        ScheduleInfoBean.WorkerAffairs slot = after.await(1).result.workerAffairs.get(0);
        assertEquals("08:00", slot.startTime);
        assertEquals("leave", slot.type);
        // "05" is the change type the server sets on a leave slot, asserted as returned.
        assertEquals("05", slot.changeType);

        // a slot that is no slot of the schedule: the app gets a failure with no data
        Recorder<String> bad = new Recorder<>();
        // 09:00-11:00 crosses the boundaries of the two-hour slots seen above, so it matches no
        // slot.
        MHomeData.occupyTime(List.of(day + " 09:00-11:00"), bad);
        Call<String> failure = bad.await(1);
        assertFalse(failure.success);
        assertNull(failure.result);
        assertEquals("FAIL_BIZ_PARAM_ERROR", failure.error.getCode());
    }

    @Test
    public void readNotificationLowersUnreadCount() throws Exception {
        Recorder<String> before = new Recorder<>();
        MHomeData.loadMessageInfo(before);
        // The seed holds two unread notifications, and the count comes back as a string.
        assertEquals("2", before.await(1).result);

        Recorder<String> read = new Recorder<>();
        // Marking N1 read writes to the server store, and the next count request reflects it.
        MMessageData.readSingle("N1", read);
        assertTrue(read.await(1).success);

        Recorder<String> after = new Recorder<>();
        MHomeData.loadMessageInfo(after);
        assertEquals("1", after.await(1).result);
    }
}
