/*
 * Shows one work-order status's list of today's orders, collapsed to two rows with a tap-to-expand
 * toggle, and reports the order count to an activity-wide view model. The host calls
 * setOrderParams first; onViewCreated then restores any saved status, wires the adapter and list
 * data, and starts a refresh. List data reports back through onChange or onFail, and both paths
 * end in the adapter and the empty layout. Order actions from the router come back through the
 * IActionChanged methods, and a missing phone number is fetched by an mtop request whose callback
 * opens a protected-phone dialog.
 */
package com.tmall.mmaster2.home.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tmall.mmaster2.databinding.FragmentTodayScheduleCommonBinding;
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
import com.tmall.mmaster2.schema.order.BaseSchemaOrderListAdapter;
import com.tmall.mmaster2.schema.order.SchemaWorkActionRouter;
import com.tmall.mmaster2.utils.BaseUtils;
import com.tmall.mmaster2.utils.ToastUtil;

import java.util.List;

import mtopsdk.mtop.domain.MethodEnum;

/**
 * Registers itself as both the list-change listener and the router's action callback, so data
 * events and row actions both come back to this instance.
 */
public class HomeSchemaOrderListFragment extends BaseFragment implements SchemaWorkOrderListData.IListChanged, SchemaWorkActionRouter.IActionChanged {
    private static final String TAG = "HomeToday";

    private FragmentTodayScheduleCommonBinding binding;
    private LinearLayout llMore;
    private ImageView ivArrow;
    private RecyclerView rvMain;
    private HomeOrderEmptyLayout emptyLayout;
    private String emptyData;//空页面数据
    private BaseSchemaOrderListAdapter adapter;
    private boolean isExpand;//是否展开
    private WorkOrderStatus status;
    private HomeTodayViewModel homeTodayViewModel;
    private HomeTodayState homeTodayState;
    /**
     * Starts at -1 so the first count handleData sees, even 0, differs from it and is always
     * published to the view model.
     */
    private int mIntTotalNum = -1;

    private SchemaWorkActionRouter workActionRouter;
    /**
     * Every outcome hides the wait dialog that requestPrivatePhone opened. The phone is read from
     * data.value in the JSON reply on success. If the request failed, or the reply is empty, has no
     * data object or cannot be parsed, a toast tells of the failure.
     */
    private IMtopCallback<String> privatePhoneCallback = new IMtopCallback<String>() {
        @Override
        public void onFinish(boolean b, String result, MMtop<String> mMtop, MtopException e) {
            hideWaitDialog();

            String phone = null;
            if (b && !TextUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = JSON.parseObject(result);
                    JSONObject data = jsonObject.getJSONObject("data");
                    phone = data.getString("value");
                }catch (Exception ex) {
                    Log.w(TAG, "privatePhone result handle error: " + ex.getMessage());
                }
            }
            if(!TextUtils.isEmpty(phone)) {
                handlePrivatePhone(phone);
            } else {
                ToastUtil.showToast(e != null && !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "获取号码失败");
            }
        }

        @Override
        public void onCancel(MMtop<String> mMtop) {
            hideWaitDialog();
        }

        @Override
        public String processResultOnBackground(MMtop<String> mMtop, String result) throws MtopException {
            return result;
        }
    };
    /**
     * The position indexes the adapter's own data, which is only the first two orders while
     * collapsed, so the bounds check is against that list and not the full one.
     */
    private final OnItemClickListener onItemClickListener = (adapter1, view, position) -> {
        try {
            List<?> list = adapter1.getData();
            if (position >= 0 && position < list.size()) {
                Object item = list.get(position);
                if (!(item instanceof SchemaWorkOrder)) {
                    Log.w(TAG, "list item click error, not a WorkOrder Adapter");
                    return;
                }
                // Opens the order detail first and then logs a click key chosen by this fragment's
                // status; the InService list logs under the "all" key.
                workActionRouter.detail((SchemaWorkOrder) item);

                // 记录日志
                if (status.equals(WorkOrderStatus.Accepted)) {
                    sendClickEvent("home_today_accepted_item_detail");
                } else if (status.equals(WorkOrderStatus.Reserved)) {
                    sendClickEvent("home_today_reserved_item_detail");
                } else if (status.equals(WorkOrderStatus.SignIn)) {
                    sendClickEvent("home_today_sign_in_item_detail");
                } else if (status.equals(WorkOrderStatus.InService)) {
                    sendClickEvent("home_today_all_item_detail");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    private SchemaWorkOrderListData workOrderListData = new SchemaWorkOrderListData();
    private Bundle saveState;

    /**
     * Must run before the view is created, since initData and handleData read status and
     * emptyData. restoreState fills these fields only when they are still empty, so values set
     * here win over saved ones.
     */
    public void setOrderParams(WorkOrderStatus status, String emptyData) {
        this.status = status;
        this.emptyData = emptyData;
        workOrderListData.useCache(true);
        workOrderListData.resetToday(status);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentTodayScheduleCommonBinding.inflate(inflater, container, false);
        emptyLayout = binding.emptyView;
        llMore = binding.llMore;
        ivArrow = binding.ivArrow;
        rvMain = binding.rvMain;
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity rather than the fragment, so every status fragment on the same
        // screen publishes into one shared view model.
        homeTodayViewModel = new ViewModelProvider(requireActivity()).get(HomeTodayViewModel.class);
        workActionRouter = new SchemaWorkActionRouter(getContext());
        workActionRouter.setActionCallback(this);
        // Runs before initData so that a restored emptyData and status are already in place when
        // the empty layout and list data are configured.
        restoreStateFromArguments();
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies pending order changes each time the page comes back into view.
        workOrderListData.updateByChanged();
    }

    public BaseSchemaOrderListAdapter onCreateAdapter() {
        return new HomeTodaySchemaOrderAdapter(workActionRouter);
    }

    private void initData() {
        //全部没数据。显示父类传进来的数据
        if (!TextUtils.isEmpty(emptyData)) {
            // Error type 3 is paired here with the text passed in by the parent.
            emptyLayout.setErrorType(3, emptyData);
        }
        adapter = onCreateAdapter();
        adapter.setOnItemClickListener(onItemClickListener);
        rvMain.setAdapter(adapter);
        rvMain.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list-changed callback is registered before onLazyLoad triggers the refresh, so the
        // first result is sure to reach onChange or onFail.
        workOrderListData.init("work_card_list_cell", BaseUtils.getSscCoreSdkContent(getContext()));
        workOrderListData.setTodayOrder(true);
        workOrderListData.setListChangedCallback(this);
        onLazyLoad();
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        //更多
        llMore.setOnClickListener(v -> {
            // Flips the state and redraws at once, so the arrow and the row count change together.
            isExpand = !isExpand;
            handleData();
            AESAutoLogHelper.trackViewOnClick(v);
        });
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the empty layout to type 2 and reloads. This path calls refresh(),
                // while onLazyLoad calls refreshToday().
                emptyLayout.setErrorType(2, "");
                workOrderListData.refresh();
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });
    }

    public void onLazyLoad() {
        //刷新数据
        workOrderListData.refreshToday();
    }

    @Override
    public void onChange() {
        handleData();
    }

    @Override
    public void onFail(MtopException e, String traceId) {
        // Only acts when nothing is shown, so a failed refresh keeps rows that are already
        // displayed instead of replacing them with the error view.
        if (adapter.getItemCount() == 0) {
            emptyLayout.setErrorType(1, "");
            if (e != null) {
                emptyLayout.setErrorMessage(e.getMessage(), e.getCode(), traceId);
            }
            adapter.setDiffNewData(workOrderListData.getList());
            llMore.setVisibility(View.GONE);
        }
    }

    /**
     * Example: with 5 orders, collapsed, "more" is visible, rows 0 and 1 are shown and the arrow
     * is at 0 degrees. Expanded, all 5 are shown and the arrow turns to 180. With 2 orders, "more"
     * stays hidden.
     */
    private void handleData() {
        if (homeTodayState == null) {
            homeTodayState = new HomeTodayState();
        }
        //防止相同的数字发送多次
        if (mIntTotalNum != workOrderListData.getDataCount()) {
            // The same HomeTodayState object is mutated and re-sent each time a new count arrives.
            mIntTotalNum = workOrderListData.getDataCount();
            homeTodayState.num = mIntTotalNum;
            homeTodayState.workOrderStatus = status;
            homeTodayViewModel.select(homeTodayState);
        }

        if (workOrderListData.getList().size() == 0) {
            // Clearing isExpand makes the next non-empty list start collapsed.
            isExpand = false;
            if (!TextUtils.isEmpty(emptyData)) {
                emptyLayout.setErrorType(3, emptyData);
            }
            adapter.setDiffNewData(workOrderListData.getList());
            llMore.setVisibility(View.GONE);
        } else {
            emptyLayout.setErrorType(4, "");
            if (workOrderListData.getList().size() > 2) {
                llMore.setVisibility(View.VISIBLE);
            } else {
                llMore.setVisibility(View.GONE);
            }
            if (isExpand) {
                // Expanded mode replaces the whole list with setList, while collapsed mode uses
                // the diffing setter.
                adapter.setList(workOrderListData.getList());
                ivArrow.setRotation(180);
            } else {
                if (workOrderListData.getList().size() > 2) {
                    // subList is a view over the data list's first two elements rather than a
                    // separate list.
                    adapter.setDiffNewData(workOrderListData.getList().subList(0, 2));
                } else {
                    adapter.setDiffNewData(workOrderListData.getList());
                }
                ivArrow.setRotation(0);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        Log.d("HomeToday", "onDestroyView");
        // Writes status and empty text into the arguments, which outlive the view, so a recreated
        // view can restore them in onViewCreated.
        saveStateToArguments();
    }

    @Override
    public void acceptOrder(SchemaWorkOrder workOrder) {

    }

    @Override
    public void markExpired(SchemaWorkOrder workOrder) {
        // Marks the order only; earlyWarning does the same and then also calls updateByChanged.
        workOrderListData.markExpired(workOrder.identifyTaskId);
    }

    @Override
    public void earlyWarning(SchemaWorkOrder workOrder) {
        workOrderListData.markExpired(workOrder.identifyTaskId);
        workOrderListData.updateByChanged();
    }

    @Override
    public void callPhone(SchemaWorkOrder workOrder, String phone) {
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        // With no number, the protected number is requested with source type 4, and its reply
        // arrives in privatePhoneCallback.
        if (!TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            getContext().startActivity(intent);
            sendClickEvent("call_phone");
        } else {
            //mobile=null ，获取密保号
            requestPrivatePhone(4, workOrder.identifyTaskId);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("HomeToday", "onSaveInstanceState");
        saveStateToArguments();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("HomeToday", "onStop");
    }

    /**
     * Nothing is kept if the fragment was created without an arguments bundle.
     */
    private void saveStateToArguments() {
        saveState = saveState();
        Bundle b = getArguments();
        if (b != null) {
            b.putBundle("savedViewState", saveState);
        }
    }

    /**
     * Returns true only when a saved bundle was found in the arguments and applied.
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

    /**
     * Leaves out a null status and an empty emptyData, so restoreState sees those keys as absent.
     */
    private Bundle saveState() {
        Bundle bundle = new Bundle();
        if (status != null) {
            bundle.putString("statusCode", status.status());
        }
        if (!TextUtils.isEmpty(emptyData)) {
            bundle.putString("emptyData", emptyData);
        }
        return bundle;
    }

    /**
     * Maps the saved code back to a status by comparing it with each known status's status()
     * string. Example: a saved code equal to Reserved.status() with status still null sets
     * Reserved and resets the list for it. A code that matches none leaves status null and the
     * list untouched.
     */
    private void restoreState() {
        String statusCode = "";
        String emptyData = "";
        if (saveState != null) {
            statusCode = saveState.getString("statusCode");
            emptyData = saveState.getString("emptyData");
            if (!TextUtils.isEmpty(emptyData)) {
                if(TextUtils.isEmpty(this.emptyData)) {
                   this.emptyData = emptyData;
                }
            }
            if (!TextUtils.isEmpty(statusCode)) {
                if (this.status == null) {
                    if (statusCode.equals(WorkOrderStatus.Accepted.status())) {
                        this.status = WorkOrderStatus.Accepted;
                    } else if (statusCode.equals(WorkOrderStatus.Reserved.status())) {
                        this.status = WorkOrderStatus.Reserved;
                    } else if (statusCode.equals(WorkOrderStatus.SignIn.status())) {
                        this.status = WorkOrderStatus.SignIn;
                    } else if (statusCode.equals(WorkOrderStatus.InService.status())) {
                        this.status = WorkOrderStatus.InService;
                    }
                    if (this.status != null && workOrderListData != null) {
                        workOrderListData.resetToday(this.status);
                        Log.d("HomeToday", "restoreState");
                    }
                }
            }
        }
    }


    /**
     * Sends a POST with the source type and task id. The wait dialog shown here is closed only by
     * privatePhoneCallback, on finish or on cancel.
     */
    private void requestPrivatePhone(int sourceType, String identifyTaskId) {
        showWaitDialog();
        MMtop<String> req = new MMtop<String>();
        req.api("mtop.taobao.sc.scc.identifytask.privatephone.fetch")
                .requestContext(req)
                .requestMethod(MethodEnum.POST)
                .data("sourceType", Integer.valueOf(sourceType))
                .data("identifyTaskId", identifyTaskId)
                .request(privatePhoneCallback);
    }

    /**
     * The dialog can be dismissed with back or by touching outside it.
     */
    private void handlePrivatePhone(String phone) {
        PhoneProtectDialog dialog = new PhoneProtectDialog(getActivity(), phone);
        //是否能取消
        dialog.setCancelable(true);
        //点击外部是否取消
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
