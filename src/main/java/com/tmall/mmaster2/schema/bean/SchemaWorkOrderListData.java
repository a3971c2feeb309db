/*
 * Keeps a paged list of the worker's work orders for the schema-rendered lists: pages requested
 * through MMtop (identifyTask.queryList for the list and abnormal modes, identifytask.search for
 * search), cached under their page number, and each order drawn from the content the schema
 * script renders for it. Every reset clears the pages and bumps paramsVersion, so replies to an
 * older query are dropped. A changed order is marked with markExpired; isNeedUpdate and
 * reLoadChangeOrder reload its page, updateByChanged reloads its page and every later one. All
 * listener calls are posted to the UI thread.
 */
package com.tmall.mmaster2.schema.bean;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.recyclerview.widget.DiffUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SchemaWorkOrderListData {

    private static final String TAG = "SchemaWorkOrderListData";

    public static final int LIST_DATA_MODE_LIST = 0;//列表
    public static final int LIST_DATA_MODE_SEARCH = 1;//搜索
    public static final int LIST_DATA_MODE_REVIEW = 3;//审核中 (the in-review tab sets this mode and no status)

    private static final int DEFAULT_PAGE_SIZE = 10;
    private static final int DEFAULT_TODAY_PAGE_SIZE = 100;

    private IListChanged mChangedCallback;

    private final SparseArray<List<SchemaWorkOrder>> orders;//根据页面缓存的order
    private final HashSet<Integer> expiredPages;//页面过期信息
    private final List<WorkOrderStatus> statusList = new ArrayList<>();

    private int pageSize;
    private int maxPageIndex = 0;
    private int total = 0;
    private int totalPage = 0;
    private int dataCount = 0;
    private int dataMode = LIST_DATA_MODE_LIST;
    private volatile int paramsVersion = 0;
    private boolean hasRequest = false;
    private boolean isCloseMore;
    private boolean useCache;
    private boolean todayOrder;
    private String searchKeyword;
    private String deadLineDateEnd;
    private String changedTaskId;
    private SchemaWorkOrder changeWorkOrder;

    private String pageCode;
    private String jsContent;
    private String themeColor;
    private V8 v8;

    public SchemaWorkOrderListData() {
        pageSize = DEFAULT_PAGE_SIZE;
        orders = new SparseArray<>();
        expiredPages = new HashSet<>();
    }

    /**
     * @param pageCode  项目编码
     * @param jsContent js插件内容
     */
    public void init(String pageCode, String jsContent) {
        this.pageCode = pageCode;
        this.jsContent = jsContent;
        MsfConfigInfoBean msfThemeConfig = MsfThemeConfigStyle.getInstance().getMsfThemeConfig();
        if (msfThemeConfig != null && !TextUtils.isEmpty(msfThemeConfig.themeColor)) {
            this.themeColor = msfThemeConfig.themeColor;
        }
    }

    public void setListChangedCallback(IListChanged callback) {
        mChangedCallback = callback;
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

    public void useCache(boolean useCache) {
        this.useCache = useCache;
    }

    /**
     * A today list holds all of the day's orders in one page.
     */
    public void setTodayOrder(boolean todayOrder) {
        this.todayOrder = todayOrder;
    }

    public void setDeadLineDateEnd(String deadLineDateEnd) {
        this.deadLineDateEnd = deadLineDateEnd;
    }

    public String getDeadLineDateEnd() {
        return deadLineDateEnd;
    }

    /**
     * No reset clears this flag: every later query stops after its first page.
     */
    public void closeLoadMore() {
        isCloseMore = true;
    }

    /**
     * 进入搜索模式
     */
    public void reset(String keyword) {
        reset((WorkOrderStatus) null);
        searchKeyword = keyword;
    }

    public void reset(WorkOrderStatus status) {
        reset(status, todayOrder ? DEFAULT_TODAY_PAGE_SIZE : DEFAULT_PAGE_SIZE);
    }

    public void resetToday(WorkOrderStatus status) {
        reset(status, DEFAULT_TODAY_PAGE_SIZE);
    }

    public synchronized void reset(WorkOrderStatus status, int pageSize) {
        List<WorkOrderStatus> list = new ArrayList<>();
        if (status != null) {
            list.add(status);
        }
        reset(list, pageSize);
    }

    /**
     * refresh passes statusList itself, which must not be cleared before it is copied.
     */
    public synchronized void reset(List<WorkOrderStatus> status, int pageSize) {
        orders.clear();
        expiredPages.clear();
        if (status != statusList) {
            statusList.clear();
            if (status != null) {
                statusList.addAll(status);
            }
        }
        this.pageSize = pageSize;
        this.maxPageIndex = 0;
        this.total = 0;
        this.totalPage = 0;
        this.dataCount = 0;
        this.paramsVersion++;
        this.hasRequest = false;
    }

    public void refresh() {
        reset(statusList, pageSize);
        loadNext();
    }

    public void refreshNormal() {
        reset(statusList, todayOrder ? DEFAULT_TODAY_PAGE_SIZE : DEFAULT_PAGE_SIZE);
        loadNext();
    }

    public void refreshToday() {
        reset(statusList, DEFAULT_TODAY_PAGE_SIZE);
        loadNext();
    }

    public synchronized boolean loadNext() {
        if (hasMore()) {
            loadListData(maxPageIndex + 1);
            return true;
        }
        return false;
    }

    public boolean hasMore() {
        return !hasRequest || (!isCloseMore && maxPageIndex < totalPage);
    }

    public boolean hasRequest() {
        return hasRequest;
    }

    public synchronized List<SchemaWorkOrder> getList() {
        List<SchemaWorkOrder> list = new ArrayList<>();
        for (int i = 0; i < orders.size(); i++) {
            List<SchemaWorkOrder> page = orders.valueAt(i);
            if (page != null) {
                list.addAll(page);
            }
        }
        return list;
    }

    public int getDataCount() {
        return dataCount;
    }

    public int getTotalCount() {
        return total;
    }

    public void markExpired(String taskId) {
        this.changedTaskId = taskId;
    }

    /**
     * Consumes the mark of markExpired; true when the marked order is in the list, and it is kept
     * for reLoadChangeOrder.
     */
    public boolean isNeedUpdate() {
        String changed = changedTaskId;
        changedTaskId = null;
        SchemaWorkOrder order = findOrderById(changed);
        if (order == null) {
            Log.w(TAG, "work order not found:" + changed);
            return false;
        }
        changeWorkOrder = order;
        return true;
    }

    public void reLoadChangeOrder() {
        SchemaWorkOrder order = changeWorkOrder;
        if (order != null) {
            loadListData(order.pageIndex);
        }
    }

    /**
     * Reloads the page of the marked order and every loaded page after it; the listener hears once,
     * when all of them are back.
     */
    public synchronized boolean updateByChanged() {
        String changed = changedTaskId;
        changedTaskId = null;
        SchemaWorkOrder order = findOrderById(changed);
        if (order == null) {
            Log.w(TAG, "work order not found:" + changed);
            return false;
        }
        for (int i = 0; i < orders.size(); i++) {
            int pageNum = orders.keyAt(i);
            if (pageNum >= order.pageIndex) {
                expiredPages.add(pageNum);
                loadListData(pageNum);
            }
        }
        return true;
    }

    private SchemaWorkOrder findOrderById(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return null;
        }
        for (int i = 0; i < orders.size(); i++) {
            for (SchemaWorkOrder order : orders.valueAt(i)) {
                if (taskId.equals(order.identifyTaskId)) {
                    return order;
                }
            }
        }
        return null;
    }

    /**
     * Parameters as model.data.WorkOrderListData sends them: list and abnormal modes send the
     * first status, search sends all of them joined with commas.
     */
    private void loadListData(int pageIndex) {
        String api = dataMode == LIST_DATA_MODE_SEARCH ?
                "mtop.supplychain.msf.identifytask.search" :
                "mtop.supplychain.msf.identifyTask.queryList";
        MMtop<MtopResultPojo<String>> mtop = new MMtop<>();
        mtop.api(api)
                .needEcode(true)
                .needSession(true)
                .useCache(useCache)
                .data("pageSize", pageSize)
                .data("currentPage", pageIndex)
                .setResultType(new TypeReference<MtopResultPojo<String>>() {
                }.getType());
        if (dataMode == LIST_DATA_MODE_REVIEW) {
            mtop.data("statusCode", WorkOrderStatus.InReview.status());
        } else if (statusList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            if (dataMode != LIST_DATA_MODE_SEARCH) {
                sb.append(statusList.get(0).status());
            } else {
                for (WorkOrderStatus status : statusList) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(status.status());
                }
            }
            mtop.data("statusCode", sb);
        }
        if (!TextUtils.isEmpty(searchKeyword)) {
            mtop.data("keyword", searchKeyword);
        }
        if (!TextUtils.isEmpty(deadLineDateEnd)) {
            mtop.data("deadLineDateEnd", deadLineDateEnd);
        }
        mtop.request(new OrderListMtopCallback(this, pageIndex, paramsVersion));
    }

    /**
     * Parses one page. The schema script is loaded into the V8 runtime once, and each order is
     * rendered by its render(pageCode, order json) into the content its row draws; an order it
     * can't render is left out. Page 1 reports the total through onShowCount. When the page of the
     * changed order comes back without it, the order has left this list, so the listener is asked
     * for a full refresh.
     */
    private synchronized void parseResult(JSONObject result, int pageIndex) {
        if (v8 == null) {
            try {
                v8 = V8.createV8Runtime();
                v8.executeVoidScript(jsContent);
            } catch (RuntimeException e) {
                Log.e(TAG, "load schema js fail:" + e.getMessage());
                if (v8 != null && !v8.isReleased()) {
                    v8.release();
                }
                v8 = null;
                performFail(null, null);
                return;
            }
        }
        if (pageIndex == 1) {
            total = result.getIntValue("totalCount");
            int totalPageCount = result.getIntValue("totalPageCount");
            totalPage = totalPageCount != 0 ? totalPageCount : totalPage;
            hasRequest = true;
            performShowCount(new ArrayList<>(statusList), total);
        }
        dataCount = result.getIntValue("dataCount");
        orders.remove(pageIndex);
        JSONArray array = result.getJSONArray("dataList");
        if (array != null && array.size() > 0) {
            List<SchemaWorkOrder> list = new ArrayList<>();
            orders.put(pageIndex, list);
            for (int i = 0; i < array.size(); i++) {
                JSONObject card = array.getJSONObject(i);
                String content = card == null ? null : render(v8, pageCode, JSONObject.toJSONString(card));
                if (content != null) {
                    SchemaWorkOrder order = new SchemaWorkOrder(card, content);
                    order.pageIndex = pageIndex; // 游标赋值
                    order.themeColor = themeColor;
                    list.add(order);
                }
            }
        }
        if (pageIndex > maxPageIndex) {
            maxPageIndex = pageIndex;
        }
        if (pageSize * pageIndex >= total) {
            totalPage = maxPageIndex;
        }
        expiredPages.remove(pageIndex);
        if (changeWorkOrder != null && changeWorkOrder.pageIndex == pageIndex) {
            boolean stayed = orders.get(pageIndex) != null && orders.get(pageIndex).contains(changeWorkOrder);
            changeWorkOrder = null;
            if (!stayed) {
                performForceRefresh();
                return;
            }
        }
        // 全部刷新完成后再通知刷新页面
        if (expiredPages.size() == 0) {
            performChanged();
        }
    }

    private synchronized void releaseExpired(int index, int version) {
        if (version == paramsVersion && expiredPages.remove(index) && expiredPages.isEmpty()) {
            performChanged();
        }
    }

    /**
     * The content the schema script's render(pageCode, card json) gives in a runtime that has
     * loaded it, or null when it can't render the card.
     */
    public static String render(V8 v8, String pageCode, String cardJson) {
        V8Array args = new V8Array(v8).push(pageCode).push(cardJson);
        try {
            return v8.executeStringFunction("render", args);
        } catch (RuntimeException e) {
            Log.e(TAG, "render work order fail:" + e.getMessage());
            return null;
        } finally {
            args.release();
        }
    }

    private void performChanged() {
        if (mChangedCallback != null) {
            Async.runOnUiThread(() -> mChangedCallback.onChange());
        }
    }

    private void performForceRefresh() {
        if (mChangedCallback != null) {
            Async.runOnUiThread(() -> mChangedCallback.onForceRefresh());
        }
    }

    private void performFail(MtopException exception, String traceId) {
        changeWorkOrder = null;
        if (mChangedCallback != null) {
            Async.runOnUiThread(() -> mChangedCallback.onFail(exception, traceId));
        }
    }

    private void performShowCount(List<WorkOrderStatus> statusList, int count) {
        if (mChangedCallback != null) {
            Async.runOnUiThread(() -> mChangedCallback.onShowCount(statusList, count));
        }
    }

    private static class OrderListMtopCallback extends BaseMtopCallback<MtopResultPojo<String>> {

        private final int index;
        private final int version;
        private final SchemaWorkOrderListData listData;

        OrderListMtopCallback(SchemaWorkOrderListData listData, int index, int version) {
            this.listData = listData;
            this.index = index;
            this.version = version;
        }

        @Override
        public void onFinish(boolean success, MtopResultPojo<String> res, MMtop<MtopResultPojo<String>> mtop, MtopException exception) {
            if (!success) {
                Log.e(TAG, "request work order fail!");
                listData.releaseExpired(index, version);
                listData.performFail(exception, mtop.getTraceId());
                return;
            }
            if (version != listData.paramsVersion) {
                Log.w(TAG, "params version changed, ignore callback!");
                return;
            }
            String json = res.getResult();
            Async.runOnBgThread(() -> {
                JSONObject jsonObject = JSONHelper.parseJSONObject(json);
                if (jsonObject != null) {
                    synchronized (listData) {
                        if (version == listData.paramsVersion) {
                            listData.parseResult(jsonObject, index);
                        }
                    }
                } else {
                    Log.e(TAG, "parse Result fail, json is null");
                    listData.releaseExpired(index, version);
                }
            });
        }
    }

    // for RecyclerView
    public static class BaseWorkOrderDiffCallback extends DiffUtil.ItemCallback<SchemaWorkOrder> {
        @Override
        public boolean areItemsTheSame(SchemaWorkOrder oldItem, SchemaWorkOrder newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(SchemaWorkOrder oldItem, SchemaWorkOrder newItem) {
            return oldItem.areContentTheSame(newItem);
        }
    }

    /**
     * onForceRefresh and onShowCount are optional: a list that shows no count or cannot reload
     * itself keeps the empty defaults.
     */
    public interface IListChanged {
        void onChange();

        void onFail(MtopException exception, String traceId);

        default void onForceRefresh() {
        }

        default void onShowCount(List<WorkOrderStatus> statusList, int count) {
        }
    }
}
