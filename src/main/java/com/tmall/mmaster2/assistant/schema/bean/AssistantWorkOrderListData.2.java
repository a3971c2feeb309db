/*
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
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tmall.mmaster2.assistant.bean.AssistantOrderStatusTag;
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

public class AssistantWorkOrderListData {

    /**
     * 过滤参数
     */
    private Integer recourseStatus;//orderFilter 当前修复的状态 进行中 兜底 返厂 精修等
    private String deadLineDateEnd;
    private String searchKeyword;//名字 电话 地址或者任务ID
    private String statusTags;
    private boolean useCache;
    private int pageSize;

    /**
     * 保存信息
     */
    private volatile int paramsVersion = 0; //参数每改动一次加1,一次网络请求版本为这次加载时候的params number，请求的结果会检查这个值是否和全局值相同

    /**
     * 状态变更特殊处理
     */
    private int total = 0; //总数量
    private int dataCount = 0;//已加载的数量
    private int dataMode = 0; //0：只显示一种状态 1:显示多种状态的工单 2:显示异常工单列表
    private final List<WorkOrderStatus> statusList = new ArrayList<>();
    /**
     * Keyed by page number; findOrderById walks the keys in SparseArray's ascending order.
     */
    private final SparseArray<List<AssistantWorkOrder>> orders;//根据页面缓存的order
    private String changedTaskId;//发生变更的工单id
    private AssistantWorkOrder changeAssistantWorkOrder;
    private final HashSet<Integer> expiredPages;//页面过期信息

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


    public boolean updateByChanged() {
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
                listData.performFail(exception, mtop.getTraceId(), index);
                return;
            }
            // A successful but stale reply is logged and dropped without parsing.
            if (version != listData.paramsVersion) {
                Log.w("AssistantWorkOrderListData", "params version changed, ignore callback!");
                return;
            }
            String json = res.getResult();
            // Parsing and parseResult run on a background thread; if the JSON cannot be parsed,
            // only an error is logged and no listener call happens here.
            Async.runOnBgThread(() -> {
                JSONObject jsonObject = JSONHelper.parseJSONObject(json);
                if (jsonObject != null) {
                    listData.parseResult(jsonObject, index, isOnRefresh);
                } else {
                    Log.e("AssistantWorkOrderListData", "parse Result fail, json is null");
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


    /**
     * onChange reports a load's success and onShowCount pairs a status list with a count. onFail
     * carries the exception and MMtop trace id, and onForceRefresh has no arguments.
     */
    public interface IListChanged {
        void onChange(boolean success);

        void onShowCount(List<WorkOrderStatus> status, int count);

        void onFail(MtopException exception, String traceId);

        void onForceRefresh();
    }
}
