/*
 * Abstract base fragment that shows a paged list of work orders. A subclass supplies the adapter
 * through onCreateAdapter and must assign recyclerView before onViewCreated runs.
 * WorkOrderListData does the loading and calls back onChange or onFail, which feed the adapter,
 * the load-more footer, the empty view and the launcher badge. WorkActionRouter sends detail and
 * accept actions back here; accepting calls an mtop API, then marks the order expired and reloads
 * the list. The status, data mode and cache flag are written into the fragment's arguments when
 * the view is destroyed or state is saved, and read back in onViewCreated, so a recreated view
 * resumes the same query.
 */
package com.tmall.mmaster2.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.aes.AES;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.dialog.PhoneProtectDialog;
import com.tmall.mmaster2.fragment.BaseFragment;
import com.tmall.mmaster2.home.model.HomeTabViewModel;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.mtop.IMtopCallback;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.model.HomeSwitcher;
import com.tmall.mmaster2.model.data.WorkOrderListData;
import com.tmall.mmaster2.model.order.IdentifyTaskListHeader;
import com.tmall.mmaster2.model.order.Subcomponent;
import com.tmall.mmaster2.model.order.WorkOrder;
import com.tmall.mmaster2.model.order.WorkOrderStatus;
import com.tmall.mmaster2.shortcutbadger.ShortcutBadger;
import com.tmall.mmaster2.utils.DensityUtils;
import com.tmall.mmaster2.utils.ToastUtil;
import com.tmall.mmaster2.widget.EmptyLayout;
import com.tmall.mmaster2.widget.recyclerview.RecycleViewDivider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;

/**
 * Acts as the listener for three sources: list data results, router actions, and the adapter's
 * load-more trigger.
 */
public abstract class BaseOrderListFragment extends BaseFragment implements WorkOrderListData.IListChanged, WorkActionRouter.IActionChanged, OnLoadMoreListener {
    protected RecyclerView                 recyclerView;
    protected BaseOrderListAdapter adapter;
    protected EmptyLayout         emptyView;
    private   WorkActionRouter    workActionRouter;
    /**
     * Set only when the adapter implements LoadMoreModule; every getLoadMoreModule call below is
     * guarded by it.
     */
    private   boolean             hasLoadMore             = false;
    /**
     * The order from the latest accept request, read by acceptOrderCallback to know which id to
     * refresh; a second accept before the first returns overwrites it.
     */
    private   WorkOrder           workOrder;
    private   HomeTabViewModel    homeTabViewModel;
    /**
     * Last count written to the launcher badge; starting at -1 makes it differ from any
     * non-negative count, so the first Created result always updates the badge.
     */
    private   int                 waitAcceptNum           = -1;
    /**
     * -1 means setDataMode was never called; saveState skips it, and restoreState applies a saved
     * mode only while it is still -1. setDataModeAndParams does not update this field.
     */
    private   int                 dataMode                = -1;
    private WorkOrderStatus workOrderStatus;
    /**
     * Bundle last written to, or read from, the arguments under "savedViewState".
     */
    private Bundle saveState;
    /**
     * Turned on only by resetOrderParams(WorkOrderStatus) or by restoreState, and never turned off
     * here; it is persisted only when true.
     */
    private boolean useCache;
    /**
     * 保护手机号回调函数
     */
    private IMtopCallback<String> privatePhoneCallback = new IMtopCallback<String>() {
        // The response body is only read on success. A failed request, or a body without a "data"
        // object or without "value", shows a toast instead of the dialog.
        @Override
        public void onFinish(boolean success, String data, MMtop<String> mMtop, MtopException e) {
            // Closes the dialog opened in requestPrivatePhone before the result is handled.
            hideWaitDialog();
            String value = null;
            if (success && !TextUtils.isEmpty(data)) {
                try {
                    JSONObject obj = JSON.parseObject(data);
                    JSONObject childData = obj.getJSONObject("data");
                    value = childData.getString("value");
                } catch (Exception ex) {
                    Log.w(TAG, "private phone parse error");
                }
            }
            if (!TextUtils.isEmpty(value)) {
                handlePrivatePhone(value);
            } else {
                // The fixed fallback text is used when there is no exception or its message is
                // empty, which includes a successful response that carried no value.
                ToastUtil.showToast(e != null && !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "获取号码失败");
            }
        }

        @Override
        public void onCancel(MMtop<String> mMtop) {
            hideWaitDialog();
        }

        @Override
        public String processResultOnBackground(MMtop<String> mMtop, String responseData) throws MtopException {
            // Returns the raw body unchanged, so all JSON parsing happens in onFinish.
            return responseData;
        }
    };
    /**
     * 服务接单回调函数
     */
    private IMtopCallback<String> acceptOrderCallback  = new IMtopCallback<String>() {
        @Override
        public void onFinish(boolean success, String data, MMtop<String> mMtop, MtopException e) {
            hideWaitDialog();
            if (success) {
                ToastUtil.showToast("接单成功");
                // workOrder is assigned only in requestAcceptOrder, so the null guard covers a
                // callback that arrives without a recorded order.
                if (workOrder != null) {
                    // Marks the accepted order stale and reloads the list, so it can leave a list
                    // filtered by the previous status.
                    refreshCurrentAndAfter(workOrder.identifyTaskId);
                    // Publishes a HomeSwitcher to the activity-scoped view model with status
                    // InService, page index 1 and needSwitch false; observers of that model decide
                    // how to act on it.
                    HomeSwitcher homeSwitcher = new HomeSwitcher();
                    homeSwitcher.setNeedSwitch(false);
                    homeSwitcher.setPageIndex(1);
                    homeSwitcher.setWorkOrderStatus(WorkOrderStatus.InService);
                    homeTabViewModel.select(homeSwitcher);
                }
            } else {
                ToastUtil.showToast("接单失败");
                // A failed accept also sends an analytics event; the list is left unchanged.
                AES.sendEvent("Actions_AcceptOrders_Error", "EXP");
            }
        }

        @Override
        public void onCancel(MMtop<String> mMtop) {
            hideWaitDialog();
        }

        @Override
        public String processResultOnBackground(MMtop<String> mMtop, String responseData) throws MtopException {
            return responseData;
        }
    };
    /**
     * 刷新数据列表
     */
    private final View.OnClickListener emptyViewClickListener = v -> {
        // Clears the shown list and puts the empty view back to error type 2 before asking for a
        // full reload.
        onReset();
        refresh();
    };
    /**
     * 单个item点击监听
     */
    private final OnItemClickListener  onItemClickListener    = (adapter, view, position) -> {
        // The lambda's adapter parameter shadows the field. The try block stops an exception
        // thrown while routing or logging from escaping the click.
        try {
            List datas = adapter.getData();
            // Positions outside the current data are ignored, which covers a click on a row that
            // is already gone.
            if (position >= 0 && position < datas.size()) {
                Object data = datas.get(position);
                if (!(data instanceof WorkOrder)) {
                    Log.w(TAG, "list item click error, not a WorkOrder Adapter");
                    return;
                }
                // Opens the detail view through the router first. The click event is sent only
                // when the order has a status, with its status code as "c1".
                workActionRouter.detail((WorkOrder) data);
                WorkOrder order = (WorkOrder) data;

                if (order.getStatus() != null) {
                    Map<String, String> params = new HashMap<>();
                    params.put("c1", order.getStatus().status());
                    sendClickEvent("action_order_detail", params);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    /**
     * 订单列表数据类
     */
    private final WorkOrderListData workOrderListData    = new WorkOrderListData();

    private static final String TAG = "BaseOrderListFragment";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoping the view model to the activity gives this fragment the same HomeTabViewModel
        // instance as other fragments in that activity.
        homeTabViewModel = new ViewModelProvider(requireActivity()).get(HomeTabViewModel.class);
        workActionRouter = new WorkActionRouter(getContext());
        workActionRouter.setActionCallback(this);

        // Subclasses must assign recyclerView, for example from their layout, before calling
        // super.onViewCreated.
        if (recyclerView == null) {
            throw new RuntimeException("not specify recyclerView!");
        }
        adapter = onCreateAdapter();
        // Load-more support depends on the adapter's type; adapters without LoadMoreModule show
        // only the first page.
        if (adapter instanceof LoadMoreModule) {
            hasLoadMore = true;
        }
        adapter.setOnItemClickListener(onItemClickListener);
        if (hasLoadMore) {
            adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        }
        emptyView = new EmptyLayout(getContext());
        // The adapter shows this view while it has no items. Tapping it resets and refreshes the
        // list through emptyViewClickListener.
        adapter.setEmptyView(emptyView);
        emptyView.setErrorType(2);
        emptyView.setOnLayoutClickListener(emptyViewClickListener);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecycleViewDivider divider = new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getActivity(), 12), ContextCompat.getColor(getContext(), R.color.mui_c6));
        recyclerView.addItemDecoration(divider);

        // Registered only after the adapter and empty view exist, because onChange and onFail use
        // both.
        workOrderListData.setListChangedCallback(this);

        adapter.addChildClickViewIds(R.id.iv_phone, R.id.tv_phone);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adp, View view, int position) {
                // Reads the item through the typed field adapter, not the callback's adp
                // parameter, so no cast is needed.
                WorkOrder order = adapter.getItem(position);
                if (view.getId() == R.id.iv_phone || view.getId() == R.id.tv_phone) {
                    IdentifyTaskListHeader header = null;
                    // Scans every subcomponent; if more than one carries the header tag, the last
                    // one wins.
                    for (Subcomponent subcomponent : order.subComponents) {
                        if ("IdentifyTaskListHeader".equals(subcomponent.tag)) {
                            header = (IdentifyTaskListHeader) subcomponent;
                        }
                    }
                    if (header != null && header.data != null) {
                        // An encrypted phone is fetched from the server with source type 4 and
                        // then shown in a dialog by privatePhoneCallback. A plain number opens the
                        // dialer through ACTION_DIAL, which does not place the call. With no
                        // number, nothing happens.
                        if ("true".equalsIgnoreCase(header.data.isEncryptPhone)) {
                            requestPrivatePhone(4, order.identifyTaskId);
                        } else if (!TextUtils.isEmpty(header.data.buyerPhone)) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + header.data.buyerPhone));
                            getContext().startActivity(intent);
                            sendClickEvent("call_phone");
                        }
                    }
                }
            }
        });

        // Restoring comes last, so that onReset inside restoreState finds the adapter and empty
        // view in place.
        restoreStateFromArguments();
    }

    protected abstract BaseOrderListAdapter onCreateAdapter();

    /**
     * Also stores the mode in the field so that saveState persists it. It clears the shown list
     * but does not load anything.
     */
    public void setDataMode(int mode) {
        this.dataMode = mode;
        this.workOrderListData.setDataMode(mode);
        onReset();
    }

    public int getDataMode() {
        return this.workOrderListData.getDataMode();
    }

    /**
     * Unlike setDataMode and the other reset methods, this updates neither dataMode nor
     * workOrderStatus, so these parameters are not saved to the arguments.
     */
    public void setDataModeAndParams(int mode, List<WorkOrderStatus> status, int sortType) {
        workOrderListData.setDataMode(mode);
        workOrderListData.reset(status, sortType);
        onReset();
    }

    public void resetOrderParams(String keyword) {
        workOrderListData.reset(keyword);
        onReset();
    }

    /**
     * Only this overload enables the list cache. The flag stays on for the life of the fragment
     * and is persisted by saveState.
     */
    public void resetOrderParams(WorkOrderStatus status) {
        this.workOrderStatus = status;
        this.useCache = true;
        workOrderListData.useCache(true);
        workOrderListData.reset(status);
        onReset();
    }

    public void resetOrderParams(WorkOrderStatus status, int sortType) {
        this.workOrderStatus = status;
        workOrderListData.reset(status, sortType);
        onReset();
    }

    /**
     * The null checks allow the reset methods to be called before onViewCreated has built the
     * views. This only clears the display and does not start a request.
     */
    private void onReset() {
        if (emptyView != null) {
            emptyView.setErrorType(2);
        }
        if (adapter != null) {
            adapter.setNewInstance(null);
        }
    }

    public void loadData() {
        workOrderListData.loadNext();
    }

    /**
     * Marks one order stale and then applies the pending changes, which is how an accepted order
     * is reloaded.
     */
    public void refreshCurrentAndAfter(String orderId) {
        workOrderListData.markExpired(orderId);
        workOrderListData.updateByChanged();
    }

    public void refresh() {
        workOrderListData.refresh();
    }

    @Override
    public void onLoadMore() {
        workOrderListData.loadNext();
    }

    public boolean hasRequest() {
        return workOrderListData.hasRequest();
    }

    /**
     * 数据请求成功
     */
    @Override
    public void onChange() {
        // Switches the empty view to error type 6 before filling the list, so it no longer shows
        // the reset state.
        emptyView.setErrorType(6);
        List<WorkOrder> list = workOrderListData.getList();
        // An empty result clears the adapter. For the Accepted list, it also sets the badge to 0
        // unless waitAcceptNum is already 0.
        if (list == null || list.size() == 0) {
            adapter.setNewInstance(null);
            if (workOrderStatus != null && workOrderStatus == WorkOrderStatus.Accepted && waitAcceptNum != 0) {
                ShortcutBadger.applyCount(AppInfo.getApplication(), 0);
            }
        } else {
            // Diff-based update, so unchanged rows keep their views instead of the whole list
            // being rebound.
            adapter.setDiffNewData(list);
        }
        if (hasLoadMore) {
            // Ends load-more when the data reports no further pages; otherwise it marks the
            // current page done so the next scroll can trigger onLoadMore.
            if (!workOrderListData.hasMore()) {
                adapter.getLoadMoreModule().loadMoreEnd();
            } else
                adapter.getLoadMoreModule().loadMoreComplete();
        }
        // The badge follows the Created list's total count and is written only when that count
        // changes. For example, -1 to 3 applies 3; a later result of 3 is skipped; 0 removes the
        // badge.
        if (workOrderStatus != null && workOrderStatus == WorkOrderStatus.Created && waitAcceptNum != workOrderListData.getDataCount()) {
            waitAcceptNum = workOrderListData.getDataCount();
            if (waitAcceptNum == 0)//待接单小红点在待接单显示
                ShortcutBadger.removeCount(AppInfo.getApplication());
            else
                ShortcutBadger.applyCount(AppInfo.getApplication(), waitAcceptNum);
        }
    }

    /**
     * 数据请求失败
     */
    @Override
    public void onFail(MtopException e, String msg) {
        // With no rows shown, the failure fills the empty view, adding the exception's message and
        // code when present. With rows already shown, only the load-more footer reports the
        // failure.
        if (adapter.getDefItemCount() == 0) {
            emptyView.setErrorType(1);
            if (e != null)
                emptyView.setErrorMessage(e.getMessage(), e.getCode(), msg);
        } else {
            if (hasLoadMore) {
                adapter.getLoadMoreModule().loadMoreFail();
            }
        }
    }

    /**
     * 请求保护手机号接口
     *
     * @param sourceType      来源类型
     * @param identifyTaskId  订单ID
     */
    private void requestPrivatePhone(int sourceType, String identifyTaskId) {
        // The wait dialog opened here is closed in both onFinish and onCancel of
        // privatePhoneCallback.
        showWaitDialog();
        MMtop<String> request = new MMtop<>();
        request.api("mtop.taobao.sc.scc.identifytask.privatephone.fetch")
                .requestContext(request)
                .requestMethod(MethodEnum.POST)
                .data("sourceType", sourceType)
                .data("identifyTaskId", identifyTaskId)
                .request(privatePhoneCallback);
    }

    /**
     * The dialog can be dismissed with the back key or by touching outside it.
     */
    private void handlePrivatePhone(String number) {
        PhoneProtectDialog dialog = new PhoneProtectDialog(getActivity(), number);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * An instance created here has no action callback set. onViewCreated always replaces it with
     * one that reports back to this fragment.
     */
    public WorkActionRouter getWorkActionRouter() {
        if (workActionRouter == null) {
            workActionRouter = new WorkActionRouter(getContext());
        }
        return workActionRouter;
    }

    public WorkOrderListData getWorkOrderListData() {
        return workOrderListData;
    }

    @Override
    public void acceptOrder(WorkOrder order) {
        // Router callback: an accept action goes straight to the accept request.
        requestAcceptOrder(order);
    }

    @Override
    public void markExpired(WorkOrder order) {
        // Router callback: marks the order stale by id without reloading; the reload happens on
        // the next updateByChanged, for example in onResume.
        workOrderListData.markExpired(order.identifyTaskId);
    }

    /**
     * 请求接单接口
     *
     * @param order 工单主体信息
     */
    private void requestAcceptOrder(WorkOrder order) {
        showWaitDialog();
        // Stored before the request so acceptOrderCallback can find the order's id when the
        // response arrives.
        workOrder = order;
        MMtop<String> request = new MMtop<>();
        request.api("mtop.supplychain.msf.identifyTask.accept")
                .requestContext(request)
                .requestMethod(MethodEnum.POST)
                .data("identifyTaskId", order.identifyTaskId)
                .request(acceptOrderCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, the same call refreshCurrentAndAfter makes after marking an order
        // expired.
        workOrderListData.updateByChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView");
        // Arguments stay with the fragment instance when only its view is destroyed, for example
        // on the back stack, where onSaveInstanceState may not be called.
        saveStateToArguments();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState");
        // State goes into the arguments rather than outState, so both save paths share one store
        // that restoreStateFromArguments reads.
        saveStateToArguments();
    }

    private void saveStateToArguments() {
        saveState = saveState();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without an arguments bundle, the state is only kept in the saveState field and is
            // not restored later.
            arguments.putBundle("savedViewState", saveState);
        }
    }

    /**
     * Reads the bundle written by saveStateToArguments. The caller ignores the boolean result.
     */
    private boolean restoreStateFromArguments() {
        Bundle b = getArguments();
        if (b != null) {
            saveState = b.getBundle("savedViewState");
            if (saveState != null) {
                //Only restore from saveState when it is non-null
                restoreState();
                return true;
            }
        }
        return false;
    }

    /**
     * Writes only values that differ from their defaults (a null status, mode -1, cache off), so a
     * missing key means "keep the default".
     */
    private Bundle saveState() {
        Bundle state = new Bundle();
        if (workOrderStatus != null) {
            String status = workOrderStatus.status();
            state.putString("statusCode", status);
        }
        if (dataMode != -1) {
            state.putInt("dataMode", dataMode);
        }
        if (useCache) {
            state.putBoolean("useCache", useCache);
        }
        return state;
    }

    private void restoreState() {
        if (saveState != null) {
            boolean hasDataRestore = false;
            String modeCode = saveState.getString("statusCode");
            // A saved status is applied only when no status has been set yet, so a reset call made
            // before the view was created takes precedence. An unknown code leaves the status null
            // and restores nothing.
            if (!TextUtils.isEmpty(modeCode) && workOrderStatus == null) {
                if (TextUtils.equals(modeCode, WorkOrderStatus.Created.status())) {
                    workOrderStatus = WorkOrderStatus.Created;
                } else if (TextUtils.equals(modeCode, WorkOrderStatus.InService.status())) {
                    workOrderStatus = WorkOrderStatus.InService;
                } else if (TextUtils.equals(modeCode, WorkOrderStatus.Accepted.status())) {
                    workOrderStatus = WorkOrderStatus.Accepted;
                } else if (TextUtils.equals(modeCode, WorkOrderStatus.Reserved.status())) {
                    workOrderStatus = WorkOrderStatus.Reserved;
                } else if (TextUtils.equals(modeCode, WorkOrderStatus.ReserveFailed.status())) {
                    workOrderStatus = WorkOrderStatus.ReserveFailed;
                } else if (TextUtils.equals(modeCode, WorkOrderStatus.SignIn.status())) {
                    workOrderStatus = WorkOrderStatus.SignIn;
                } else if (TextUtils.equals(modeCode, WorkOrderStatus.Suspend.status())) {
                    workOrderStatus = WorkOrderStatus.Suspend;
                } else if (TextUtils.equals(modeCode, WorkOrderStatus.Finished.status())) {
                    workOrderStatus = WorkOrderStatus.Finished;
                }
                if (workOrderStatus != null) {
                    hasDataRestore = true;
                    // Restoring the status re-runs the same reset that
                    // resetOrderParams(WorkOrderStatus) performs, apart from the cache flag, which
                    // is handled next.
                    workOrderListData.reset(workOrderStatus);
                }
            }

            // The cache flag is only ever switched on here, never off, and its change alone does
            // not clear the list.
            if (saveState.getBoolean("useCache", false)) {
                if (!useCache) {
                    useCache = true;
                    workOrderListData.useCache(true);
                }
            }

            // -1 when no data mode was saved
            int savedDataMode = saveState.getInt("dataMode", -1);
            // A saved mode is applied only when none was set before restoring, matching the rule
            // used for the status.
            if (savedDataMode != -1) {
                if (dataMode == -1) {
                    hasDataRestore = true;
                    dataMode = savedDataMode;
                    workOrderListData.setDataMode(dataMode);
                }
            }

            // Clears the shown list only when a status or mode was restored, so the next load uses
            // the restored query.
            if (hasDataRestore) {
                Log.d(TAG, "hasDataRestore");
                onReset();
            }
        }
    }
}
