/*
 * Keeps a paged list of assistant work orders in memory, together with the filters for the next
 * query (statuses, keyword, deadline, tags) and counters for paging and totals. The reset
 * overloads clear every page and counter and increment paramsVersion, so each one starts a new
 * query. hasMore then decides whether loadNext asks loadListData for page maxPageIndex + 1. The
 * perform* helpers pass results and failures to an IListChanged callback on the UI thread. getList
 * joins the stored pages into one flat list.
 */
package com.tmall.mmaster2.assistant.schema.bean;

import android.text.TextUtils;
import android.util.SparseArray;
import com.eclipsesource.v8.V8;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.home.model.MsfThemeConfigStyle;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.mbase.thread.Async;
import com.tmall.mmaster2.model.order.WorkOrderStatus;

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
    public List<AssistantWorkOrder> getList() {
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

    public interface IListChanged {
        void onChange(boolean isOnRefresh);

        void onFail(MtopException exception, String traceId);

        void onForceRefresh();

        void onShowCount(List<WorkOrderStatus> statusList, int count);
    }

}
