/*
 * Drives a work-order list whose rows are drawn from a JSON schema. A subclass supplies the
 * RecyclerView and the adapter, and SchemaWorkOrderListData does the fetching, calling back into
 * onChange and the other overrides here as the list moves. The setters set up that data object and
 * then clear the adapter through onReset, so a later refresh or loadData shows rows for the new
 * parameters. Row taps and card actions go through SchemaWorkActionRouter, which calls back here
 * to accept an order, mark one expired, or dial a phone, fetching a private number over MMtop when
 * none is given. Status, data mode and the cache flag are kept in the fragment arguments when the
 * view is destroyed and applied again on the next onViewCreated.
 */
package com.tmall.mmaster2.schema.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.aes.AES;
import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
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
import com.tmall.mmaster2.schema.bean.SchemaWorkOrder;
import com.tmall.mmaster2.schema.bean.SchemaWorkOrderListData;
import com.tmall.mmaster2.shortcutbadger.ShortcutBadger;
import com.tmall.mmaster2.utils.BaseUtils;
import com.tmall.mmaster2.utils.ToastUtil;
import com.tmall.mmaster2.widget.EmptyLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;

/**
 * Subclasses must assign recyclerView before calling super.onViewCreated, or it throws.
 * onCreateAdapter must return a non-null adapter, since its listeners are set at once.
 */
public abstract class BaseSchemaOrderListFragment extends BaseFragment implements SchemaWorkOrderListData.IListChanged, SchemaWorkActionRouter.IActionChanged, OnLoadMoreListener {
    private static final String TAG = "BaseOrderListFragment";
    protected EmptyLayout emptyView;
    private TabOrderViewModel tabOrderViewModel;
    /**
     * Set in onViewCreated only when the adapter implements LoadMoreModule. Every load-more footer
     * call below is guarded by it.
     */
    private boolean hasLoadMore = false;

    private SchemaWorkActionRouter workActionRouter;
    /**
     * When non-null, overrides the dataMode-based empty-view type that onChange picks on every
     * later list change.
     */
    public Integer errorType;
    /**
     * Last count pushed to the launcher badge by the Created branch of onChange. It starts at -1,
     * so the first onChange for a Created list always updates the badge.
     */
    private int waitAcceptNum = -1;
    /**
     * -1 means unset. saveState skips it, and restoreState fills it only while it is still -1.
     */
    private int dataMode = -1;
    /**
     * The order last sent for acceptance. acceptOrderCallback reads it to reload the list from
     * that order onward.
     */
    private SchemaWorkOrder workOrder;

    /**
     * Task id of the last private-phone request. It is handed to PhoneProtectDialog, because the
     * callback does not receive it.
     */
    private String identifyTaskId;
    private WorkOrderStatus workOrderStatus;
    // 是否从缓存取数据
    private boolean useCache;

    protected RecyclerView recyclerView;
    protected BaseSchemaOrderListAdapter adapter;

    /**
     * The wait dialog is hidden on both finish and cancel. The body is parsed only when
     * isSuccess is set, and the dialog opens only for a non-empty data.value; otherwise a toast
     * tells of the failure.
     */
    private IMtopCallback<String> privatePhoneCallback = new IMtopCallback<String>() {
        @Override
        public void onFinish(boolean isSuccess, String result, MMtop<String> sender, MtopException exception) {
            hideWaitDialog();
            String privatePhoneStr = null;
            if (isSuccess && !TextUtils.isEmpty(result)) {
                try {
                    // With fastjson a missing "data" key returns null, so the next line throws.
                    // The catch swallows that, the number stays null and the failure toast
                    // follows.
                    JSONObject jsonObject = JSON.parseObject(result).getJSONObject("data");
                    privatePhoneStr = jsonObject.getString("value");
                } catch (Exception e) {
                    // do nothing
                }
            }
            if (!TextUtils.isEmpty(privatePhoneStr)) {
                handlePrivatePhone(privatePhoneStr);
            } else {
                ToastUtil.showToast(exception != null && !TextUtils.isEmpty(exception.getMessage()) ? exception.getMessage() : "获取号码失败");
            }
        }

        @Override
        public void onCancel(MMtop<String> sender) {
            hideWaitDialog();
        }

        @Override
        public String processResultOnBackground(MMtop<String> sender, String tip) throws MtopException {
            return tip;
        }
    };
    /**
     * On success, the accepted order is marked expired and changed rows are reloaded through
     * refreshCurrentAndAfter. On failure, only a toast and an analytics event follow.
     */
    private IMtopCallback<String> acceptOrderCallback = new IMtopCallback<String>() {
        @Override
        public void onFinish(boolean isSuccess, String result, MMtop<String> sender, MtopException exception) {
            hideWaitDialog();
            if (isSuccess) {
                ToastUtil.showToast("接单成功");
                if (workOrder != null) {
                    refreshCurrentAndAfter(workOrder.identifyTaskId);
                }
            } else {
                ToastUtil.showToast("接单失败");
                AES.sendEvent("Actions_AcceptOrders_Error", "EXP");
            }
        }

        @Override
        public void onCancel(MMtop<String> sender) {
            hideWaitDialog();
        }

        @Override
        public String processResultOnBackground(MMtop<String> sender, String tip) throws MtopException {
            return tip;
        }
    };

    /**
     * onReset runs before refresh. If isExpired is set, the list is cleared but refresh only
     * clears the flag and fetches nothing, so a second tap is needed to load.
     */
    private final View.OnClickListener emptyViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onReset();
            refresh();
            AESAutoLogHelper.trackViewOnClick(v);
        }
    };

    /**
     * The position is checked against the adapter's current data, so a stale position after a diff
     * update is ignored. Only SchemaWorkOrder rows open the detail action.
     */
    private final OnItemClickListener onItemClickListener = (adapter, view, pos)->{
        try {
            List list = adapter.getData();
            if(pos < 0 || pos >= list.size()) {
                return;
            }
            Object item = list.get(pos);
            if(item instanceof SchemaWorkOrder) {
                workActionRouter.doAction("orderDetail",(SchemaWorkOrder) item,null);
            } else {
                Log.w(TAG, "list item click error, not a WorkOrder Adapter");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    private Bundle saveState;

    /**
     * Set by markExpired. The next refresh or loadSchemaData consumes it by clearing it and
     * skipping that one load.
     */
    private boolean isExpired = false;

    /***
     * 工单列表的所有数据的管理工具
     */
    private final SchemaWorkOrderListData workOrderListData = new SchemaWorkOrderListData();

    /**
     * Called on each onViewCreated. If the result implements LoadMoreModule, paging through
     * onLoadMore is switched on.
     */
    abstract protected BaseSchemaOrderListAdapter onCreateAdapter();


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so the counts sent from onShowCount reach a ViewModel shared by
        // every fragment of that activity.
        tabOrderViewModel = new ViewModelProvider(requireActivity()).get(TabOrderViewModel.class);

        workActionRouter = new SchemaWorkActionRouter(getContext());
        workActionRouter.setActionCallback(this);

        if (recyclerView == null) {
            throw new RuntimeException("not specify recyclerView!");
        }
        adapter = onCreateAdapter();
        if (adapter instanceof LoadMoreModule) {
            hasLoadMore = true;
        }
        adapter.setOnItemClickListener(onItemClickListener);
        if (hasLoadMore) {
            adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        }

        emptyView = new EmptyLayout(getContext());
        adapter.setEmptyView(emptyView);
        emptyView.setErrorType(2);
        emptyView.setOnLayoutClickListener(emptyViewClickListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The list data is set up only after the adapter and empty view exist. From the next line
        // on, its callbacks land in onChange and the other overrides, which use both without null
        // checks.
        workOrderListData.init("work_card_autarky_list_cell", BaseUtils.getSscCoreSdkContent(getContext()));
        workOrderListData.setListChangedCallback(this);

        // Runs last, so saved values apply only where no setter has already set them. Its onReset
        // can then clear the adapter made above.
        restoreStateFromArguments();
    }

    public void setErrorType(Integer errorType) {
        this.errorType = errorType;
    }

    /**
     * Unlike setDataModeAndParams, this also records the mode in the field. onChange reads the
     * field to choose the empty view, and saveState persists it.
     */
    public void setDataMode(int dataMode) {
        this.dataMode = dataMode;
        workOrderListData.setDataMode(dataMode);
        onReset();
    }

    public int getDataMode() {
        return workOrderListData.getDataMode();
    }

    /**
     * The dataMode field is left untouched here, so onChange and saveState still see the old local
     * value.
     */
    public void setDataModeAndParams(int dataMode, List<WorkOrderStatus> statusList, int pageSize) {
        workOrderListData.setDataMode(dataMode);
        workOrderListData.reset(statusList, pageSize);
        onReset();
    }

    /**
     * Search reset: the rows are cleared and a different empty-view type than onReset's is shown.
     * No load is started, so the caller must refresh.
     */
    public void reInitSearch(String keyword) {
        workOrderListData.reset(keyword);
        if (emptyView != null) {
            emptyView.setErrorType(4);
        }
        if(adapter != null) {
            adapter.setNewInstance(null);
        }
    }

    public void resetOrderParams(String keyword) {
        workOrderListData.reset(keyword);
        onReset();
    }


    /**
     * Fixes the list to one status with paging turned off and cache reads on. The useCache field
     * is set so that saveState keeps it.
     */
    public void setDataModeAndCloseMore(int dataMode, WorkOrderStatus status) {
        workOrderStatus = status;
        this.dataMode = dataMode;
        useCache = true;
        workOrderListData.setDataMode(dataMode);
        workOrderListData.closeLoadMore();
        workOrderListData.useCache(true);
        workOrderListData.reset(status);
        onReset();
    }

    public void setDataModeAndCloseMore(int dataMode) {
        this.dataMode = dataMode;
        useCache = true;
        workOrderListData.setDataMode(dataMode);
        workOrderListData.closeLoadMore();
        workOrderListData.useCache(true);
        onReset();
    }

    public void setDeadLineDateEnd(String deadLineDateEnd) {
        workOrderListData.setDeadLineDateEnd(deadLineDateEnd);
    }

    public void setDeadLineDateEnd(String deadLineDateEnd, WorkOrderStatus status) {
        workOrderStatus = status;
        useCache = true;
        workOrderListData.useCache(false);
        workOrderListData.reset(status);
        workOrderListData.setDeadLineDateEnd(deadLineDateEnd);
        onReset();
    }

    /**
     * Always turns cache reads on. Use the two-argument form below to pick the cache flag.
     */
    public void resetOrderParams(WorkOrderStatus status) {
        workOrderStatus = status;
        useCache = true;
        workOrderListData.useCache(useCache);
        workOrderListData.reset(status);
        onReset();
    }

    public void resetOrderParams(WorkOrderStatus status, boolean showCache) {
        workOrderStatus = status;
        useCache = showCache;
        workOrderListData.useCache(useCache);
        workOrderListData.reset(status);
        onReset();
    }

    public void resetOrderParams(WorkOrderStatus status, int pageSize) {
        workOrderStatus = status;
        workOrderListData.reset(status, pageSize);
        onReset();
    }

    /**
     * Clears the shown rows and returns the empty view to its initial type, without touching the
     * data object. Every setter above ends here, so rows from old parameters are never shown under
     * new ones.
     */
    private void onReset() {
        if (emptyView != null) {
            emptyView.setErrorType(2);
        }
        if(adapter != null) {
            adapter.setNewInstance(null);
        }
    }

    public void loadData() {
        workOrderListData.loadNext();
    }

    /**
     * Marks the order with this id expired, then asks the data object to reload what changed. Used
     * after a successful accept and by earlyWarning.
     */
    public void refreshCurrentAndAfter(String id) {
        workOrderListData.markExpired(id);
        workOrderListData.updateByChanged();
    }

    /**
     * Same one-shot isExpired guard as refresh, but reloads through refreshNormal instead of
     * refresh.
     */
    public void loadSchemaData() {
        if (isExpired()) {
            setExpired(false);
            return;
        }
        onReset();
        workOrderListData.refreshNormal();
    }

    public void refresh() {
        if (isExpired()) {
            setExpired(false);
            return;
        }
        onReset();
        workOrderListData.refresh();
    }

    public void setThemeColor(String colorStr) {
        workOrderListData.setThemeColor(colorStr);
    }

    @Override
    public void onLoadMore() {
        workOrderListData.loadNext();
    }

    public boolean hasRequest() {
        return workOrderListData.hasRequest();
    }


    /**
     * Runs after each list change. It picks the empty-view type, swaps the rows in by diff,
     * settles the load-more footer and updates the launcher badge.
     */
    @Override
    public void onChange() {
        if (errorType != null) {
            emptyView.setErrorType(errorType);
        } else if (dataMode == 1) {
            emptyView.setErrorType(7);
        } else {
            emptyView.setErrorType(6);
        }

        List<SchemaWorkOrder> list = workOrderListData.getList();
        // waitAcceptNum only changes in the Created branch below. For an Accepted list it stays
        // -1, so every empty result sets the badge to 0.
        if (list == null || list.size() == 0) {
            adapter.setNewInstance(null);
            if (workOrderStatus != null && workOrderStatus == WorkOrderStatus.Accepted) {
                if (waitAcceptNum != 0) {
                    ShortcutBadger.applyCount(AppInfo.getApplication(), 0);
                }
            }
        } else {
            // Diffs against the current rows with the adapter's diff callback instead of replacing
            // them all, so unchanged rows keep their views.
            adapter.setDiffNewData(list);
        }

        if (hasLoadMore) {
            // loadMoreEnd shows the end footer and stops further onLoadMore calls.
            // loadMoreComplete re-arms paging for the next scroll.
            if (!workOrderListData.hasMore()) {
                adapter.getLoadMoreModule().loadMoreEnd();
            } else {
                adapter.getLoadMoreModule().loadMoreComplete();
            }
        }

        // Example: a Created list going from -1 to 5 orders sets the badge to 5, and from 5 to 0
        // removes it. An unchanged count makes no badge call.
        if (workOrderStatus != null && workOrderStatus == WorkOrderStatus.Created) {
            if (waitAcceptNum != workOrderListData.getDataCount()) {
                waitAcceptNum = workOrderListData.getDataCount();
                if (waitAcceptNum == 0) {
                    ShortcutBadger.removeCount(AppInfo.getApplication());
                } else {
                    ShortcutBadger.applyCount(AppInfo.getApplication(), waitAcceptNum);
                }
            }
        }
    }

    @Override
    public void onForceRefresh() {
        refresh();
    }

    @Override
    public void onFail(@Nullable MtopException e, String traceId) {
        // With no rows, the failure takes over the screen through the empty view and its error
        // details. With rows showing, only the load-more footer switches to its failed state, so
        // the rows stay.
        if (adapter.getDefItemCount() == 0) {
            emptyView.setErrorType(1);
            if (e != null) {
                emptyView.setErrorMessage(e.getMessage(), e.getCode(), traceId);
            }
        } else {
            if(hasLoadMore) {
                adapter.getLoadMoreModule().loadMoreFail();
            }
        }
    }


    /**
     * 请求当前工单关联的隐私电话
     */
    private void requestPrivatePhone(int flag, String identifyTaskId) {
        showWaitDialog();
        this.identifyTaskId = identifyTaskId;
        MMtop mMtop = new MMtop();
        mMtop.api("mtop.taobao.sc.scc.identifytask.privatephone.fetch")
                .requestContext(mMtop)
                .requestMethod(MethodEnum.POST)
                .data("sourceType", flag)
                .data("identifyTaskId", identifyTaskId)
                .request(privatePhoneCallback);
    }

    /**
     * 处理请求返回的隐私电话，弹窗显示
     */
    private void handlePrivatePhone(String privatePhoneStr) {
        // The dialog can be dismissed by back or by touching outside it.
        PhoneProtectDialog phoneProtectDialog =
                new PhoneProtectDialog(getActivity(), privatePhoneStr, identifyTaskId);
        phoneProtectDialog.setCancelable(true);
        phoneProtectDialog.setCanceledOnTouchOutside(true);
        phoneProtectDialog.show();
    }

    /**
     * Builds a router if called before onViewCreated. That router has no action callback, and
     * onViewCreated replaces it with one wired to this fragment.
     */
    public SchemaWorkActionRouter getWorkActionRouter() {
        if (workActionRouter == null) {
            workActionRouter = new SchemaWorkActionRouter(getContext());
        }
        return workActionRouter;
    }

    public SchemaWorkOrderListData getWorkOrderListData() {
        return workOrderListData;
    }

    /**
     * 接单
     *
     * @param workOrder
     */
    @Override
    public void acceptOrder(SchemaWorkOrder workOrder) {
        requestAcceptOrder(workOrder);
    }

    /**
     * 将workOrder置为过期
     *
     * @param workOrder
     */
    @Override
    public void markExpired(SchemaWorkOrder workOrder) {
        // Sets the flag so the next refresh or loadSchemaData skips once, and marks the order in
        // the data object. It does not reload anything itself.
        isExpired = true;
        workOrderListData.markExpired(workOrder.identifyTaskId);
    }

    /**
     * 刷新当前及之后的工单
     *
     * @param workOrder
     */
    @Override
    public void earlyWarning(SchemaWorkOrder workOrder) {
        refreshCurrentAndAfter(workOrder.identifyTaskId);
    }

    /**
     * 打电话，无号码时请求隐私电话
     */
    @Override
    public void callPhone(SchemaWorkOrder order, String phoneNo) {
        // A given number opens the dialer prefilled and logs a click carrying the number. An empty
        // or null number instead fetches a private number, which is shown in PhoneProtectDialog.
        if (!TextUtils.isEmpty(phoneNo)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo));
            getContext().startActivity(intent);
            Map<String, String> map = new HashMap<>();
            map.put("c1", phoneNo);
            sendClickEvent("call_phone", map);
        } else {
            //请求隐私电话
            requestPrivatePhone(4, order.identifyTaskId);
        }
    }

    /**
     * 请求接单
     */
    private void requestAcceptOrder(SchemaWorkOrder workOrder) {
        // The order is kept for acceptOrderCallback. That callback hides the wait dialog on both
        // finish and cancel.
        showWaitDialog();
        this.workOrder = workOrder;
        MMtop mMtop = new MMtop();
        mMtop.api("mtop.supplychain.msf.identifyTask.accept")
                .requestContext(mMtop)
                .requestMethod(MethodEnum.POST)
                .data("identifyTaskId", workOrder.identifyTaskId)
                .request(acceptOrderCallback);
    }


    @Override
    public void onResume() {
        super.onResume();

        // In-service lists reload only the changed orders when the data object says an update is
        // due. Otherwise they do a full refresh, which isExpired can skip once. Every other status
        // only applies pending changes.
        if (workOrderStatus != null && workOrderStatus == WorkOrderStatus.InService) {
            if (workOrderListData.isNeedUpdate()) {
                workOrderListData.reLoadChangeOrder();
            } else {
                refresh();
            }
        } else {
            workOrderListData.updateByChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView");
        // The state goes into the fragment arguments because they outlive the view while the
        // fragment is kept. restoreStateFromArguments reads it back in onViewCreated.
        saveStateToArguments();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState");
        saveStateToArguments();
    }

    private void saveStateToArguments() {
        saveState = saveState();
        Bundle args = getArguments();
        if(args != null) {
            args.putBundle("savedViewState", saveState);
        }
    }

    private boolean restoreStateFromArguments() {
        Bundle args = getArguments();
        if(args != null) {
            saveState = args.getBundle("savedViewState");
            if(saveState != null) {
                restoreState();
                return true;
            }
        }
        return false;
    }

    /**
     * Only set values are written: a null status, dataMode -1 and useCache false are left out.
     * restoreState's defaults then treat them as unset.
     */
    private Bundle saveState() {
        Bundle state = new Bundle();
        if(workOrderStatus != null) {
            state.putString("statusCode", workOrderStatus.status());
        }
        if(dataMode != -1){
            state.putInt("dataMode", dataMode);
        }
        if(useCache) {
            state.putBoolean("useCache", useCache);
        }
        return state;
    }

    /**
     * Saved values fill in only what is still unset, so a setter called earlier wins. Example: a
     * saved dataMode of 1 with the field at -1 sets mode 1 and triggers onReset, while a field
     * already at 2 stays 2.
     */
    private void restoreState() {
        if(saveState != null) {
            boolean changeStatus = false;
            String statusCode = saveState.getString("statusCode");
            // A status code not matched below leaves the status null, and nothing is reset for it.
            if (!TextUtils.isEmpty(statusCode) && workOrderStatus == null) {
                if(TextUtils.equals(statusCode, WorkOrderStatus.Created.status())) {
                    workOrderStatus = WorkOrderStatus.Created;
                } else if(TextUtils.equals(statusCode, WorkOrderStatus.InService.status())) {
                    workOrderStatus = WorkOrderStatus.InService;
                } else if(TextUtils.equals(statusCode, WorkOrderStatus.Accepted.status())) {
                    workOrderStatus = WorkOrderStatus.Accepted;
                } else if(TextUtils.equals(statusCode, WorkOrderStatus.Reserved.status())) {
                    workOrderStatus = WorkOrderStatus.Reserved;
                } else if(TextUtils.equals(statusCode, WorkOrderStatus.ReserveFailed.status())) {
                    workOrderStatus = WorkOrderStatus.ReserveFailed;
                } else if(TextUtils.equals(statusCode, WorkOrderStatus.SignIn.status())) {
                    workOrderStatus = WorkOrderStatus.SignIn;
                } else if(TextUtils.equals(statusCode, WorkOrderStatus.Suspend.status())) {
                    workOrderStatus = WorkOrderStatus.Suspend;
                } else if(TextUtils.equals(statusCode, WorkOrderStatus.Finished.status())) {
                    workOrderStatus = WorkOrderStatus.Finished;
                }
                if (workOrderStatus != null) {
                    workOrderListData.reset(workOrderStatus);
                    changeStatus = true;
                }
            }
            // The cache can only be switched on here, never off.
            if (saveState.getBoolean("useCache", false) && !useCache) {
                useCache = true;
                workOrderListData.useCache(true);
            }
            int dataModeRestore = saveState.getInt("dataMode", -1);
            boolean hasChangeDataMode = false;
            if (dataModeRestore != -1 && dataMode == -1) {
                dataMode = dataModeRestore;
                workOrderListData.setDataMode(dataMode);
                hasChangeDataMode = true;
            } else {
                // When dataMode is not restored, a restored status alone is still enough to
                // trigger onReset.
                hasChangeDataMode = changeStatus;
            }

            if (hasChangeDataMode) {
                Log.d(TAG, "hasDataRestore");
                onReset();
            }
        }
    }

    /**
     * Sends the total for the first status in the list to the shared tab ViewModel. An empty or
     * null list sends nothing.
     */
    @Override
    public void onShowCount(List<WorkOrderStatus> statusList, int totalCount) {
        if (statusList != null && statusList.size() > 0) {
            TabOrderState state = new TabOrderState();
            state.num = totalCount;
            state.workOrderStatus = statusList.get(0);
            tabOrderViewModel.select(state);
        }
    }

    public int getTotalCount() {
        return workOrderListData.getTotalCount();
    }

    public boolean isExpired() {
        return isExpired;
    }

    public void setExpired(boolean expired) {
        isExpired = expired;
    }

    public String getDeadLineDateEnd() {
        return workOrderListData.getDeadLineDateEnd();
    }
}
