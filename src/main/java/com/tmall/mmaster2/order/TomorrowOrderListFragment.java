/*
 * Shows work orders due by tomorrow that are not also in today's list, as a list fragment that
 * drives two order-list loaders in sequence. A load first refreshes the tomorrow list; when that
 * returns items, the today list is refreshed, and its callback filters the tomorrow orders against
 * it and reports the count to a view model shared with the activity. Item clicks and order actions
 * go through an action router. A phone number is dialled directly or fetched through an mtop
 * request before a protection dialog is shown. The chosen status is written into the fragment
 * arguments and read back when the view is recreated.
 */
package com.tmall.mmaster2.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tmall.mmaster2.databinding.FragmentHomeOrderCommonBinding;
import com.tmall.mmaster2.dialog.PhoneProtectDialog;
import com.tmall.mmaster2.fragment.BaseFragment;
import com.tmall.mmaster2.home.adapter.HomeTodaySchemaOrderAdapter;
import com.tmall.mmaster2.home.model.HomeTodayViewModel;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.mtop.IMtopCallback;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.model.HomeTodayState;
import com.tmall.mmaster2.model.order.WorkOrderStatus;
import com.tmall.mmaster2.schema.bean.SchemaWorkOrder;
import com.tmall.mmaster2.schema.bean.SchemaWorkOrderListData;
import com.tmall.mmaster2.schema.bean.TomorrowWorkOrderListData;
import com.tmall.mmaster2.schema.order.BaseSchemaOrderListAdapter;
import com.tmall.mmaster2.schema.order.SchemaWorkActionRouter;
import com.tmall.mmaster2.utils.BaseUtils;
import com.tmall.mmaster2.utils.MyTimeZoneUtil;
import com.tmall.mmaster2.utils.ToastUtil;
import com.tmall.mmaster2.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;

public class TomorrowOrderListFragment extends BaseFragment
        implements SchemaWorkOrderListData.IListChanged, TomorrowWorkOrderListData.ITListChanged, SchemaWorkActionRouter.IActionChanged {


    /**
     * Created in initData, so it is null until onViewCreated has run; onReset checks for this.
     */
    protected EmptyLayout emptyLayout;
    private BaseSchemaOrderListAdapter adapter;
    private RecyclerView rvMain;
    /**
     * Task id of the last private-phone request, kept so handlePrivatePhone can pass it to the
     * dialog after the asynchronous reply.
     */
    private String identifyTaskId;
    /**
     * Loader for today's orders; its result is only used to remove matching orders from the
     * tomorrow list.
     */
    private SchemaWorkOrderListData workOrderListData = new SchemaWorkOrderListData();
    private TomorrowWorkOrderListData tomorrowWorkOrderListData = new TomorrowWorkOrderListData();

    private HomeTodayViewModel homeTodayViewModel;

    private WorkOrderStatus status;

    /**
     * Both loaders get the same status but different deadline end dates: today for
     * workOrderListData and tomorrow for tomorrowWorkOrderListData. This may run before the view
     * exists, which is why onReset tolerates null views.
     */
    public void setOrderParams(WorkOrderStatus status) {
        this.status = status;
        workOrderListData.resetToday(status);
        workOrderListData.setDeadLineDateEnd(MyTimeZoneUtil.getToday());
        tomorrowWorkOrderListData.resetToday(status);
        tomorrowWorkOrderListData.setDeadLineDateEnd(MyTimeZoneUtil.getTomorrow());
        onReset();
    }

    /**
     * Clears the adapter and sets error type 2 on the empty view, the same type that onLazyLoad
     * and the retry click set before a refresh.
     */
    private void onReset() {
        if (emptyLayout != null) {
            emptyLayout.setErrorType(2);
        }
        if (adapter != null) {
            adapter.setNewInstance(null);
        }
    }

    private static final String TAG = "TomorrowOrderListMain";

    private FragmentHomeOrderCommonBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentHomeOrderCommonBinding.inflate(inflater, container, false);
        rvMain = binding.rvOrder;
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view model is scoped to the activity, so the counts posted in handleData and
        // handleTomorrowData reach other fragments of the same activity.
        homeTodayViewModel = new ViewModelProvider(requireActivity()).get(HomeTodayViewModel.class);
        // The router must exist before initData, because onCreateAdapter passes it to the adapter.
        // Restoring state before initData lets a restored status reach the tomorrow loader before
        // onLazyLoad starts the first refresh.
        workActionRouter = new SchemaWorkActionRouter(getContext());
        workActionRouter.setActionCallback(this);
        restoreStateFromArguments();
        initData();
        // Must come after initData, which creates the emptyLayout that this attaches a listener
        // to.
        initListener();
    }

    private SchemaWorkActionRouter workActionRouter;

    @Override
    public void onResume() {
        super.onResume();

        // 有可能刚处理了工单，需要刷新当前列表
        workOrderListData.updateByChanged();
    }

    /**
     * Public so a subclass can supply another adapter; it is read only once, in initData.
     */
    public BaseSchemaOrderListAdapter onCreateAdapter() {
        return new HomeTodaySchemaOrderAdapter(workActionRouter);
    }


    private void initData() {

        adapter = onCreateAdapter();
        emptyLayout = new EmptyLayout(getContext());
        adapter.setEmptyView(emptyLayout);
        adapter.setOnItemClickListener(onItemClickListener);
        rvMain.setAdapter(adapter);
        rvMain.setLayoutManager(new LinearLayoutManager(getContext()));

        workOrderListData.init("work_card_autarky_list_cell", BaseUtils.getSscCoreSdkContent(getContext()));
        // Both loaders have load-more closed, so each list is a single page.
        workOrderListData.closeLoadMore();
        workOrderListData.setListChangedCallback(this);

        tomorrowWorkOrderListData.init("work_card_autarky_list_cell", BaseUtils.getSscCoreSdkContent(getContext()));
        tomorrowWorkOrderListData.closeLoadMore();
        tomorrowWorkOrderListData.setListChangedCallback(this);

        onLazyLoad();
    }

    private void initListener() {
        // Tapping the empty view retries from the first step, the tomorrow list, and the today
        // list follows from onChangeTomorrow.
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyLayout.setErrorType(2);
                tomorrowWorkOrderListData.refreshToday();
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });
    }

    public void setThemeColor(String themeColor) {
        tomorrowWorkOrderListData.setThemeColor(themeColor);
        workOrderListData.setThemeColor(themeColor);
    }

    public void onLazyLoad() {
        emptyLayout.setErrorType(2);
        tomorrowWorkOrderListData.refreshToday();
    }

    /**
     * 当前日期工单列表
     */
    @Override
    public void onChange() {
        Log.d(TAG, "onChange");
        handleData();
    }

    /**
     * mtop请求失败时，根据当前适配器是否有数据进行处理
     */
    @Override
    public void onFail(MtopException e, String retMsg) {
        Log.d(TAG, "onFail");
        if (adapter.getItemCount() == 0) {
            emptyLayout.setErrorType(1);
            if (e != null) {
                emptyLayout.setErrorMessage(e.getMessage(), e.getCode(), retMsg);
            }
            adapter.setDiffNewData(tomorrowWorkOrderListData.getList());
        }
    }

    /**
     * The reported count uses position 1 and equals the number of filtered orders, so it can be 0
     * even when tomorrow had orders.
     */
    private void handleData() {
        Log.d(TAG, "handleData");
        List<SchemaWorkOrder> list = getFinalList();
        if (list.size() == 0) {
            emptyLayout.setErrorType(8);
            adapter.setDiffNewData(list);
        } else {
            emptyLayout.setErrorType(4);
            adapter.setList(list);
        }
        HomeTodayState state = new HomeTodayState();
        state.position = 1;
        state.num = list.size();
        homeTodayViewModel.select(state);
    }

    @Override
    public void onChangeTomorrow() {
        Log.d(TAG, "onChangeTomorrow");
        handleTomorrowData();
    }

    @Override
    public void onShowCountTomorrow(List<WorkOrderStatus> statusList, int tabCnt) {
    }

    /**
     * Unlike onFail, the error type and message are set even when rows are already shown; only the
     * list replacement depends on an empty adapter.
     */
    @Override
    public void onFailTomorrow(MtopException e, String retMsg) {
        Log.d(TAG, "onFailTomorrow");
        emptyLayout.setErrorType(1);
        if (e != null) {
            emptyLayout.setErrorMessage(e.getMessage(), e.getCode(), retMsg);
        }
        if (adapter.getItemCount() == 0) {
            adapter.setDiffNewData(getFinalList());
        }
    }

    /**
     * An empty tomorrow list ends the sequence here and reports a count of 0. Otherwise, the today
     * request runs and the outcome arrives in onChange or onFail.
     */
    private void handleTomorrowData() {
        Log.d(TAG, "handleTomorrowData");
        if (tomorrowWorkOrderListData.getList().size() == 0) {
            emptyLayout.setErrorType(8);
            adapter.setDiffNewData(tomorrowWorkOrderListData.getList());
            HomeTodayState state = new HomeTodayState();
            state.position = 1;
            state.num = 0;
            homeTodayViewModel.select(state);
        } else {
            workOrderListData.refreshToday();
        }
    }


    @Override
    public void onForceRefresh() {
    }

    /**
     * 上报数量，暂时没用
     */
    @Override
    public void onShowCount(List<WorkOrderStatus> statusList, int totalHits) {
    }

    /**
     * Keeps each tomorrow order whose identifyTaskId equals no today id, ignoring case, in
     * tomorrow order. Example: tomorrow A, B, C and today b gives A, C. An empty today list keeps
     * all of them, and duplicates inside the tomorrow list are not removed.
     */
    public List<SchemaWorkOrder> getFinalList() {
        List<SchemaWorkOrder> list = workOrderListData.getList();
        List<SchemaWorkOrder> finalList = new ArrayList<>();
        for (SchemaWorkOrder schemaWorkOrder : tomorrowWorkOrderListData.getList()) {
            if (list.size() == 0) {
                finalList.add(schemaWorkOrder);
                continue;
            }
            boolean exist = false;
            for (SchemaWorkOrder schemaWorkOrder1 : list) {
                if (schemaWorkOrder1.identifyTaskId.equalsIgnoreCase(schemaWorkOrder.identifyTaskId)) {
                    exist = true;
                }
            }
            if (!exist) {
                finalList.add(schemaWorkOrder);
            }
        }
        return finalList;
    }

    /**
     * Items outside the adapter's bounds or not of type SchemaWorkOrder are ignored. Any exception
     * from the router is caught and printed, so a click never crashes the list.
     */
    private final OnItemClickListener onItemClickListener = (adapter, view, position) -> {
        try {
            List<?> list = adapter.getData();
            if (position >= 0 && position < list.size()) {
                Object object = list.get(position);
                if (!(object instanceof SchemaWorkOrder)) {
                    Log.w(TAG, "list item click error, not a WorkOrder Adapter");
                    return;
                }
                workActionRouter.doAction("orderDetail", ((SchemaWorkOrder) object), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        Log.d(TAG, "onDestroyView");
        // Saving into the arguments bundle lets restoreStateFromArguments read the status back
        // when onViewCreated runs for a new view.
        saveStateToArguments();
    }

    @Override
    public void acceptOrder(SchemaWorkOrder workOrder) {

    }

    /**
     * Marks the order only in the today loader; unlike earlyWarning, no update is requested here.
     */
    @Override
    public void markExpired(SchemaWorkOrder workOrder) {
        workOrderListData.markExpired(workOrder.identifyTaskId);
    }

    @Override
    public void earlyWarning(SchemaWorkOrder workOrder) {
        workOrderListData.markExpired(workOrder.identifyTaskId);
        workOrderListData.updateByChanged();
    }

    @Override
    public void callPhone(SchemaWorkOrder workOrder, String phone) {
        // A known number opens the dialer directly and logs a call_phone click with the number as
        // c1. With an empty number, one is requested from the server for this task.
        if (!TextUtils.isEmpty(phone)) {
            Intent dialintent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
            getContext().startActivity(dialintent);
            Map<String, String> params = new HashMap<String, String>();
            params.put("c1", phone);
            sendClickEvent("call_phone", params);
        } else {
            requestPrivatePhone(4, workOrder.identifyTaskId);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState");
        saveStateToArguments();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    /**
     * Bundle key under which saveState stores the status code.
     */
    private static final String PARDNER_STATUS_CODE = "statusCode";
    private Bundle saveState;

    private void saveStateToArguments() {
        saveState = saveState();
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.putBundle("savedViewState", saveState);
        }
    }

    /**
     * Returns whether a saved bundle was found; the caller ignores the result.
     */
    private boolean restoreStateFromArguments() {
        Bundle b = getArguments();
        if (b != null) {
            saveState = b.getBundle("savedViewState");
            if (saveState != null) {
                restoreState();
                return true;
            }
        }
        return false;
    }

    private Bundle saveState() {
        Bundle state = new Bundle();
        if (status != null) {
            state.putString(PARDNER_STATUS_CODE, status.status());
        }
        return state;
    }

    /**
     * A saved code is applied only when no status was set before, and only the InService code is
     * recognised. Any other code leaves status null. Only the tomorrow loader is reset here.
     */
    private void restoreState() {
        if (saveState != null) {
            String statusCode = saveState.getString(PARDNER_STATUS_CODE);
            if (!TextUtils.isEmpty(statusCode)) {
                if (status == null) {
                    if (statusCode.equals(WorkOrderStatus.InService.status())) {
                        this.status = WorkOrderStatus.InService;
                    }
                    if (status != null) {
                        if (tomorrowWorkOrderListData != null) {
                            tomorrowWorkOrderListData.resetToday(status);
                            Log.d(TAG, "restoreState");
                        }
                    }
                }
            }
        }
    }

    /**
     * The wait dialog shown here is hidden in both onFinish and onCancel of privatePhoneCallback.
     */
    private void requestPrivatePhone(int sourceType, final String identifyTaskId) {
        showWaitDialog();
        this.identifyTaskId = identifyTaskId;
        MMtop<String> mMtop = new MMtop<String>();
        mMtop.api("mtop.taobao.sc.scc.identifytask.privatephone.fetch")
                .requestContext(mMtop)
                .requestMethod(MethodEnum.POST)
                .data("sourceType", sourceType)
                .data("identifyTaskId", identifyTaskId)
                .request(privatePhoneCallback);
    }

    private IMtopCallback<String> privatePhoneCallback = new IMtopCallback<String>() {
        @Override
        public String processResultOnBackground(MMtop<String> mMtop, String content) throws MtopException {
            // Returns the raw response text unchanged; parsing happens in onFinish.
            return content;
        }

        @Override
        public void onFinish(boolean success, String data, MMtop<String> mMtop, MtopException e) {
            // The wait dialog closes on every outcome. The number is read from data.value on
            // success; a failed request, parse failure or missing field shows a toast instead.
            hideWaitDialog();
            String phone = null;
            if (success && !TextUtils.isEmpty(data)) {
                try {
                    JSONObject jsonObject = JSON.parseObject(data);
                    phone = jsonObject.getJSONObject("data").getString("value");
                } catch (Exception es) {
                }
            }
            if (!TextUtils.isEmpty(phone)) {
                handlePrivatePhone(phone);
            } else {
                // The exception's message is shown when it is non-empty, otherwise the fixed text.
                ToastUtil.showToast(e != null && !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "获取号码失败");
            }
        }

        @Override
        public void onCancel(MMtop<String> mMtop) {
            hideWaitDialog();
        }
    };

    private void handlePrivatePhone(String phone) {
        // Uses the identifyTaskId field saved by requestPrivatePhone, so a newer request before
        // this reply would change the id passed.
        PhoneProtectDialog dialog = new PhoneProtectDialog(getActivity(), phone, identifyTaskId);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
