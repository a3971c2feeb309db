/*
 * Shows today's work orders for one status on a home screen, collapsed to the first two rows
 * behind an expand toggle. setOrderParams picks the status and resets the shared
 * WorkOrderListData. onViewCreated restores any saved status and empty text from the arguments,
 * builds the adapter, registers this fragment for list changes and requests today's list. Results
 * come back through onChange or onFail, which drive handleData to update the empty view, the
 * visible rows and the count published to the activity-scoped HomeTodayViewModel. Status and empty
 * text are written into the arguments bundle so a recreated instance can rebuild them.
 */
package com.tmall.mmaster2.home.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.databinding.FragmentTodayScheduleCommonBinding;
import com.tmall.mmaster2.fragment.BaseFragment;
import com.tmall.mmaster2.home.adapter.HomeTodayOrderXinAdapter;
import com.tmall.mmaster2.home.model.HomeTodayViewModel;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.model.HomeTodayState;
import com.tmall.mmaster2.model.data.WorkOrderListData;
import com.tmall.mmaster2.model.order.Subcomponent;
import com.tmall.mmaster2.model.order.WorkOrder;
import com.tmall.mmaster2.model.order.WorkOrderStatus;
import com.tmall.mmaster2.model.order.WorkcardInfo;
import com.tmall.mmaster2.order.BaseOrderListAdapter;
import com.tmall.mmaster2.order.WorkActionRouter;
import com.tmall.mmaster2.utils.DensityUtils;
import com.tmall.mmaster2.widget.photo.PhotoPreviewActivity;
import com.tmall.mmaster2.widget.recyclerview.RecycleViewDividerNoneEnd;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class HomeOrderListFragment extends BaseFragment implements WorkOrderListData.IListChanged, WorkActionRouter.IActionChanged {
    private static final String TAG = "HomeToday";
    private boolean isFirstLoad = true;
    private FragmentTodayScheduleCommonBinding binding;
    private HomeOrderEmptyLayout emptyLayout;
    private BaseOrderListAdapter adapter;
    /**
     * False shows at most two rows; llMore flips it, and handleData resets it to false whenever
     * the list becomes empty.
     */
    private boolean isExpand;
    private LinearLayout llMore;
    private ImageView ivArrow;
    private RecyclerView rvMain;
    private WorkActionRouter workActionRouter;
    private HomeTodayViewModel homeTodayViewModel;
    private HomeTodayState homeTodayState;
    /**
     * Starts at -1 so that the first count of zero or more differs from it and is published to the
     * view model.
     */
    private int mIntTotalNum = -1;
    /**
     * Holds the last bundle written to, or read from, the arguments under the key
     * "savedViewState".
     */
    private Bundle saveState;
    private WorkOrderStatus status;
    private String emptyData;
    /**
     * Opens the order's detail through the router, then sends a tracking event named after the
     * current status. Only Accepted, Reserved and SignIn send an event. Clicks outside the list
     * bounds or on non-WorkOrder items are ignored, and any exception is caught and printed so it
     * never leaves the click handler.
     */
    private final OnItemClickListener onItemClickListener = (adapter, view, position) -> {
        try {
            final List<?> data = adapter.getData();
            if (position < 0 || position >= data.size()) {
                return;
            }
            final Object item = data.get(position);
            if (!(item instanceof WorkOrder)) {
                Log.w(TAG, "list item click error, not a WorkOrder Adapter");
                return;
            }
            workActionRouter.detail((WorkOrder) item);
            if (status.equals(WorkOrderStatus.Accepted)) {
                sendClickEvent("home_today_accepted_item_detail");
            } else if (status.equals(WorkOrderStatus.Reserved)) {
                sendClickEvent("home_today_reserved_item_detail");
            } else if (status.equals(WorkOrderStatus.SignIn)) {
                sendClickEvent("home_today_sign_in_item_detail");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    };

    /**
     * Handles the two child views registered in initData. The operate button carries its action
     * name as a String tag under m_viewholder_tag, and that action is run by the router on the
     * row's order. The picture opens a preview of the order's work-card images, and does nothing
     * if the order has none.
     */
    private final OnItemChildClickListener OnItemChildClickListener = (baseQuickAdapter, view, position) -> {
        if (view.getId() == R.id.tv_operate) {
            final Object tag = view.getTag(R.id.m_viewholder_tag);
            if (tag instanceof String) {
                final String action = (String) tag;
                final WorkOrder workOrder = adapter.getItem(position);
                if (workActionRouter != null) {
                    workActionRouter.doAction(action, workOrder);
                    if (status.equals(WorkOrderStatus.Accepted)) {
                        sendClickEvent("home_today_accepted_item_button");
                    } else if (status.equals(WorkOrderStatus.Reserved)) {
                        sendClickEvent("home_today_reserved_item_button");
                    } else if (status.equals(WorkOrderStatus.SignIn)) {
                        sendClickEvent("home_today_sign_in_item_button");
                    }
                }
            }
        } else if (view.getId() == R.id.iv_pic) {
            WorkOrder workOrder = adapter.getItem(position);
            List<Subcomponent> subComponents = workOrder.subComponents;
            List<WorkcardInfo> workcardInfos = new ArrayList<>();
            // The cast depends on the tag string "WorkcardInfo" marking exactly the WorkcardInfo
            // instances among the subcomponents.
            for (Subcomponent item : subComponents) {
                if ("WorkcardInfo".equals(item.tag)) {
                    workcardInfos.add((WorkcardInfo) item);
                }
            }
            if (workcardInfos.size() > 0) {
                List<MediaImage> mediaImages = new ArrayList<>();
                for (int i = 0; i < workcardInfos.size(); i++) {
                    MediaImage mediaImage = new MediaImage();
                    mediaImage.setPath(workcardInfos.get(i).data.img);
                    mediaImages.add(mediaImage);
                }
                Intent intent = new Intent(getActivity(), PhotoPreviewActivity.class);
                // The preview receives every image path as a JSON array and starts at the first
                // image.
                intent.putExtra("PREVIEW_ALL", JSON.toJSONString(mediaImages));
                intent.putExtra("PREVIEW_POSITION", 0);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(
                        R.anim.fade_in,
                        R.anim.fade_out
                );
            }
        }
    };


    /**
     * Created with the fragment rather than the view, so setOrderParams can configure it before
     * onCreateView runs.
     */
    private WorkOrderListData workOrderListData = new WorkOrderListData();

    @Override
    public void acceptOrder(WorkOrder workOrder) {

    }

    /**
     * Turns on caching and resets the list data for this status. restoreState fills status and
     * emptyData only while they are still unset, so values passed here win over saved ones.
     */
    public void setOrderParams(WorkOrderStatus status, String emptyData) {
        this.status = status;
        this.emptyData = emptyData;
        this.workOrderListData.useCache(true);
        workOrderListData.resetToday(status);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTodayScheduleCommonBinding.inflate(inflater, container, false);
        emptyLayout = binding.emptyView;
        llMore = binding.llMore;
        ivArrow = binding.ivArrow;
        rvMain = binding.rvMain;
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so the count published in handleData reaches other users of the
        // same activity-scoped model.
        homeTodayViewModel = new ViewModelProvider(requireActivity()).get(HomeTodayViewModel.class);
        workActionRouter = new WorkActionRouter(getContext());
        workActionRouter.setActionCallback(this);
        // Must run before initData, because initData reads emptyData and starts the load for the
        // restored status.
        restoreStateFromArguments();
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        workOrderListData.updateByChanged();
    }

    /**
     * Public so a subclass can supply a different list adapter; the default is
     * HomeTodayOrderXinAdapter.
     */
    public BaseOrderListAdapter onCreateAdapter() {
        return new HomeTodayOrderXinAdapter();
    }

    private void initData() {
        if (!TextUtils.isEmpty(emptyData)) {
            // Primes the empty view with emptyData before any data arrives, the same call
            // handleData makes when the list is empty.
            emptyLayout.setErrorType(3, emptyData);
        }
        adapter = onCreateAdapter();
        adapter.setOnItemClickListener(onItemClickListener);
        // Without these ids, the child listener would never receive taps on the operate button or
        // the picture.
        adapter.addChildClickViewIds(R.id.tv_operate, R.id.iv_pic);
        adapter.setOnItemChildClickListener(OnItemChildClickListener);
        rvMain.setAdapter(adapter);
        rvMain.setLayoutManager(new LinearLayoutManager(getContext()));
        rvMain.addItemDecoration(new RecycleViewDividerNoneEnd(getActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getActivity(), 0.5f), Color.parseColor("#E5E5E5")));
        // Registered before onLazyLoad, so the first load's result reaches onChange or onFail.
        workOrderListData.setListChangedCallback(this);
        onLazyLoad();
    }

    private void initListener() {
        // Each tap flips isExpand, and handleData then chooses between the full list and the first
        // two rows.
        llMore.setOnClickListener(v -> {
            isExpand = !isExpand;
            handleData();
        });
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the empty view to another state and asks the list data to load again.
                emptyLayout.setErrorType(2, "");
                workOrderListData.refresh();
            }
        });
    }

    public void onLazyLoad() {
        // Requests the list for the GMT+8 date string built by getToday.
        workOrderListData.refreshToday(getToday());
    }

    @Override
    public void onChange() {
        handleData();
    }

    @Override
    public void onFail(MtopException error, String retMsg) {
        // Acts only while no rows are shown, so a failed reload keeps rows that were already
        // displayed. The error message, code and retMsg are shown only when an exception object is
        // given.
        if (adapter.getItemCount() == 0) {
            emptyLayout.setErrorType(1, "");
            if (error != null) {
                emptyLayout.setErrorMessage(error.getMessage(), error.getCode(), retMsg);
            }
            adapter.setDiffNewData(workOrderListData.getList());
            llMore.setVisibility(View.GONE);
        }
    }

    /**
     * Publishes the count when it changes, then renders one of three cases. With zero orders the
     * toggle hides and collapse is forced. With one or two orders all rows show and the toggle
     * hides. With more, the toggle shows: for five orders collapsed, rows 0 and 1 show with the
     * arrow at 0; expanded, all five show with the arrow at 180.
     */
    private void handleData() {
        if (homeTodayState == null) {
            homeTodayState = new HomeTodayState();
        }
        // Comparing against the last published count avoids calling select again when only the
        // content changed and the count did not.
        if (mIntTotalNum != workOrderListData.getDataCount()) {
            mIntTotalNum = workOrderListData.getDataCount();
            homeTodayState.num = mIntTotalNum;
            homeTodayState.workOrderStatus = status;
            homeTodayViewModel.select(homeTodayState);
        }
        if (workOrderListData.getList().size() == 0) {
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
                adapter.setDiffNewData(workOrderListData.getList());
                ivArrow.setRotation(180);
            } else {
                if (workOrderListData.getList().size() > 2) {
                    // subList(0, 2) is a view over the first two orders of the list data.
                    List<WorkOrder> showData = workOrderListData.getList().subList(0, 2);
                    adapter.setDiffNewData(showData);
                } else {
                    adapter.setDiffNewData(workOrderListData.getList());
                }
                ivArrow.setRotation(0);
            }
        }
    }

    // Today's date in GMT+8, formatted as yyyy-MM-dd.
    public static String getToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // The zone is set first so that the fields read below are in GMT+8.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int monthNum = month + 1;
        // Calendar.MONTH is zero-based, so index 0 becomes 1 and pads to "01"; a day of 7 pads to
        // "07", while 15 stays "15".
        String monthStr = monthNum < 10 ? "0" + monthNum : "" + monthNum;
        String dayStr = day < 10 ? "0" + day : "" + day;
        String date = year + "-" + monthStr + "-" + dayStr;
        return date;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the destroyed view hierarchy is not held; the other view fields still point
        // at it until onCreateView runs again.
        binding = null;
        Log.d(TAG, "onDestroyView");
        // Writes status and empty text into the arguments so the next onViewCreated on this
        // instance can read them back.
        saveStateToArguments();
    }

    @Override
    public void markExpired(WorkOrder workOrder) {
        // Marks the order as expired in the list data, using the order's identifyTaskId as its
        // key.
        workOrderListData.markExpired(workOrder.identifyTaskId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState");
        saveStateToArguments();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    private void saveStateToArguments() {
        saveState = saveState();
        // With no arguments bundle nothing is persisted, and a recreated instance must get its
        // status from setOrderParams.
        if (getArguments() != null) {
            getArguments().putBundle("savedViewState", saveState);
        }
    }

    /**
     * Returns true only when the arguments held a saved bundle and restoreState ran on it.
     */
    private boolean restoreStateFromArguments() {
        Bundle b = getArguments();
        if (b != null) {
            saveState = getArguments().getBundle("savedViewState");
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
            // The status is stored as its status() string and mapped back to an enum constant in
            // restoreState.
            state.putString("statusCode", status.status());
        }
        if (!TextUtils.isEmpty(emptyData)) {
            state.putString("emptyData", emptyData);
        }
        return state;
    }

    private void restoreState() {
        if (saveState != null) {
            String statusCode = saveState.getString("statusCode");
            String cacheEmptyData = saveState.getString("emptyData");
            // Saved values fill only fields that are still empty, so anything set through
            // setOrderParams before the view was created is kept.
            if (!TextUtils.isEmpty(cacheEmptyData) && TextUtils.isEmpty(emptyData)) {
                emptyData = cacheEmptyData;
            }
            if (!TextUtils.isEmpty(statusCode) && status == null) {
                // Only these three codes map back; any other code leaves status null and the list
                // data is not reset.
                if (statusCode.equals(WorkOrderStatus.Accepted.status())) {
                    status = WorkOrderStatus.Accepted;
                } else if (statusCode.equals(WorkOrderStatus.Reserved.status())) {
                    status = WorkOrderStatus.Reserved;
                } else if (statusCode.equals(WorkOrderStatus.SignIn.status())) {
                    status = WorkOrderStatus.SignIn;
                }
                // Repeats the reset that setOrderParams would have done, because on this path the
                // status came from the saved bundle.
                if (status != null && workOrderListData != null) {
                    workOrderListData.resetToday(status);
                    Log.d(TAG, "restoreState");
                }
            }
        }
    }

}
