/*
 * Holds a paged list of workers for one service store. loadNext and refresh send page queries, and
 * each reply is parsed on a background thread into a per-page list inside a SparseArray. The
 * registered IListChanged listener is then told on the UI thread. Every reset bumps paramsVersion,
 * and successful replies carrying an older version are dropped, so answers sent before a store,
 * keyword or refresh change never mix into current pages. getList flattens the pages for display,
 * and BaseWorkerDiffCallback compares workers for a RecyclerView diff.
 */
package com.tmall.mmaster2.assistant.schema.bean;

import android.text.TextUtils;
import android.util.SparseArray;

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
import com.tmall.mmaster2.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class AssistantWorkerListData {
    public static final int LIST_DATA_MODE_LIST = 0;
    public static final int LIST_DATA_MODE_SEARCH = 1;
    /**
     * Maps page number to the workers parsed for that page. SparseArray keeps keys sorted, so
     * iterating by position visits pages in ascending order.
     */
    private final SparseArray<List<AssistantWorker>> orders;
    /**
     * Pages still awaiting a reload. parseResult notifies the listener only when this set is
     * empty.
     */
    private final HashSet<Integer> expiredPages;
    private int pageSize;
    /**
     * Highest page parsed so far; loadNext requests the page after it.
     */
    private int maxPageIndex = 0;
    private int total = 0;
    /**
     * Taken from page 1 only, then lowered to maxPageIndex when a page reaches past the total.
     */
    private int totalPage = 0;
    /**
     * Item count reported by the most recent parsed page or setList, not a sum across pages.
     */
    private int dataCount = 0;
    private IListChanged mChangedCallback;
    private static final String TAG = "AssistantWorkerListData";

    private static final int DEFAULT_PAGE_SIZE = 20;
    private String serviceStoreId;
    private int dataMode = LIST_DATA_MODE_LIST;
    private boolean useCache;
    private String changedTaskId;
    private String searchKeyword;
    /**
     * Read without the lock in the reply callback, hence volatile, so the stale-reply check sees
     * the latest reset.
     */
    private volatile int paramsVersion = 0;
    private boolean isCloseMore;
    /**
     * False until page 1 is parsed. While false, hasMore is true, so the first loadNext always
     * sends a request.
     */
    private boolean hasRequest = false;
    private String themeColor;
    private AssistantWorkOrder changeAssistantWorkOrder;

    /**
     * 协助模式的分页
     *
     * @param serviceStoreId storeId
     * @param pageSize       每页大小
     */
    public AssistantWorkerListData(String serviceStoreId, int pageSize) {
        this.serviceStoreId = serviceStoreId;
        this.pageSize = pageSize;
        this.maxPageIndex = 0;
        orders = new SparseArray<>();
        expiredPages = new HashSet<>();
    }

    /**
     * No store id is set, so loadListData sends nothing until setServiceStoreId provides one.
     */
    public AssistantWorkerListData() {
        this(null, DEFAULT_PAGE_SIZE);
    }

    /**
     * default list mode
     *
     * @param serviceStoreId
     */
    public AssistantWorkerListData(String serviceStoreId) {
        this(serviceStoreId, DEFAULT_PAGE_SIZE);
    }

    /**
     * 进入搜索模式
     */
    public void reset(String searchKey) {
        // Clears pages and bumps the version before storing the keyword, so the next load filters
        // by it. A null or empty keyword removes the filter, and plain reset() keeps the previous
        // keyword.
        reset();
        this.searchKeyword = searchKey;
    }

    /**
     * 关闭加载更多
     */
    public void closeLoadMore() {
        // Once set, hasMore is false after page 1 is answered. reset does not clear this flag; it
        // only makes hasMore true again until the next page 1 arrives.
        this.isCloseMore = true;
    }

    /**
     * Drops every page and counter and bumps paramsVersion, so successful replies to requests sent
     * before this call are ignored.
     */
    public synchronized void reset() {
        orders.clear();
        expiredPages.clear();
        maxPageIndex = 0;
        total = 0;
        totalPage = 0;
        dataCount = 0;
        paramsVersion++;
        hasRequest = false;
    }

    public void setServiceStoreId(String serviceStoreId) {
        this.serviceStoreId = serviceStoreId;
    }


    public void useCache(boolean useCache) {
        this.useCache = useCache;
    }

    public void setListChangedCallback(IListChanged callback) {
        this.mChangedCallback = callback;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public void setDataMode(int dataMode) {
        this.dataMode = dataMode;
    }

    public int getDataMode() {
        return dataMode;
    }

    /**
     * Listener calls are posted to the UI thread because parseResult runs on a background thread.
     */
    private void performChanged(boolean isOnRefresh) {
        if (mChangedCallback != null)
            Async.runOnUiThread(() -> {
                mChangedCallback.onChange(isOnRefresh);
            });
    }

    private void performForceRefresh() {
        if (mChangedCallback != null)
            Async.runOnUiThread(() -> {
                mChangedCallback.onForceRefresh();
            });
    }

    private void performFail(MtopException exception, String traceId, int pageIndex) {
        if (mChangedCallback != null)
            Async.runOnUiThread(() -> {
                mChangedCallback.onFail(exception, traceId);
            });
    }

    /**
     * Flattens pages in ascending page order and leaves out workers whose activeStatus is -1. Each
     * call returns a new list, which is empty when nothing is loaded.
     */
    public synchronized List<AssistantWorker> getList() {
        List<AssistantWorker> result = new ArrayList<>();
        if ((orders.size() > 0)) {
            for (int index = 0; index < orders.size(); index++) {
                int key = orders.keyAt(index);
                try {
                    List<AssistantWorker> assistantWorkOrderList = orders.get(key);
                    if (assistantWorkOrderList != null && assistantWorkOrderList.size() > 0) {
                        List<AssistantWorker> workers = new ArrayList<>();
                        for (AssistantWorker worker : assistantWorkOrderList) {
                            if (worker.activeStatus != -1) {
                                workers.add(worker);
                            }
                        }
                        if (workers.size() > 0) {
                            result.addAll(workers);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Stores the list as page 1, replacing any page 1. maxPageIndex, totalPage and the other pages
     * are untouched, and the list must not be null.
     */
    public void setList(List<AssistantWorker> list) {
            this.orders.put(1, list);
            this.dataCount = list.size();
    }

    public boolean hasMore() {
        // For example, with totalPage 3, after pages 1 and 2 maxPageIndex is 2, so more remain;
        // after page 3 loading stops.
        return !hasRequest || (!isCloseMore && maxPageIndex < totalPage);
    }

    public boolean hasRequest() {
        return hasRequest;
    }

    /**
     * Requests page 1 with isOnRefresh set. The current pages stay visible until the reply
     * arrives, when parseResult resets everything before storing the new page.
     */
    public void refresh() {
        loadListData(1, true);
    }

    public synchronized boolean loadNext(boolean isOnRefresh) {

        if (hasMore()) {
            // Returns true whenever a request was attempted, even if loadListData returns early
            // for a missing store id.
            loadListData(maxPageIndex + 1, isOnRefresh);
            return true;
        }
        return false;
    }

    synchronized private void parseResult(JSONObject result, int pageIndex, boolean isOnRefresh) {
        Log.i(TAG, "isOnRefresh=" + isOnRefresh + ";currentPage=" + pageIndex);
        if (isOnRefresh) {
            // Resetting at reply time keeps the old list visible during a refresh. It also bumps
            // the version, so later replies to older pages are dropped.
            reset();
        }

        int total = result.getIntValue("totalCount");
        int totalPage = result.getIntValue("totalPageCount");

        // Totals are trusted only from page 1, and a zero totalPageCount keeps the previous value.
        if (pageIndex == 1) {
            this.total = total;
            this.totalPage = totalPage != 0 ? totalPage : this.totalPage;
            hasRequest = true;
        }
        dataCount = result.getIntValue("dataCount");

        // Removing first means a reply with dataCount 0 leaves the page absent rather than stored
        // as an empty list.
        orders.remove(pageIndex);
        List<AssistantWorker> list = new ArrayList<>();

        // A positive dataCount is taken to mean dataList is present. Elements that fail to parse
        // are skipped, so a page can hold fewer workers than dataCount.
        if (dataCount > 0) {
            orders.put(pageIndex, list);
            JSONArray array = result.getJSONArray("dataList");
            for (int index = 0; index < array.size(); index++) {
                JSONObject workOrderCard = array.getJSONObject(index);
                if (workOrderCard != null) {
                    JSONObject workcardVO = workOrderCard.getJSONObject("workcardVO");
                    if (workcardVO != null) {
                        String bizCode = workcardVO.getString("bizCode");
                    }
                }

                // Round-trips each element through a JSON string so JSONHelper maps it onto
                // AssistantWorker. The page number is stamped on the worker for later page
                // reloads.
                AssistantWorker assistantWorkOrder = JSONHelper.parse(JSONObject.toJSONString(workOrderCard), AssistantWorker.class);
                if (assistantWorkOrder != null) {
                    assistantWorkOrder.pageIndex = pageIndex;
                    list.add(assistantWorkOrder);
                }

            }
        }


        if (pageIndex > this.maxPageIndex)
            this.maxPageIndex = pageIndex;

        // Caps paging once this page reaches past the total. With pageSize 20 and total 45, page 3
        // gives 60 > 45, so totalPage becomes 3 and hasMore turns false; a total of 0 ends paging
        // after page 1.
        if (pageSize * pageIndex > this.total) {
            this.totalPage = this.maxPageIndex;
        }

        expiredPages.remove(pageIndex);

        // Waiting for an empty expired set means a batch of page reloads produces a single
        // notification.
        if (expiredPages.size() == 0) {
            performChanged(isOnRefresh);
        }
    }

    /**
     * Reloads one page in place without a reset, so the other pages stay as they are.
     */
    private void reloadPage(int pageIndex) {
        loadListData(pageIndex, false);
    }


    public void markExpired(String changedTaskId) {
        this.changedTaskId = changedTaskId;
    }

    public void reLoadChangeOrder() {
        if (changeAssistantWorkOrder != null) {
            reloadPage(changeAssistantWorkOrder.pageIndex);
        }
    }

    private void loadListData(int pageIndex, boolean isOnRefresh) {
        // Without a store id nothing is sent and no listener method is called, so the caller never
        // gets a reply.
        if (TextUtils.isEmpty(serviceStoreId)) {
            Log.e(TAG, "must specify serviceStoreId!");
            return;
        }
        MMtop<MtopResultPojo<String>> mtop = new MMtop<>();
        mtop.api("mtop.supplychain.msf.supply.workcard.pagequeryworkers")
                .needEcode(true)
                .needSession(true)
                .useCache(useCache)
                .data("pageSize", pageSize)
                .data("currentPage", pageIndex)
                .data("serviceStoreId", serviceStoreId)
                .setResultType(new TypeReference<MtopResultPojo<String>>() {
                }.getType());

        if (!TextUtils.isEmpty(searchKeyword)) {
            // A keyword that Utils.isNumeric accepts is sent as workerMobile; any other keyword is
            // sent as workerName.
            if (Utils.isNumeric(searchKeyword)) {
                mtop.data("workerMobile", searchKeyword);
            } else {
                mtop.data("workerName", searchKeyword);
            }
        }

        // The callback captures the current paramsVersion, so its reply can be checked against the
        // state it was sent for.
        mtop.request(new WorkerListMtopCallback(this, this.dataMode, pageIndex, isOnRefresh, paramsVersion));
    }

    public int getDataCount() {
        return dataCount;
    }

    public int getTotalCount() {
        return total;
    }

    public interface IListChanged {
        void onChange(boolean isOnRefresh);

        void onForceRefresh();

        void onFail(MtopException exception, String traceId);
    }

    /**
     * Static, with explicit fields, so each in-flight request carries its own page index, refresh
     * flag and version.
     */
    private static class WorkerListMtopCallback extends BaseMtopCallback<MtopResultPojo<String>> {
        private int dataMode;
        private int version;
        private int index;
        boolean isOnRefresh;
        private AssistantWorkerListData listData;

        public WorkerListMtopCallback(AssistantWorkerListData listData, int dataMode, int index, boolean isOnRefresh, int version) {
            this.dataMode = dataMode;
            this.index = index;
            this.version = version;
            this.isOnRefresh = isOnRefresh;
            this.listData = listData;
        }

        @Override
        public void onFinish(boolean success, MtopResultPojo<String> pojo, MMtop<MtopResultPojo<String>> request, MtopException exception) {
            // Failures reach the listener without a version check and leave the list state
            // unchanged.
            if (!success) {
                Log.e(TAG, "request work order fail!");
                if (exception != null)
                    exception.printStackTrace();

                listData.performFail(exception, request.getTraceId(), index);
                return;
            }

            // A reset since sending makes this reply stale; dropping it keeps old pages out of the
            // new list.
            if (version != listData.paramsVersion) {
                Log.w(TAG, "params version changed, ignore callback!");
                return;
            }

            String jsonResult = pojo.getResult();

            // Parsing runs off the callback thread. A body that is not a JSON object is only
            // logged, and the listener is not called.
            Async.runOnBgThread(() -> {
                JSONObject jsonObject = JSONHelper.parseJSONObject(jsonResult);
                if (jsonObject != null) {
                    synchronized (listData) {
                        if (version == listData.paramsVersion) {
                            listData.parseResult(jsonObject, index, isOnRefresh);
                        }
                    }
                } else {
                    Log.e(TAG, "parse Result fail, json is null");
                }
            });
        }
    }

    /**
     * Items match by workerId and need redrawing when id, checked flag or dispatch type differ.
     */
    public static class BaseWorkerDiffCallback extends DiffUtil.ItemCallback<AssistantWorker> {

        public BaseWorkerDiffCallback() {
        }

        @Override
        public boolean areItemsTheSame(AssistantWorker oldItem, AssistantWorker newItem) {

            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(AssistantWorker oldItem, AssistantWorker newItem) {

            return oldItem.areContentTheSame(newItem);
        }
    }
}
