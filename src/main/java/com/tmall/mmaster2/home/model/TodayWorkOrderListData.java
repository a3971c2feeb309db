/*
 * Keeps a paged list of work orders fetched from a remote query, storing each page's items in a
 * SparseArray keyed by page number and flattening them in page order for display. Callers set the
 * filter (statuses, page size, keyword) through a reset and then call loadNext or refresh. Each
 * request carries the current params version, and its callback drops the response if a reset
 * happened since. Responses are parsed on a background thread by parseResult, which updates the
 * paging counters and notifies the IListChanged listener on the UI thread. A changed order can be
 * marked, and later its page and every later loaded page are reloaded together, with one
 * notification once all of them have returned.
 */
package com.tmall.mmaster2.home.model;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.mtop.BaseMtopCallback;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.mbase.mtop.MtopResultPojo;
import com.tmall.mmaster2.mbase.thread.Async;
import com.tmall.mmaster2.mbase.utils.JSONHelper;
import com.tmall.mmaster2.model.order.WorkOrderStatus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TodayWorkOrderListData {
    private static final String TAG = "TodayWorkOrderListData";
    private static final int DEFAULT_TODAY_PAGE_SIZE = 10;
    private static final int DEFAULT_PAGE_SIZE = 10;

    /**
     * Highest page number whose response held at least one item; loadNext always requests the page
     * after it.
     */
    private int maxPageIndex = 0;
    /**
     * Set only from the response for page 1 and used by parseResult to detect the last page.
     */
    private int total = 0;
    private int totalPage = 0;
    /**
     * dataCount and totalCount reflect the most recent response for any page, unlike total, which
     * only page 1 sets.
     */
    private int dataCount = 0;
    private int totalCount = 0;
    /**
     * In mode 0 (LIST_DATA_MODE_LIST) only the first status is sent; any other mode sends all
     * statuses joined by commas.
     */
    private int dataMode = 0;
    /**
     * Task id stored by markExpired and consumed exactly once by updateByChanged.
     */
    private String changedTaskId;
    private String searchKeyword;

    private IListChanged mChangedCallback;
    /**
     * Incremented by every reset. Requests capture it, and their callbacks compare it so that
     * responses for an older filter are discarded. It is volatile so the network callback reads
     * the latest value.
     */
    private volatile int paramsVersion = 0;
    /**
     * Stays false until page 1 has been parsed; while it is false, hasMore reports true so the
     * first load is always allowed.
     */
    private boolean hasRequest = false;
    private boolean useCache;
    private int pageSize;
    private final List<WorkOrderStatus> statusList = new ArrayList<>();
    /**
     * Loaded pages keyed by page index. SparseArray keeps its keys sorted, so getList yields the
     * pages in ascending order.
     */
    private final SparseArray<List<TodayWorkOrder>> orders;
    /**
     * Pages being reloaded by updateByChanged; the change listener fires only after the last of
     * them has been parsed.
     */
    private final HashSet<Integer> expiredPages;

    public static final int LIST_DATA_MODE_LIST = 0;

    /**
     * Copies the given statuses. A null list leaves the filter empty, so no status parameter is
     * sent.
     */
    public TodayWorkOrderListData(List<WorkOrderStatus> status, int pageSize){
        if (status != null) {
            statusList.addAll(status);
        }
        this.pageSize = pageSize;
        maxPageIndex = 0;
        orders = new SparseArray<>();
        expiredPages = new HashSet<>();
    }

    public TodayWorkOrderListData(){
        this((WorkOrderStatus)null, DEFAULT_PAGE_SIZE);
    }

    public TodayWorkOrderListData(WorkOrderStatus status){
        this(status, DEFAULT_PAGE_SIZE);
    }

    /**
     * Delegates with a null list, then adds the single status if one was given.
     */
    public TodayWorkOrderListData(WorkOrderStatus status, int pageSize){
        this((List<WorkOrderStatus>) null, pageSize);
        if(status != null){
            statusList.add(status);
        }
    }

    public void reset() {
        reset((WorkOrderStatus) null);
    }

    /**
     * reset() does not touch searchKeyword, so a keyword stays in effect across plain resets until
     * it is replaced here.
     */
    public void reset(String keyword) {
        reset();
        searchKeyword = keyword;
    }

    public void reset(WorkOrderStatus status) {
        reset(status, DEFAULT_PAGE_SIZE);
    }

    public void resetToday(WorkOrderStatus status) {
        reset(status, DEFAULT_TODAY_PAGE_SIZE);
    }

    public void resetToday(List<WorkOrderStatus> status) {
        reset(status, DEFAULT_TODAY_PAGE_SIZE);
    }

    /**
     * A null status becomes an empty list, meaning the request is sent without a status filter.
     */
    public synchronized void reset(WorkOrderStatus status, int pageSize) {
        List<WorkOrderStatus> sl = new ArrayList<>();
        if (status != null) {
            sl.add(status);
        }
        reset(sl, pageSize);
    }

    /**
     * Clears all pages and counters and increments paramsVersion so that in-flight responses for
     * the previous filter are ignored; status must be non-null.
     */
    public synchronized void reset(List<WorkOrderStatus> status, int pageSize) {
        orders.clear();
        expiredPages.clear();
        // refresh passes statusList itself. Clearing it before addAll would empty it, so the copy
        // is skipped when the same list instance is passed in.
        if (status != statusList) {
            statusList.clear();
            statusList.addAll(status);
        }
        this.pageSize = pageSize;
        maxPageIndex = 0;
        total = 0;
        totalPage = 0;
        dataCount = 0;
        totalCount = 0;
        paramsVersion++;
        hasRequest = false;
    }

    public void useCache(boolean enable) {
        useCache = enable;
    }

    public void setListChangedCallback(IListChanged callback) {
        mChangedCallback = callback;
    }


    public void setDataMode(int mode) {
        dataMode = mode;
    }

    public int getDataMode() {
        return dataMode;
    }

    private void performChanged() {
        if(mChangedCallback == null) return;
        Async.runOnUiThread(() -> mChangedCallback.onChange());
    }

    private void performFail(MtopException e, String traceId) {
        if(mChangedCallback == null) return;
        Async.runOnUiThread(() -> mChangedCallback.onFail(e, traceId));
    }

    /**
     * Builds a new flat list on each call. Order follows ascending page index, so a reloaded page
     * keeps its position among the others.
     */
    public synchronized List<TodayWorkOrder> getList() {

        List<TodayWorkOrder> result = new ArrayList<>();
        for (int i = 0; i < orders.size(); i++) {
            int key = orders.keyAt(i);
            result.addAll(orders.get(key));
        }
        return result;
    }

    /**
     * Stores the list as page 1 without changing maxPageIndex, totalPage or hasRequest.
     */
    public void setList(List<TodayWorkOrder> workOrderList) {
        orders.put(1, workOrderList);
        dataCount = workOrderList.size();
    }

    /**
     * Example: once page 1 reports totalPageCount 3, this returns true while maxPageIndex is 2 and
     * false once it reaches 3.
     */
    public boolean hasMore() {
        return !hasRequest || (maxPageIndex < totalPage);
    }

    public boolean hasRequest(){
        return hasRequest;
    }

    /**
     * 清空列表并重新请求第一页
     */
    public void refresh() {
        reset(statusList, pageSize);
        loadNext();
    }

    /**
     * 清空列表并重新请求第一页
     */
    public void refreshToday() {
        resetToday(statusList);
        loadNext();
    }

    /**
     * @return true if can load more, otherwise false
     */
    public synchronized boolean loadNext() {
        if (hasMore()) {
            // Requests maxPageIndex + 1, so a page that came back with no items is requested again
            // on the next call.
            loadListData(maxPageIndex + 1);
            return true;
        }
        return false;
    }

    /**
     * Called on a background thread from the callback and synchronized against reset and loadNext.
     * Only page 1 sets total, totalPage and hasRequest, and a totalPageCount of 0 keeps the
     * previous totalPage.
     */
    private synchronized void parseResult(JSONObject result, int index) {
        int total = result.getIntValue("totalCount");
        int totalPage = result.getIntValue("totalPageCount");
        if (index == 1) {
            this.total = total;
            this.totalPage = totalPage == 0 ? this.totalPage : totalPage;
            hasRequest = true;
        }
        int size = result.getIntValue("dataCount");
        this.dataCount = size;
        this.totalCount = total;
        // The old entry is removed first so that a reloaded page which now returns no items
        // disappears from the list.
        orders.remove(index);
        if (size > 0) {
            List<TodayWorkOrder> list = new ArrayList<>();
            orders.put(index, list);
            JSONArray jsonList = result.getJSONArray("dataList");
            JSONObject dataItem;
            for (int i = 0; i < jsonList.size(); i++) {
                dataItem = jsonList.getJSONObject(i);
                TodayWorkOrder order = new TodayWorkOrder(dataItem);
                order.pageIndex = index;
                list.add(order);
            }
            // maxPageIndex only grows, so reloading an earlier page does not move the paging
            // cursor back.
            if (index > maxPageIndex) {
                maxPageIndex = index;
            }
        }
        // Once this page reaches past the total, no further page exists. Example: with pageSize
        // 10, total 23 and index 3, 30 > 23, so totalPage becomes maxPageIndex (3) and hasMore
        // turns false.
        if (pageSize * index > this.total) {
            this.totalPage = maxPageIndex;
        }
        // The notification is held back while other reloaded pages are still pending. Normal loads
        // never add to expiredPages, so they notify at once.
        expiredPages.remove(index);
        if (expiredPages.size() == 0) {
            performChanged();
        }
    }

    private synchronized void releaseExpired(int index, int version) {
        if (version == paramsVersion && expiredPages.remove(index) && expiredPages.isEmpty()) {
            performChanged();
        }
    }

    private void reloadPage(int index) {
        // just to reload
        loadListData(index);
    }

    public void markExpired(String taskId) {
        changedTaskId = taskId;
    }

    /**
     * Consumes the marked task id, finds the page holding that order, and reloads that page and
     * every loaded page after it. Returns false if nothing was marked or if the order is not among
     * the loaded pages.
     */
    public synchronized boolean updateByChanged() {
        String taskId = changedTaskId;
        changedTaskId = null;
        if(TextUtils.isEmpty(taskId)){
            Log.w(TAG, "nothing changed!");
            return false;
        }
        TodayWorkOrder option = findOrderById(taskId);
        if (option == null) {
            Log.e(TAG, "work order not found:" + taskId);
            return false;
        }
        int pageIndex = option.pageIndex;
        for (int i = 0; i < orders.size(); i++) {
            int key = orders.keyAt(i);
            if (key >= pageIndex) {
                expiredPages.add(key);
                // 影响页重新加载
                reloadPage(key);
            }
        }
        return true;
    }

    /**
     * Linear search by identifyTaskId over every loaded page; returns null for an empty id or when
     * nothing matches.
     */
    public TodayWorkOrder findOrderById(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return null;
        }
        for (int i = 0; i < orders.size(); i++) {
            int key = orders.keyAt(i);
            List<TodayWorkOrder> list = orders.get(key);
            for (TodayWorkOrder order : list) {
                if (taskId.equals(order.identifyTaskId)) {
                    return order;
                }
            }
        }
        return null;
    }

    private void loadListData(final int pageIndex) {
        if (dataMode == LIST_DATA_MODE_LIST && statusList == null) {
            Log.e(TAG, "must specify order status!");
            return;
        }

        MMtop<MtopResultPojo<String>> mtop = new MMtop<>();
        mtop.api("mtop.supplychain.msf.identifytask.queryIdentifyTaskList")
                .needEcode(true).needSession(true)
                .useCache(useCache)
                .data("pageSize", pageSize)
                .data("currentPage", pageIndex)
                .data("pageCode", "work_card_list_cell")
                .setResultType(new TypeReference<MtopResultPojo<String>>() {
                }.getType());

        // Example: statuses whose codes are A and B send "A,B" in a non-list mode, but only "A" in
        // list mode.
        if (statusList != null && statusList.size() > 0) {
            StringBuilder statusParams = new StringBuilder();
            if (dataMode == LIST_DATA_MODE_LIST) {
                if (statusList.size() > 1) {
                    Log.e(TAG, "params error! list mode can only on status! now use first status in list");
                }
                statusParams = new StringBuilder(statusList.get(0).status());
            } else {
                for (WorkOrderStatus orderStatus : statusList) {
                    if (statusParams.length() > 0) {
                        statusParams.append(',');
                    }
                    statusParams.append(orderStatus.status());
                }
            }
            mtop.data("statusCode", statusParams);
        }

        // The keyword parameter is added only when it is non-empty, so an unsearched list sends no
        // keyword at all.
        if(!TextUtils.isEmpty(searchKeyword)){
            mtop.data("keyword", searchKeyword);
        }

        // The callback captures the page index and the current paramsVersion so its response can
        // be filed under the right page, or dropped.
        mtop.request(new OrderListMtopCallback(this, pageIndex, paramsVersion));
    }

    public int getDataCount(){
        return dataCount;
    }

    public int getTotalCount(){
        return totalCount;
    }

    /**
     * Static nested class, so it reaches the list data only through its explicit field.
     */
    private static class OrderListMtopCallback extends BaseMtopCallback<MtopResultPojo<String>> {
        private int index;
        private int version;
        private TodayWorkOrderListData listData;

        public OrderListMtopCallback(TodayWorkOrderListData data, int index, int version) {
            this.index = index;
            this.version = version;
            this.listData = data;
        }

        @Override
        public void onFinish(boolean status, MtopResultPojo<String> resultPojo, MMtop<MtopResultPojo<String>> mmTop, MtopException exception) {
            // Failures are reported before the version check, so onFail reaches the listener even
            // for a request whose filter has since been reset.
            if(!status) {
                Log.e(TAG, "request work order fail!");
                if (exception != null) {
                    exception.printStackTrace();
                }
                listData.releaseExpired(index, version);
                listData.performFail(exception, mmTop.getTraceId());
                return;
            }
            if (version != listData.paramsVersion) {
                // 参数版本已更新，丢弃之后的所有回调
                Log.w(TAG, "params version changed, ignore callback!");
                return;
            }
            String vv = resultPojo.getResult();
            // Parsing moves to a background thread; parseResult then posts the change notification
            // back to the UI thread.
            Async.runOnBgThread(()->{
                JSONObject result = JSONHelper.parseJSONObject(vv);
                if(result != null){
                    synchronized (listData) {
                        if (version == listData.paramsVersion) {
                            listData.parseResult(result, index);
                        }
                    }
                } else {
                    Log.e(TAG, "parse Result fail, json is null");
                    listData.releaseExpired(index, version);
                }
            });
        }
    }

    public interface IListChanged {
        void onChange();
        void onFail(MtopException e, String traceId);
    }

    /**
     * Item identity is decided by equals, and content equality by areContentTheSame on
     * TodayWorkOrder.
     */
    public static class BaseTodayWorkOrderDiffCallback extends DiffUtil.ItemCallback<TodayWorkOrder>{

        @Override
        public boolean areItemsTheSame(@NonNull TodayWorkOrder oldItem, @NonNull TodayWorkOrder newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(@NonNull TodayWorkOrder oldItem, @NonNull TodayWorkOrder newItem) {
            return oldItem.areContentTheSame(newItem);
        }
    }
}
