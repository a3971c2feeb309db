/*
 * Keeps a paged list of assistant work orders in memory, together with the filters for the next
 * query (statuses, keyword, deadline, tags) and counters for paging and totals. The reset
 * overloads clear every page and counter and increment paramsVersion, so each one starts a new
 * query. hasMore then decides whether loadNext asks loadListData for page maxPageIndex + 1. The
 * perform* helpers pass results and failures to an IListChanged callback on the UI thread. getList
 * joins the stored pages into one flat list.
 *
 * Keeps a paged list of assistant work orders, requesting pages through MMtop and caching each
 * page's orders under its page number. loadListData builds the request from the filter fields and
 * dataMode. OrderListMtopCallback then sends failures to performFail, drops replies whose params
 * version is out of date, and parses good replies on a background thread via parseResult. A
 * changed order is first marked by task id with markExpired. isNeedUpdate or updateByChanged then
 * consume that id, find the order in the cached pages, and reload its page or every cached page
 * from it onward.
 */
package com.tmall.mmaster2.assistant.schema.bean;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.recyclerview.widget.DiffUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.eclipsesource.v8.V8;
import com.tmall.mmaster2.assistant.bean.AssistantOrderStatusTag;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.home.model.MsfThemeConfigStyle;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.mtop.BaseMtopCallback;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.mbase.mtop.MtopResultPojo;
import com.tmall.mmaster2.mbase.thread.Async;
import com.tmall.mmaster2.mbase.utils.JSONHelper;
import com.tmall.mmaster2.model.order.WorkOrderStatus;
import com.tmall.mmaster2.schema.bean.SchemaWorkOrderListData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class AssistantWorkOrderListData {

    private static final String TAG = "AssistantWorkOrderListData";

    /**
     * Static, so every instance shares the same V8 reference.
     */
    public static V8 v8;

    public static final int LIST_DATA_MODE_LIST = 0;//列表
    public static final int LIST_DATA_MODE_SEARCH = 1;//搜索
    public static final int LIST_DATA_MODE_ANOMALY = 2;//异常列表

    private static final int DEFAULT_PAGE_SIZE = 20;
    private static final int DEFAULT_TODAY_PAGE_SIZE = 100;


    private IListChanged mChangedCallback;

    /**
     * Pages keyed by page index; SparseArray keeps its keys sorted, so getList adds pages in page
     * order.
     */
    private final SparseArray<List<AssistantWorkOrder>> orders;
    private final HashSet<Integer> expiredPages; // 过期的分页数据

    private int pageSize;//分页大小
    private int maxPageIndex = 0;//最大分页索引
    private int total = 0;//工单总数
    private int totalPage = 0; //总页数
    private int dataCount = 0;//工单列表当前数量
    private int dataMode = LIST_DATA_MODE_LIST;//数据模式
    /**
     * Volatile so that other threads see the increment made by each reset.
     */
    private volatile int paramsVersion = 0;
    /**
     * Stays false until a request is made, and while it is false hasMore returns true, so the
     * first loadNext after a reset always runs.
     */
    private boolean hasRequest = false;
    private String pageCode;
    private String jsContent;
    private String searchKeyword;
    private boolean useCache;
    private AssistantWorkOrder changeAssistantWorkOrder;
    private String changedTaskId;

    private final List<WorkOrderStatus> statusList = new ArrayList<>();

    /**
     * Copies the given statuses into the final statusList; a null list leaves the filter empty.
     */
    public AssistantWorkOrderListData(List<WorkOrderStatus> statusList, int pageSize) {
        if (statusList != null) {
            this.statusList.addAll(statusList);
        }
        this.pageSize = pageSize;
        maxPageIndex = 0;
        orders = new SparseArray<>();
        expiredPages = new HashSet<>();
    }

    public AssistantWorkOrderListData() {
        this((WorkOrderStatus) null, DEFAULT_PAGE_SIZE);
    }

    public AssistantWorkOrderListData(WorkOrderStatus status) {
        this(status, DEFAULT_PAGE_SIZE);
    }

    /**
     * The cast picks the list constructor; a null status leaves the filter empty.
     */
    public AssistantWorkOrderListData(WorkOrderStatus status, int pageSize) {
        this((List<WorkOrderStatus>) null, pageSize);
        if (status != null) {
            this.statusList.add(status);
        }
    }


    public void reset() {
        reset((WorkOrderStatus) null);
    }

    /**
     * reset() never touches searchKeyword, so the keyword is set afterwards to replace the old
     * one; reset() alone keeps the previous keyword.
     */
    public void reset(String keyword) {
        reset();
        searchKeyword = keyword;
    }

    public void reset(WorkOrderStatus status) {
        reset(status, DEFAULT_PAGE_SIZE);
    }

    private Integer recourseStatus;

    public void setRecourseStatus(Integer recourseStatus) {
        this.recourseStatus = recourseStatus;
    }

    private String statusTags;

    public void setStatusTags(String statusTags) {
        this.statusTags = statusTags;
    }

    private boolean isCloseMore;

    /**
     * No reset clears this flag, so once it is set hasMore is false after the first request of
     * every later query.
     */
    public void closeLoadMore() {
        isCloseMore = true;
    }

    public void resetNormal(List<WorkOrderStatus> status) {
        reset(status, DEFAULT_PAGE_SIZE);
    }

    public synchronized void reset(WorkOrderStatus status, int pageSize) {
        List<WorkOrderStatus> list = new ArrayList<>();
        if (status != null) {
            list.add(status);
        }
        reset(list, pageSize);
    }

    /**
     * status must not be null, or addAll throws after the pages are already cleared. The identity
     * check matters because refreshNormal passes statusList itself, and clearing it before addAll
     * would empty the filter.
     */
    public synchronized void reset(List<WorkOrderStatus> status, int pageSize) {
        orders.clear();
        expiredPages.clear();
        if (status != statusList) {
            statusList.clear();
            statusList.addAll(status);
        }
        this.pageSize = pageSize;
        this.maxPageIndex = 0;
        this.total = 0;
        this.totalPage = 0;
        this.dataCount = 0;
        this.paramsVersion++;
        this.hasRequest = false;
    }

    private String deadLineDateEnd;

    public void setDeadLineDateEnd(String deadLineDateEnd) {
        this.deadLineDateEnd = deadLineDateEnd;
    }

    public String getDeadLineDateEnd() {
        return deadLineDateEnd;
    }

    public void useCache(boolean useCache) {
        this.useCache = useCache;
    }


    public void setListChangedCallback(IListChanged callback) {
        mChangedCallback = callback;
    }

    /**
     * @param pageCode  项目编码
     * @param jsContent js插件内容
     */
    public void init(String pageCode, String jsContent) {
        this.pageCode = pageCode;
        this.jsContent = jsContent;
        // The color is replaced only when the config has a non-empty one; otherwise the previous
        // themeColor is kept.
        MsfConfigInfoBean msfThemeConfig = MsfThemeConfigStyle.getInstance().getMsfThemeConfig();
        if (msfThemeConfig != null && !TextUtils.isEmpty(msfThemeConfig.themeColor)) {
            this.themeColor = msfThemeConfig.themeColor;
        }
    }


    private String themeColor;

    public String getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public void setDataMode(int mode) {
        dataMode = mode;
    }

    public int getDataMode() {
        return dataMode;
    }

    /**
     * Every callback is posted to the UI thread, so a listener never runs on the thread that
     * loaded the data.
     */
    private void performChanged(boolean isOnRefresh) {
        if (mChangedCallback != null) {
            Async.runOnUiThread(() -> mChangedCallback.onChange(isOnRefresh));
        }
    }

    private void performForceRefresh() {
        if (mChangedCallback != null) {
            Async.runOnUiThread(() -> mChangedCallback.onForceRefresh());
        }
    }

    /**
     * A pending changed order is dropped only when it belongs to the page that failed; with no
     * callback set, neither this nor the failure report happens.
     */
    private void performFail(MtopException exception, String traceId, int currentPage) {
        if (mChangedCallback != null) {
            if (changeAssistantWorkOrder != null) {
                if (changeAssistantWorkOrder.pageIndex == currentPage) {
                    changeAssistantWorkOrder = null;
                }
            }
            Async.runOnUiThread(() -> mChangedCallback.onFail(exception, traceId));
        }
    }

    private void performShowCount(List<WorkOrderStatus> statusList, int count) {
        if (mChangedCallback != null) {
            Async.runOnUiThread(() -> mChangedCallback.onShowCount(statusList, count));
        }
    }

    /**
     * Builds a new list on each call. For example, pages 1 and 2 holding 20 orders each give 40
     * orders, with page 1 first.
     */
    public synchronized List<AssistantWorkOrder> getList() {
        List<AssistantWorkOrder> list = new ArrayList<>();
        if (orders.size() > 0) {
            for (int i = 0; i < orders.size(); i++) {
                try {
                    int key = orders.keyAt(i);
                    List<AssistantWorkOrder> listTemp = orders.get(key);
                    if (listTemp != null && listTemp.size() > 0) {
                        list.addAll(listTemp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return list;
    }

    /**
     * Replaces page 1 and sets dataCount to that page's size, without changing maxPageIndex or
     * totalPage; null data throws.
     */
    public void setList(List<AssistantWorkOrder> data) {
        orders.put(1, data);
        this.dataCount = data.size();
    }


    /**
     * Once a request has been made, with maxPageIndex 2 and totalPage 3 this returns true; with 3
     * and 3 it returns false.
     */
    public boolean hasMore() {
        return !hasRequest || (!isCloseMore && maxPageIndex < totalPage);
    }

    public boolean hasRequest() {
        return this.hasRequest;
    }

    /**
     * 分页数据
     */
    public void refresh() {
        // Reloads page 1 without a reset and without checking hasMore.
        loadListData(1, true);
    }

    /**
     * Passing statusList itself keeps the current filters; after the reset hasRequest is false, so
     * loadNext loads page 1.
     */
    public void refreshNormal() {
        resetNormal(statusList);
        loadNext(false);
    }

    /**
     * Synchronized like reset, so the page read here cannot change partway through a reset.
     */
    public synchronized boolean loadNext(boolean isOnRefresh) {
        if (hasMore()) {
            loadListData(maxPageIndex + 1, isOnRefresh);
            return true;
        }
        return false;
    }

    /**
     * Reloads always pass isUpForRefresh as false, so the callback parses them as plain page
     * loads.
     */
    private void reloadPage(int page) {
        loadListData(page, false);
    }


    /**
     * Only records the id; nothing reloads until isNeedUpdate or updateByChanged runs, and a
     * second mark before then replaces the first.
     */
    public void markExpired(String taskId) {
        this.changedTaskId = taskId;
    }

    /**
     * 根据markExpired的标记判断是否需要更新，并记录发生变更的工单
     */
    public boolean isNeedUpdate() {
        String changed = changedTaskId;
        // Cleared before any check, so each mark is consumed exactly once, even when the order is
        // not found.
        changedTaskId = null;
        if (TextUtils.isEmpty(changed)) {
            Log.w("AssistantWorkOrderListData", "nothing changed!");
            return false;
        }
        AssistantWorkOrder order = findOrderById(changed);
        if (order == null) {
            Log.e("AssistantWorkOrderListData", "work order not found:" + changed);
            return false;
        }
        // Kept for reLoadChangeOrder, which reloads this order's page.
        changeAssistantWorkOrder = order;
        return true;
    }


    public void reLoadChangeOrder() {
        // The field is never cleared here, so repeated calls reload the same page until
        // isNeedUpdate finds another order.
        AssistantWorkOrder changeAssistantWorkOrder = this.changeAssistantWorkOrder;
        if (changeAssistantWorkOrder != null) {
            reloadPage(changeAssistantWorkOrder.pageIndex);
        }
    }


    public synchronized boolean updateByChanged() {
        String changed = changedTaskId;
        changedTaskId = null;
        if (TextUtils.isEmpty(changed)) {
            Log.w("AssistantWorkOrderListData", "nothing changed!");
            return false;
        }
        AssistantWorkOrder order = findOrderById(changed);
        if (order == null) {
            Log.e("AssistantWorkOrderListData", "work order not found:" + changed);
            return false;
        }
        int page = order.pageIndex;
        //发生变化的order页面在变化页面之前，不用刷新
        for (int i = 0; i < orders.size(); i++) {
            int pageNum = orders.keyAt(i);
            // Example: with pages 1, 2 and 3 cached and the changed order on page 2, pages 2 and 3
            // are marked expired and reloaded while page 1 stays as is.
            if (pageNum >= page) {
                expiredPages.add(pageNum);
                reloadPage(pageNum);
            }
        }
        return true;
    }


    /**
     * Returns the first order whose identifyTaskId matches, searching from the lowest cached page.
     * Returns null for an empty id or when no cached page holds the id.
     */
    public AssistantWorkOrder findOrderById(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return null;
        }
        //遍历内存中的order寻找
        for (int i = 0; i < orders.size(); i++) {
            int pageIndex = orders.keyAt(i);
            List<AssistantWorkOrder> pageOrders = orders.get(pageIndex);
            for (AssistantWorkOrder workOrder : pageOrders) {
                if (taskId.equals(workOrder.identifyTaskId)) {
                    return workOrder;
                }
            }
        }
        return null;
    }

    private void loadListData(int page, boolean isUpForRefresh) {
        if (dataMode == 0 && statusList == null) {
            Log.e("AssistantWorkOrderListData", "must specify order status!");
            return;
        }
        // The workcard query is the default, so a dataMode outside 0 to 2 still uses it.
        String api = "mtop.supplychain.msf.supply.workcard.schemaPageQueryWorkcards";
        switch (dataMode) {
            case 0:
            case 1:
                api = "mtop.supplychain.msf.supply.workcard.schemaPageQueryWorkcards";
                break;
            case 2:
                api = "mtop.supplychain.msf.supply.anomaly.pageQueryAnomaly";
                break;
        }
        MMtop<MtopResultPojo<String>> mtop = new MMtop<>();
        mtop.api(api)
                .needEcode(true).needSession(true).useCache(useCache)
                .data("pageSize", pageSize).data("currentPage", page);
        mtop.setResultType(new TypeReference<MtopResultPojo<String>>() {
        }.getType());
        // Statuses are sent only outside the anomaly mode and only when at least one is set.
        if (dataMode != 2 && statusList != null && statusList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            if (dataMode == 0) {
                if (statusList.size() > 1) {
                    Log.e("AssistantWorkOrderListData", "params error! list mode can only on status! now use first status in list");
                }
                // Mode 0 sends just the first status: for a list A, B it logs the error and sends
                // "A".
                sb = new StringBuilder(statusList.get(0).status());
            } else {
                // Mode 1 joins all statuses with commas, so A, B becomes "A,B".
                for (WorkOrderStatus status : statusList) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(status.status());
                }
            }
            //工单数据分析特殊处理
            if (TextUtils.equals(statusTags, AssistantOrderStatusTag.serviceTagAnalysis.toString())) {
                mtop.data(AssistantOrderStatusTag.serviceTagAnalysis.toString(), sb);
            } else if (TextUtils.equals(statusTags, AssistantOrderStatusTag.scenesStatus.toString())) {
                mtop.data(AssistantOrderStatusTag.scenesStatus.toString(), sb);
            } else {
                mtop.data("scenesQueryStatus", sb);
            }

        }
        if (recourseStatus != null) {
            mtop.data("recourseStatus", recourseStatus);
        }
        if (!TextUtils.isEmpty(searchKeyword)) {
            mtop.data("searchKey", searchKeyword);
        }
        // One deadline value fills three date fields and turns on msfTodoFlag.
        if (!TextUtils.isEmpty(deadLineDateEnd)) {
            mtop.data("nextContactDate", deadLineDateEnd);
            mtop.data("signInDate", deadLineDateEnd);
            mtop.data("reserveDate", deadLineDateEnd);
            mtop.data("msfTodoFlag", "true");
        }
        // The callback captures the current paramsVersion, so any parameter change made before the
        // reply arrives makes it stale.
        mtop.request(new OrderListMtopCallback(this, dataMode, page, isUpForRefresh, paramsVersion));
    }

    public int getDataCount() {
        return dataCount;
    }

    public int getTotalCount() {
        return total;
    }

    /**
     * Parses one page of work cards. The schema script is loaded into the V8 runtime once, and
     * each card is rendered by its render(pageCode, card json) into the content the row draws; a
     * card it can't render is left out. Page 1 also reports the total through onShowCount. When
     * the page holding the changed order comes back without it, the order has left this list and
     * the pages after it have shifted, so the listener is asked for a full refresh.
     */
    private synchronized void parseResult(JSONObject result, int pageIndex, boolean isOnRefresh) {
        Log.i(TAG, "isOnRefresh=" + isOnRefresh + ";currentPage=" + pageIndex);
        if (v8 == null || v8.isReleased()) {
            try {
                v8 = V8.createV8Runtime();
                v8.executeVoidScript(jsContent);
            } catch (RuntimeException e) {
                Log.e(TAG, "load schema js fail:" + e.getMessage());
                if (v8 != null && !v8.isReleased()) {
                    v8.release();
                }
                v8 = null;
                performFail(null, null, pageIndex);
                return;
            }
        }
        if (isOnRefresh) {
            // The old list stays visible until the refreshed page 1 arrives.
            reset(statusList, pageSize);
        }
        int total = result.getIntValue("totalCount");
        int totalPage = result.getIntValue("totalPageCount");
        if (pageIndex == 1) {
            this.total = total;
            this.totalPage = totalPage != 0 ? totalPage : this.totalPage;
            hasRequest = true;
            performShowCount(new ArrayList<>(statusList), total);
        }
        dataCount = result.getIntValue("dataCount");
        orders.remove(pageIndex);
        JSONArray array = result.getJSONArray("dataList");
        if (array != null && array.size() > 0) {
            List<AssistantWorkOrder> list = new ArrayList<>();
            orders.put(pageIndex, list);
            for (int i = 0; i < array.size(); i++) {
                JSONObject card = array.getJSONObject(i);
                String content = card == null ? null : SchemaWorkOrderListData.render(v8, pageCode, JSONObject.toJSONString(card));
                if (content != null) {
                    AssistantWorkOrder order = new AssistantWorkOrder(card, content, statusList);
                    order.pageIndex = pageIndex;
                    order.themeColor = themeColor;
                    list.add(order);
                }
            }
        }
        if (pageIndex > this.maxPageIndex) {
            this.maxPageIndex = pageIndex;
        }
        if (pageSize * pageIndex >= this.total) {
            this.totalPage = this.maxPageIndex;
        }
        expiredPages.remove(pageIndex);
        if (changeAssistantWorkOrder != null && changeAssistantWorkOrder.pageIndex == pageIndex) {
            boolean stayed = orders.get(pageIndex) != null && orders.get(pageIndex).contains(changeAssistantWorkOrder);
            changeAssistantWorkOrder = null;
            if (!stayed) {
                performForceRefresh();
                return;
            }
        }
        if (expiredPages.size() == 0) {
            performChanged(isOnRefresh);
        }
    }

    private synchronized void releaseExpired(int index, int version) {
        if (version == paramsVersion && expiredPages.remove(index) && expiredPages.isEmpty()) {
            performChanged(false);
        }
    }

    /**
     * Static nested class holding an explicit reference to the list data. It carries the page
     * index, mode, refresh flag and params version from the moment the request was made.
     */
    private static class OrderListMtopCallback extends BaseMtopCallback<MtopResultPojo<String>> {

        private int index;
        private int dataMode;
        private int version;
        private AssistantWorkOrderListData listData;
        boolean isOnRefresh;

        public OrderListMtopCallback(AssistantWorkOrderListData listData, int dataMode, int index, boolean refresh, int version) {
            this.dataMode = dataMode;
            this.index = index;
            this.version = version;
            this.isOnRefresh = refresh;
            this.listData = listData;
        }

        @Override
        public void onFinish(boolean success, MtopResultPojo<String> res, MMtop<MtopResultPojo<String>> mtop, MtopException exception) {
            // The failure path runs before the version check, so a failure is always passed to
            // performFail with its trace id and page, even for an out-of-date request.
            if (!success) {
                Log.e("AssistantWorkOrderListData", "request work order fail!");
                if (null != exception) {
                    exception.printStackTrace();
                }
                listData.releaseExpired(index, version);
                listData.performFail(exception, mtop.getTraceId(), index);
                return;
            }
            // A successful but stale reply is logged and dropped without parsing.
            if (version != listData.paramsVersion) {
                Log.w("AssistantWorkOrderListData", "params version changed, ignore callback!");
                return;
            }
            String json = res.getResult();
            // Parsing and parseResult run on a background thread; if the JSON cannot be parsed, an
            // error is logged and the page is released like a failed one.
            Async.runOnBgThread(() -> {
                JSONObject jsonObject = JSONHelper.parseJSONObject(json);
                if (jsonObject != null) {
                    synchronized (listData) {
                        if (version != listData.paramsVersion) {
                            Log.w("AssistantWorkOrderListData", "params version changed, ignore callback!");
                            return;
                        }
                        listData.parseResult(jsonObject, index, isOnRefresh);
                    }
                } else {
                    Log.e("AssistantWorkOrderListData", "parse Result fail, json is null");
                    listData.releaseExpired(index, version);
                }
            });
        }
    }


    /**
     * Two items count as the same work order when equals holds, and as unchanged when
     * areContentTheSame holds, for DiffUtil's list updates.
     */
    public static class BaseWorkOrderDiffCallback extends DiffUtil.ItemCallback<AssistantWorkOrder> {

        @Override
        public boolean areItemsTheSame(AssistantWorkOrder oldItem, AssistantWorkOrder newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(AssistantWorkOrder oldItem, AssistantWorkOrder newItem) {
            return oldItem.areContentTheSame(newItem);
        }
    }


    public interface IListChanged {
        void onChange(boolean isOnRefresh);

        void onFail(MtopException exception, String traceId);

        void onForceRefresh();

        void onShowCount(List<WorkOrderStatus> statusList, int count);
    }

}
