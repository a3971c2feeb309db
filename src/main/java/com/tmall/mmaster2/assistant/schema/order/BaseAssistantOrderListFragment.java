/*
 * Shows a paged list of assistant work orders by linking an AssistantWorkOrderListData model to a
 * RecyclerView with a BaseQuickAdapter. Callers set the query through setDataMode,
 * resetOrderParams or setComplaintParams. These push settings into the model and clear the list.
 * The model then calls back onChange or onFail, which rebind the adapter, drive load-more, update
 * the launcher badge and rebuild the multi-select bar. Long-press selects orders waiting for a
 * worker, and the bar can select all, cancel or dispatch the selection to SelectWorkerActivity.
 * Query settings are written into the fragment arguments and reapplied in onViewCreated, but only
 * where still unset.
 */
package com.tmall.mmaster2.assistant.schema.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.tmall.mmaster2.activity.SelectWorkerActivity;
import com.tmall.mmaster2.assistant.bean.WorkcardScenesStatus;
import com.tmall.mmaster2.assistant.schema.bean.AssistantWorkOrder;
import com.tmall.mmaster2.assistant.schema.bean.AssistantWorkOrderListData;
import com.tmall.mmaster2.dialog.PhoneProtectDialog;
import com.tmall.mmaster2.fragment.BaseFragment;
import com.tmall.mmaster2.home.model.TabOrderState;
import com.tmall.mmaster2.home.model.TabOrderViewModel;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.mtop.IMtopCallback;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.model.order.WorkOrderStatus;
import com.tmall.mmaster2.shortcutbadger.ShortcutBadger;
import com.tmall.mmaster2.utils.BaseUtils;
import com.tmall.mmaster2.utils.ToastUtil;
import com.tmall.mmaster2.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;

/**
 * Listens to the list model (IListChanged), the action router (IActionChanged), adapter paging
 * (OnLoadMoreListener) and taps on the select bar (OnClickListener). Subclasses supply the adapter
 * and must assign recyclerView, llSelect, tvCancelSelect, llAllSelect, tvAllSelect, tvDispatch and
 * cbOrder before onViewCreated runs here.
 */
public abstract class BaseAssistantOrderListFragment extends BaseFragment implements
        AssistantWorkOrderListData.IListChanged,
        AssistantWorkActionRouter.IActionChanged,
        OnLoadMoreListener,
        View.OnClickListener{

    private static final String TAG = "BaseOrderListFragment";
    /**
     * When non-null, this overrides the empty-view type chosen in onChange; null falls back to the
     * choice based on dataMode.
     */
    public Integer errorType;

    protected RecyclerView recyclerView;
    protected BaseAssistantOrderListAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private AssistantWorkActionRouter workActionRouter;
    protected EmptyLayout emptyView;
    protected LinearLayout llSelect;
    protected TextView tvCancelSelect;
    protected LinearLayout llAllSelect;
    protected TextView tvAllSelect;
    protected TextView tvDispatch;
    protected CheckBox cbOrder;
    /**
     * Records whether the select-all toggle is on, so the next tap on llSelect clears the
     * selection instead of selecting.
     */
    private boolean isAllSelectState;
    /**
     * True while at least one order is checked, as set by handleEditState; while true, item taps
     * do not open order detail.
     */
    private boolean isDispatchState;

    /**
     * Set only when the subclass adapter implements LoadMoreModule; every call to the load-more
     * module is guarded by it.
     */
    private boolean hasLoadMore = false;

    /**
     * The last pending count pushed to the badge for the Created status; -1 means none pushed yet,
     * so the first onChange always applies a count.
     */
    private int waitAcceptNum = -1;
    private WorkOrderStatus workOrderStatus;
    private AssistantWorkOrder workOrder;
    /**
     * -1 means unset, for both dataMode and recourseStatus; restoreState only overwrites values
     * still at -1, so values set by callers win over saved ones.
     */
    private int dataMode = -1;
    private Integer recourseStatus = -1;
    private boolean useCache;
    private String statusTags;
    /**
     * Holds the bundle last written to or read from the arguments under "savedViewState".
     */
    private Bundle saveState;
    /**
     * Saved by requestPrivatePhone so the response handler can pass it to the dialog; a second
     * request before the first returns replaces it.
     */
    private String identifyTaskId;

    /**
     * Handles the private-number fetch; the raw response string passes through unchanged on the
     * background thread and is parsed in onFinish.
     */
    private IMtopCallback<String> privatePhoneCallback = new IMtopCallback<String>() {
        @Override
        public String processResultOnBackground(MMtop<String> mmTop, String result) throws MtopException {
            return result;
        }

        @Override
        public void onFinish(boolean isSuccess, String result, MMtop<String> mmTop, MtopException exception) {
            // Runs on every finish, success or failure, to balance the showWaitDialog in
            // requestPrivatePhone.
            hideWaitDialog();
            String phone = null;
            if (isSuccess && !TextUtils.isEmpty(result)) {
                // Expects a data object holding the number under "value"; a failed request or any
                // parse failure, including a missing data object, shows a toast instead.
                try {
                    JSONObject jsonObject = JSON.parseObject(result).getJSONObject("data");
                    phone = jsonObject.getString("value");
                } catch (Exception e) {
                    // ignore
                }
            }
            if (!TextUtils.isEmpty(phone)) {
                handlePrivatePhone(phone);
            } else {
                ToastUtil.showToast(exception != null && !TextUtils.isEmpty(exception.getMessage()) ? exception.getMessage() : "获取号码失败");
            }
        }

        @Override
        public void onCancel(MMtop<String> mMtop) {
            hideWaitDialog();
        }
    };

    /**
     * Called once from onViewCreated; if the returned adapter implements LoadMoreModule, paging is
     * wired to onLoadMore.
     */
    protected abstract BaseAssistantOrderListAdapter onCreateAdapter();

    /**
     * A tap on the empty view clears the rows, restores the initial empty-view type and asks the
     * model to refresh, without scrolling to the top.
     */
    private final View.OnClickListener emptyViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onReset(false);
            refresh(false);
            AESAutoLogHelper.trackViewOnClick(v);
        }
    };

    /**
     * Opens order detail through the router, with the position bounds-checked against the
     * adapter's current data. Taps are ignored while orders are checked, so a tap during
     * multi-select does not navigate away.
     */
    private final OnItemClickListener onItemClickListener = (adapter, view, position) -> {
        try {
            List<?> data = adapter.getData();
            if (position >= 0 && position < data.size()) {
                Object item = data.get(position);
                if (item instanceof AssistantWorkOrder) {
                    if(isDispatchState){
                        return;
                    }
                    AssistantWorkOrder assistantWorkOrder = (AssistantWorkOrder)item;
                    workActionRouter.doAction("orderDetail", assistantWorkOrder,  null);
                } else {
                    Log.w(TAG, "list item click error, not a WorkOrder Adapter");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    /**
     * Toggles checked only for orders whose workcardScenesStatus equals WAIT_TO_SEND_WORKER. For
     * other rows it returns false, so the press is not consumed. After a toggle, selectOrder
     * recomputes select-all and the bar.
     */
    private final OnItemLongClickListener onItemLongClickListener = new OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            try {
                List<?> data = adapter.getData();
                if (position >= 0 && position < data.size()) {
                    Object item = data.get(position);
                    if (item instanceof AssistantWorkOrder) {
                        AssistantWorkOrder assistantWorkOrder = (AssistantWorkOrder)item;
                        if(assistantWorkOrder.workcardScenesStatus != WorkcardScenesStatus.WAIT_TO_SEND_WORKER.code()){
                            return false;
                        }
                        assistantWorkOrder.checked = !assistantWorkOrder.checked;
                        // The whole list is redrawn because the toggled row's checkbox and the
                        // select-all state can both change.
                        adapter.notifyDataSetChanged();
                        selectOrder(assistantWorkOrder);
                        return true;
                    } else {
                        Log.w(TAG, "list item click error, not a WorkOrder Adapter");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model is scoped to the activity, so tab counts sent in onShowCount reach any
        // observer in that activity.
        tabOrderViewModel = new ViewModelProvider(requireActivity()).get(TabOrderViewModel.class);
        workActionRouter = new AssistantWorkActionRouter(getContext());
        workActionRouter.setActionCallback(this);
        // recyclerView must already be set by the subclass, usually in onCreateView, or setup
        // stops here with an exception.
        if(recyclerView == null) {
            throw new RuntimeException("not specify recyclerView!");
        }
        adapter = onCreateAdapter();
        if (adapter instanceof LoadMoreModule) {
            hasLoadMore = true;
        }
        adapter.setOnItemClickListener(onItemClickListener);
        adapter.setOnItemLongClickListener(onItemLongClickListener);
        if(hasLoadMore) {
            adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        }
        emptyView = new EmptyLayout(getContext());
        // The empty view starts as type 2, the same type onReset(false) sets.
        adapter.setEmptyView(emptyView);
        emptyView.setErrorType(2);
        emptyView.setOnLayoutClickListener(emptyViewClickListener);
        recyclerView.setAdapter(adapter);
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Configures the model with a cell template name and SDK content, then registers this
        // fragment as its listener. From then on, results arrive through onChange, onFail and
        // onShowCount.
        workOrderListData.init("assistant_work_card_list_cell_new", BaseUtils.getSscCoreSdkContent(getContext()));
        workOrderListData.setListChangedCallback(this);
        initSelectWorker();
        llSelect.setOnClickListener(this);
        tvCancelSelect.setOnClickListener(this);
        tvDispatch.setOnClickListener(this);
        // Runs last so that any onReset triggered by restoreState finds the adapter and empty view
        // in place.
        restoreStateFromArguments();
    }

    /**
     * Pass null to fall back to the type chosen from dataMode.
     */
    public void setErrorType(@Nullable Integer errorType) {
        this.errorType = errorType;
    }

    /**
     * Also clears the rows and resets the empty view; it does not start a load, so callers follow
     * it with firstLoadData, loadData or refresh.
     */
    public void setDataMode(int dataMode) {
        this.dataMode = dataMode;
        workOrderListData.setDataMode(dataMode);
        onReset(false);
    }

    public int getDataMode() {
        return workOrderListData.getDataMode();
    }

    /**
     * Resets the model with the keyword and clears the rows. The empty view is set to type 4, the
     * type used by a refresh reset, not type 2 as in onReset(false).
     */
    public void reInitSearch(String keyword){
        workOrderListData.reset(keyword);
        if(emptyView != null){
            emptyView.setErrorType(4);
        }
        if(adapter != null){
            adapter.setNewInstance(null);
        }
    }

    public void resetOrderParams(String keyword){
        workOrderListData.reset(keyword);
        onReset(false);
    }

    /**
     * Sets data mode, status and recourse status together and turns caching on. All three are also
     * kept locally so saveState can write them.
     */
    public void setComplaintParams(int dataMode, WorkOrderStatus workOrderStatus, Integer recourseStatus){
        this.workOrderStatus = workOrderStatus;
        this.useCache = true;
        this.dataMode = dataMode;
        this.recourseStatus = recourseStatus;
        workOrderListData.setDataMode(dataMode);
        workOrderListData.useCache(true);
        workOrderListData.reset(workOrderStatus);
        workOrderListData.setRecourseStatus(recourseStatus);
        onReset(false);
    }

    /**
     * The resetOrderParams overloads each store the status locally and reset the model with it.
     * The status is later used by save/restore and by the badge logic in onChange. Only the
     * overloads that take a cache flag or statusTags record those values; the pageSize overload
     * leaves the cache flag unchanged.
     */
    public void resetOrderParams(WorkOrderStatus workOrderStatus){
        this.workOrderStatus = workOrderStatus;
        this.useCache = true;
        workOrderListData.useCache(true);
        workOrderListData.reset(workOrderStatus);
        onReset(false);
    }

    public void resetOrderParams(WorkOrderStatus workOrderStatus, String statusTags){
        this.workOrderStatus = workOrderStatus;
        this.statusTags = statusTags;
        this.useCache = true;
        workOrderListData.setStatusTags(statusTags);
        workOrderListData.useCache(true);
        workOrderListData.reset(workOrderStatus);
        onReset(false);
    }

    public void resetOrderParams(WorkOrderStatus workOrderStatus, boolean cache){
        this.workOrderStatus = workOrderStatus;
        this.useCache = cache;
        workOrderListData.useCache(cache);
        workOrderListData.reset(workOrderStatus);
        onReset(false);
    }

    public void resetOrderParams(WorkOrderStatus workOrderStatus, int pageSize){
        this.workOrderStatus = workOrderStatus;
        workOrderListData.reset(workOrderStatus, pageSize);
        onReset(false);
    }

    /**
     * Resets the view before the data; fromRefresh selects scroll-to-top and empty type 4,
     * otherwise type 2 with no scrolling.
     */
    private void onReset(boolean fromRefresh) {
        onResetView(fromRefresh);
        onResetData(fromRefresh);
    }

    private void onResetView(boolean fromRefresh) {
        if(emptyView != null){
            if (fromRefresh) {
                emptyView.setErrorType(4);
            } else {
                emptyView.setErrorType(2);
            }
        }
        // The synthesized ACTION_CANCEL ends any touch gesture in progress, so it does not keep
        // acting on the list. The list then jumps to the first row.
        if (fromRefresh) {
            recyclerView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_CANCEL, 0, 0, 0));
            linearLayoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    private void onResetData(boolean fromRefresh) {
        if(adapter != null) {
            adapter.setNewInstance(null);
        }
    }

    /**
     * Asks the model for the next page with true, while onLoadMore passes false.
     */
    public void loadData() {
        workOrderListData.loadNext(true);
    }

    /**
     * Marks one order expired and has the model update changed entries at once; onResume runs the
     * same update.
     */
    public void refreshCurrentAndAfter(String identifyTaskId){
        workOrderListData.markExpired(identifyTaskId);
        workOrderListData.updateByChanged();
    }

    /**
     * Resets only the empty view, without clearing rows or scrolling, then asks the model for
     * refreshNormal.
     */
    public void firstLoadData() {
        onResetView(false);
        workOrderListData.refreshNormal();
    }

    /**
     * Existing rows stay until onChange replaces them; resetView true also scrolls to the top and
     * uses empty type 4.
     */
    public void refresh(boolean resetView) {
        onResetView(resetView);
        workOrderListData.refresh();
    }

    public void setThemeColor(String themeColor) {
        workOrderListData.setThemeColor(themeColor);
    }

    @Override
    public void onLoadMore() {
        workOrderListData.loadNext(false);
    }

    public boolean hasRequest() {
        return workOrderListData.hasRequest();
    }

    /**
     * Picks the empty-view type first, so it is correct whenever the list ends up empty. A refresh
     * replaces the rows with setNewInstance. Other updates use setDiffNewData, which diffs against
     * the current rows.
     */
    @Override
    public void onChange(boolean refresh) {
        if(errorType != null){
            emptyView.setErrorType(errorType);
        }else if(dataMode == 1){
            emptyView.setErrorType(7);
        }else {
            emptyView.setErrorType(6);
        }
        List<AssistantWorkOrder> list = workOrderListData.getList();
        if(list == null || list.size() == 0){
            adapter.setNewInstance(null);
            // 未接单展示数量逻辑根据比对现在的依赖
            // 已接单只有在件数取到0的时候才置空
            if(workOrderStatus != null && workOrderStatus == WorkOrderStatus.Accepted) {
                if(waitAcceptNum == 0){

                } else {
                    ShortcutBadger.applyCount(AppInfo.getApplication(), 0);
                }
            }
        }else{
            if(refresh){
                adapter.setNewInstance(list);
            }else{
                adapter.setDiffNewData(list);
            }
        }
        // When the model has more pages but the current list is empty, the next page is requested
        // at once. Otherwise an empty first page would leave nothing to scroll and no way to
        // trigger load-more.
        if(hasLoadMore) {
            if (!workOrderListData.hasMore()) {
                adapter.getLoadMoreModule().loadMoreEnd();
            } else {
                adapter.getLoadMoreModule().loadMoreComplete();
                if(list == null || list.size() == 0) {
                    onLoadMore();
                }
            }
        }
        // 未接单展示数量逻辑根据和现在的依赖是否一致
        if(workOrderStatus != null && workOrderStatus == WorkOrderStatus.Created) {
            if(waitAcceptNum == workOrderListData.getDataCount()) {

            } else {
                waitAcceptNum = workOrderListData.getDataCount();
                if(waitAcceptNum == 0){
                    ShortcutBadger.removeCount(AppInfo.getApplication());
                } else {
                    ShortcutBadger.applyCount(AppInfo.getApplication(), waitAcceptNum);
                }
            }
        }
        // New data can add or drop checked orders, so the select bar is rebuilt from the checked
        // flags.
        handleEditState(list);
    }

    @Override
    public void onForceRefresh() {
        refresh(false);
    }

    @Override
    public void onFail(MtopException e, String traceId) {
        // With no rows, the empty view shows the error with message, code and traceId. With rows,
        // they stay, and load-more is marked failed so the user can retry.
        if(adapter.getDefItemCount() == 0) {
            emptyView.setErrorType(1);
            if (e != null) {
                emptyView.setErrorMessage(e.getMessage(), e.getCode(), traceId);
            }
        } else {
            if (hasLoadMore) {
                adapter.getLoadMoreModule().loadMoreFail();
            }
        }
        List<AssistantWorkOrder> list = workOrderListData.getList();
        handleEditState(list);
    }

    /**
     * Shows the wait dialog and POSTs source type and task id; privatePhoneCallback hides the
     * dialog and, given a number, opens PhoneProtectDialog.
     */
    private void requestPrivatePhone(int sourceType, String identifyTaskId) {
        showWaitDialog();
        this.identifyTaskId = identifyTaskId;
        MMtop<String> mTop = new MMtop<String>();
        mTop.api("mtop.taobao.sc.scc.identifytask.privatephone.fetch")
                .requestContext(mTop)
                .requestMethod(MethodEnum.POST)
                .data("sourceType", sourceType)
                .data("identifyTaskId", identifyTaskId)
                .request(privatePhoneCallback);
    }

    private void handlePrivatePhone(String phone) {
        // The dialog can be dismissed with back or by tapping outside.
        PhoneProtectDialog dialog = new PhoneProtectDialog(getActivity(), phone, identifyTaskId);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Creates a router lazily if called before onViewCreated. onViewCreated then replaces it with
     * a new router that has this fragment as its callback, so a router fetched earlier has no
     * callback set.
     */
    public AssistantWorkActionRouter getWorkActionRouter() {
        if(workActionRouter == null){
            workActionRouter = new AssistantWorkActionRouter(getContext());
        }
        return workActionRouter;
    }

    public AssistantWorkOrderListData getWorkOrderListData() {
        return workOrderListData;
    }

    /**
     * Only marks the order; the list updates on the next updateByChanged, from onResume or
     * refreshCurrentAndAfter.
     */
    @Override
    public void markExpired(AssistantWorkOrder assistantWorkOrder) {
        workOrderListData.markExpired(assistantWorkOrder.identifyTaskId);
    }

    @Override
    public void callPhone(AssistantWorkOrder assistantWorkOrder, String phone) {
        // A known number opens the dialer prefilled and logs "call_phone" with the number under
        // c1. With an empty number, a private number is fetched with source type 4 instead.
        if (!TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            getContext().startActivity(intent);

            Map<String, String> map = new HashMap<>();
            map.put("c1", phone);
            sendClickEvent("call_phone", map);
        } else {
            requestPrivatePhone(4, assistantWorkOrder.identifyTaskId);
        }
    }
    /**
     * Created with the fragment, so setters such as setDataMode can run before the view exists.
     * Their paths guard adapter and emptyView against null and do not touch recyclerView when
     * fromRefresh is false.
     */
    private final AssistantWorkOrderListData workOrderListData = new AssistantWorkOrderListData();
    @Override
    public void selectOrder(AssistantWorkOrder localOrder) {
        List<AssistantWorkOrder> assistantWorkOrderList = workOrderListData.getList();
        if (assistantWorkOrderList.size() > 0) {
            boolean isAll = true;
            for(AssistantWorkOrder assistantWorkOrder: assistantWorkOrderList){
                if(assistantWorkOrder.checked) {
                    continue;
                }
                if (assistantWorkOrder.workcardScenesStatus == WorkcardScenesStatus.WAIT_TO_SEND_WORKER.code()){
                   isAll = false;
                   break;
                }
            }
            cbOrder.setChecked(isAll);
            isAllSelectState = isAll;

            for(AssistantWorkOrder assistantWorkOrder: assistantWorkOrderList){
                if (TextUtils.equals(localOrder.identifyTaskId, assistantWorkOrder.identifyTaskId)){
                    assistantWorkOrder.checked = localOrder.checked;
                    break;
                }
            }
        }else{
            // With an empty list, select-all is cleared and the rows are redrawn.
            isAllSelectState = false;
            adapter.notifyDataSetChanged();
        }

        /**
         * 刷新调度选择UI
         */
        handleEditState(assistantWorkOrderList);
    }

    @Override
    public void onClick(View view) {
        if (view == llSelect) {
            List<AssistantWorkOrder> assistantWorkOrderList = workOrderListData.getList();
            // Deselecting clears every checked flag. Selecting checks only orders waiting for a
            // worker, matching the long-press rule.
            if(isAllSelectState){
                isAllSelectState = false;
                for (AssistantWorkOrder assistantWorkOrder : assistantWorkOrderList) {
                    if (assistantWorkOrder.checked) {
                        assistantWorkOrder.checked = false;
                    }
                }
                cbOrder.setChecked(false);
            }else{
                isAllSelectState = true;
                for (AssistantWorkOrder assistantWorkOrder : assistantWorkOrderList) {
                    if (assistantWorkOrder.checked) {
                        continue;
                    }
                    if (assistantWorkOrder.workcardScenesStatus == WorkcardScenesStatus.WAIT_TO_SEND_WORKER.code()) {
                        assistantWorkOrder.checked = true;
                    }
                }
                cbOrder.setChecked(true);
            }
            adapter.notifyDataSetChanged();
            handleEditState(assistantWorkOrderList);
        } else if (view == tvCancelSelect) {
            // Clears every selection and hides the bar. It resets both state flags directly
            // instead of going through handleEditState.
            List<AssistantWorkOrder> assistantWorkOrderList = workOrderListData.getList();
            for(AssistantWorkOrder order : assistantWorkOrderList){
                if(order.checked){
                    order.checked = false;
                }
            }
            cbOrder.setChecked(false);
            llAllSelect.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            isDispatchState = false;
            isAllSelectState = false;
        } else if (view == tvDispatch) {
            List<AssistantWorkOrder> assistantWorkOrderList = workOrderListData.getList();
            List<String> identifyTaskIds = new ArrayList<>();
            String storeId = null;
            // The store comes from the first checked order with a non-empty serviceStoreId, and
            // only checked orders of that same store are sent. Example: checked A at S1, B at S2
            // and C at S1 gives store S1 and ids [A, C]; B is left out.
            for(AssistantWorkOrder order : assistantWorkOrderList) {
                if (order.checked && !TextUtils.isEmpty(order.serviceStoreId)){
                    storeId = order.serviceStoreId;
                    break;
                }
            }
            for(AssistantWorkOrder order : assistantWorkOrderList) {
                if(order.checked && TextUtils.equals(storeId, order.serviceStoreId)) {
                    identifyTaskIds.add(order.identifyTaskId);
                }
            }
            // No checked order has a store id. The click is tracked here because the early return
            // skips the shared tracking call at the end.
            if (TextUtils.isEmpty(storeId)) {
                ToastUtil.showToast("serviceStoreId为空");
                AESAutoLogHelper.trackViewOnClick(view);
                return;
            }
            if(identifyTaskIds.size() > 0) {
                Intent intent = new Intent(getActivity(), SelectWorkerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("serviceStoreId", storeId);
                // Ids are sent as a JSON array string under "workcardIds", next to
                // "serviceStoreId".
                bundle.putString("workcardIds", JSON.toJSONString(identifyTaskIds));
                intent.putExtras(bundle);
                selectWorkerLauncher.launch(intent);
            } else {
                ToastUtil.showToast("请选择工单");
            }
        }
        AESAutoLogHelper.trackViewOnClick(view);
    }

    /**
     * Registered in initSelectWorker from onViewCreated; tvDispatch launches it with the dispatch
     * intent.
     */
    private ActivityResultLauncher<Intent> selectWorkerLauncher;
    /**
     * Refreshes with a scroll to the top only when the result is OK and its data carries "success"
     * set to true. Any other result leaves the list and its selection as they are.
     */
    private final ActivityResultCallback<ActivityResult> dispatchResultCallback = (result) -> {
        if (result != null
                && Activity.RESULT_OK == result.getResultCode()
                && result.getData() != null
                && result.getData().getBooleanExtra("success", false)) { // 用自己约定的字段名获取到返回结果
            refresh(true);
        }
    };

    private void initSelectWorker() {
        selectWorkerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), dispatchResultCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        workOrderListData.updateByChanged();
    }

    /**
     * Writes the query settings into the arguments bundle, which stays with the fragment across
     * view recreation, so restoreStateFromArguments can reapply them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        com.tmall.mmaster2.mbase.log.Log.d(TAG, "onDestroyView");
        saveStateToArguments();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        com.tmall.mmaster2.mbase.log.Log.d(TAG, "onSaveInstanceState");
        saveStateToArguments();
    }

    /**
     * Stores the fresh snapshot under "savedViewState"; with no arguments bundle, the snapshot
     * stays only in the saveState field.
     */
    private void saveStateToArguments() {
        saveState = saveState();
        Bundle arguments = getArguments();
        if(arguments != null) {
            arguments.putBundle("savedViewState", saveState);
        }
    }

    /**
     * Returns true only when a saved bundle was found and applied.
     */
    private boolean restoreStateFromArguments() {
        Bundle b = getArguments();
        if(b != null) {
            saveState = b.getBundle("savedViewState");
            if(saveState != null) {
                restoreState();
                return true;
            }
        }
        return false;
    }

    /**
     * Writes only values that are set, so missing keys read back as defaults in restoreState.
     * recourseStatus is written whenever it is non-null, even when it is -1.
     */
    private Bundle saveState() {
        Bundle state = new Bundle();
        if(workOrderStatus != null) {
            state.putString("statusCode", workOrderStatus.status());
        }
        if(dataMode != -1) {
            state.putInt("dataMode", dataMode);
        }
        if(useCache) {
            state.putBoolean("useCache", useCache);
        }
        if(recourseStatus != null) {
            state.putInt("recourseStatus", recourseStatus);
        }
        if(!TextUtils.isEmpty(statusTags)) {
            state.putString("statusTags", statusTags);
        }
        return state;
    }

    /**
     * Values a caller has already set take precedence over saved ones. Only a restored status,
     * dataMode or recourseStatus triggers onReset. A restored cache flag or statusTags is applied
     * without clearing the view.
     */
    private void restoreState() {
        if(saveState != null) {
            boolean hasDataRestore = false;
            String statusCode = saveState.getString("statusCode");
            if(!TextUtils.isEmpty(statusCode) && workOrderStatus == null) {
                workOrderStatus = WorkOrderStatus.valueOfCode(statusCode);
                if(workOrderStatus != null) {
                    hasDataRestore = true;
                    workOrderListData.reset(workOrderStatus);
                }
            }
            boolean useCache = saveState.getBoolean("useCache", false);
            if(useCache && !this.useCache) {
                this.useCache = useCache;
                workOrderListData.useCache(useCache);
            }
            // keys missing from the saved state mean "unset" (-1)
            int dataMode = saveState.getInt("dataMode", -1);
            if(dataMode != -1 && this.dataMode == -1) {
                this.dataMode = dataMode;
                hasDataRestore = true;
                workOrderListData.setDataMode(dataMode);
            }

            int recourseStatus = saveState.getInt("recourseStatus", -1);
            if(recourseStatus != -1 && this.recourseStatus == -1) {
                this.recourseStatus = recourseStatus;
                hasDataRestore = true;
                workOrderListData.setRecourseStatus(recourseStatus);
            }

            String statusTags = saveState.getString("statusTags");
            if(!TextUtils.isEmpty(statusTags) && TextUtils.isEmpty(this.statusTags)) {
                this.statusTags = statusTags;
                workOrderListData.setStatusTags(statusTags);
            }
            if(hasDataRestore) {
                com.tmall.mmaster2.mbase.log.Log.d(TAG, "hasDataRestore");
                onReset(false);
            }
        }
    }

    /**
     * Sends the count with the first status of the list to the shared view model; a null or empty
     * list sends nothing.
     */
    @Override
    public void onShowCount(List<WorkOrderStatus> statusList, int count) {
        if(statusList != null && statusList.size() > 0) {
            TabOrderState tabOrderState = new TabOrderState();
            tabOrderState.num = count;
            tabOrderState.workOrderStatus = statusList.get(0);
            tabOrderViewModel.select(tabOrderState);
        }
    }

    private TabOrderViewModel tabOrderViewModel;

    /**
     * Counts checked orders. With any checked, the bar shows "全选(n)" and dispatch state turns on;
     * for example, 3 checked shows "全选(3)". With none, the bar hides and both flags are cleared.
     */
    private void handleEditState(List<AssistantWorkOrder> assistantWorkOrderList) {
        int checkNum = 0;
        if (assistantWorkOrderList.size() > 0) {
            for (AssistantWorkOrder order : assistantWorkOrderList) {
                if (order.checked) {
                    checkNum ++;
                }
            }
        }

        if (checkNum > 0) {
            llAllSelect.setVisibility(View.VISIBLE);
            tvAllSelect.setText("全选(" + checkNum + ")");
            isDispatchState = true;
        } else {
            llAllSelect.setVisibility(View.GONE);
            isAllSelectState = false;
            isDispatchState = false;
        }
    }

    public int getTotalCount() {
        return workOrderListData.getTotalCount();
    }

    public String getDeadLineDateEnd() {
        return workOrderListData.getDeadLineDateEnd();
    }
}
