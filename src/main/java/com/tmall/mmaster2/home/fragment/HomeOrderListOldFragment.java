/*
 * A fragment that shows today's work orders for one status. It is fed by a TodayWorkOrderListData
 * that calls back onChange and onFail, and it sends per-item actions through a
 * TodayWorkActionRouter. setOrderParams sets the status and the empty-state text before the view
 * exists. On view creation the fragment restores any missing values from its arguments, builds the
 * adapter and starts today's load. handleData shows either the first two orders or the whole list,
 * toggled by the "more" row, reports changes in the total count to the activity-wide
 * HomeTodayViewModel, and switches the empty layout between no-data, error and hidden.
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

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.databinding.FragmentTodayScheduleCommonBinding;
import com.tmall.mmaster2.fragment.BaseFragment;
import com.tmall.mmaster2.home.adapter.HomeTodayOrderNewAdapter;
import com.tmall.mmaster2.home.model.HomeTodayViewModel;
import com.tmall.mmaster2.home.model.TodayWorkActionRouter;
import com.tmall.mmaster2.home.model.TodayWorkOrder;
import com.tmall.mmaster2.home.model.TodayWorkOrderListData;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.model.HomeTodayState;
import com.tmall.mmaster2.model.order.WorkOrderStatus;
import com.tmall.mmaster2.order.OrderSpecialActivity;
import com.tmall.mmaster2.utils.DensityUtils;
import com.tmall.mmaster2.widget.photo.PhotoPreviewActivity;
import com.tmall.mmaster2.widget.recyclerview.RecycleViewDividerNoneEnd;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日订单
 */
public class HomeOrderListOldFragment extends BaseFragment implements TodayWorkOrderListData.IListChanged,
        TodayWorkActionRouter.IActionChanged {
    private static final String TAG = "HomeToday";
    private FragmentTodayScheduleCommonBinding binding;
    /**
     * Created with the fragment so setOrderParams can configure it before any view exists.
     */
    private TodayWorkOrderListData workOrderListData = new TodayWorkOrderListData();
    private HomeTodayViewModel homeTodayViewModel;
    private WorkOrderStatus status;
    private boolean isFirstLoad = true;
    private HomeTodayOrderNewAdapter adapter;
    private Bundle saveState;
    private String emptyData;
    private LinearLayout llMore;
    private LinearLayout llViewMore;
    private HomeTodayState homeTodayState;
    private TodayWorkActionRouter workActionRouter;
    private RecyclerView rvMain;
    private HomeOrderEmptyLayout emptyLayout;
    private ImageView ivArrow;
    private boolean isExpand;
    /**
     * -1 differs from every real count, so the first handleData always publishes to the view
     * model, even when the total is 0.
     */
    private int mIntTotalNum = -1;
    /**
     * Opens the detail through the router and logs an event named after the status; there is no
     * InService branch here. Positions outside the adapter data are ignored, and exceptions are
     * printed rather than thrown.
     */
    private final OnItemClickListener onItemClickListener = (adapter, view, position) -> {
        try {
            List data = adapter.getData();
            if (position >= 0 && position < data.size()) {
                Object obj = data.get(position);
                if (!(obj instanceof TodayWorkOrder)) {
                    Log.w(TAG, "list item click error, not a WorkOrder Adapter");
                    return;
                }
                TodayWorkOrder todayWorkOrder = (TodayWorkOrder)obj;
                workActionRouter.detail(todayWorkOrder);
                if (status.equals(WorkOrderStatus.Accepted)) {
                    sendClickEvent("home_today_accepted_item_detail");
                } else if (status.equals(WorkOrderStatus.Reserved)) {
                    sendClickEvent("home_today_reserved_item_detail");
                } else if (status.equals(WorkOrderStatus.SignIn)) {
                    sendClickEvent("home_today_sign_in_item_detail");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    };

    private final OnItemChildClickListener OnItemChildClickListener = (adapter, view, position) -> {
        // The operate button's action string is read from its view tag under m_viewholder_tag, and
        // the router runs that action on the item at this position.
        if (view.getId() == R.id.tv_operate) {
            Object object = view.getTag(R.id.m_viewholder_tag);
            if (object instanceof String) {
                String action = (String)object;
                TodayWorkOrder workOrder = this.adapter.getItem(position);
                if (workActionRouter != null) {
                    workActionRouter.doAction(action, workOrder);
                    if (status.equals(WorkOrderStatus.Accepted)) {
                        sendClickEvent("home_today_accepted_item_button");
                    } else if (status.equals(WorkOrderStatus.Reserved)) {
                        sendClickEvent("home_today_reserved_item_button");
                    } else if (status.equals(WorkOrderStatus.SignIn)) {
                        sendClickEvent("home_today_sign_in_item_button");
                    } else if (status.equals(WorkOrderStatus.InService)) {
                        sendClickEvent("home_today_all_item_detail");
                    }
                }
            }
        }else if (view.getId() == R.id.iv_pic) {
            TodayWorkOrder workOrder = this.adapter.getItem(position);
            // A preview opens only when the order has work cards. Each card's auctionPicUrl is
            // appended to a fixed base path, and the preview starts at the first image.
            if(workOrder.workcardVOList.size()>0) {

                List<MediaImage> lists = new ArrayList<>();
                for(int i=0;i<workOrder.workcardVOList.size();i++){
                    MediaImage mediaImage = new MediaImage();
                    mediaImage.setPath("https://img.alicdn.com/bao/uploaded/"+ workOrder.workcardVOList.get(i).auctionPicUrl);
                    lists.add(mediaImage);
                }
                Intent intent = new Intent(getActivity(), PhotoPreviewActivity.class);
                // The image list is passed to the preview screen as a JSON string extra.
                intent.putExtra("PREVIEW_ALL", JSON.toJSONString(lists));
                intent.putExtra("PREVIEW_POSITION", 0);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }
    };

    /**
     * Must run before onViewCreated, because initData and onLazyLoad use status and emptyData;
     * restoreState only fills these in when they are still unset.
     */
    public void setOrderParams(WorkOrderStatus status, String emptyData) {
        this.status = status;
        this.emptyData = emptyData;
        workOrderListData.useCache(true);
        workOrderListData.resetToday(status);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTodayScheduleCommonBinding.inflate(inflater, container, false);
        emptyLayout = binding.emptyView;
        llMore = binding.llMore;
        ivArrow = binding.ivArrow;
        llViewMore = binding.llViewMore;
        rvMain = binding.rvMain;
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so every fragment of that activity gets the same view model and
        // sees the counts published here.
        homeTodayViewModel = new ViewModelProvider(requireActivity()).get(HomeTodayViewModel.class);
        workActionRouter = new TodayWorkActionRouter(getContext());
        workActionRouter.setActionCallback(this);
        // Restoring comes before initData, so a recreated fragment has its status and empty text
        // before it shows the empty panel and starts loading.
        restoreStateFromArguments();
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the list data to update on each resume; any result arrives through onChange or
        // onFail.
        workOrderListData.updateByChanged();
    }

    private void initData() {
        if (!TextUtils.isEmpty(emptyData)) {
            // Shows the empty message before any data arrives.
            emptyLayout.setErrorType(HomeOrderEmptyLayout.NO_DATA, emptyData);
        }
        adapter = new HomeTodayOrderNewAdapter();
        adapter.setOnItemClickListener(onItemClickListener);
        // The child-click listener fires only for views whose ids are registered here.
        adapter.addChildClickViewIds(R.id.tv_operate,R.id.iv_pic);
        adapter.setOnItemChildClickListener(OnItemChildClickListener);
        rvMain.setAdapter(adapter);
        rvMain.setLayoutManager(new LinearLayoutManager(getContext()));
        rvMain.addItemDecoration(new RecycleViewDividerNoneEnd(getActivity(), 1,
                DensityUtils.dip2px(getActivity(), 0.5f), Color.parseColor("#E5E5E5")));
        // The callback is set before onLazyLoad, so the first load result reaches onChange or
        // onFail.
        workOrderListData.setListChangedCallback(this);
        onLazyLoad();
    }

    private void initListener() {
        llMore.setOnClickListener(v -> {
            // Toggles between two rows and the full list, then renders again through handleData.
            isExpand = !isExpand;
            handleData();
            AESAutoLogHelper.trackViewOnClick(v);
        });

        llViewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status != null) {
                    Intent intent = new Intent(getActivity(), OrderSpecialActivity.class);
                    Bundle bundle = new Bundle();
                    // Passes the status code so the full-list screen opens on the same status.
                    bundle.putString("statusCode", status.status());
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                    sendClickEvent("home_order_" + status.status());
                }
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });

        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading mode disables further panel taps until the result changes the mode
                // again.
                emptyLayout.setErrorType(HomeOrderEmptyLayout.NETWORK_LOADING, "");
                workOrderListData.refresh();
                AESAutoLogHelper.trackViewOnClick(v);
            }
        });
    }

    public void onLazyLoad() {
        workOrderListData.refreshToday();
    }

    @Override
    public void onChange() {
        handleData();
    }

    @Override
    public void onFail(MtopException exception, final String traceId) {
        // Acts only when no rows are shown, so a failed refresh keeps rows that are already on
        // screen. The error details are set after setErrorType, because that call hides the code
        // and id rows.
        if (adapter.getItemCount() == 0) {
            emptyLayout.setErrorType(HomeOrderEmptyLayout.NETWORK_ERROR, "");
            if (null != exception) {
                emptyLayout.setErrorMessage(exception.getMessage(), exception.getCode(), traceId);
            }
            adapter.setDiffNewData(workOrderListData.getList());
            llMore.setVisibility(View.GONE);
            llViewMore.setVisibility(View.GONE);
        }
    }

    private void handleData() {
        if (homeTodayState == null) {
            homeTodayState = new HomeTodayState();
        }
        // Publishes only on a change. For example, totals of 5 and then 5 give a single select
        // call.
        if (mIntTotalNum != workOrderListData.getTotalCount()) {
            mIntTotalNum = workOrderListData.getTotalCount();
            homeTodayState.num = mIntTotalNum;
            homeTodayState.workOrderStatus = status;
            homeTodayViewModel.select(homeTodayState);
        }
        //list数据为空
        if (workOrderListData.getList().size() == 0) {
            // Resets to collapsed, so the next non-empty list starts showing two rows.
            isExpand=false;
            if (!TextUtils.isEmpty(emptyData)) {
                emptyLayout.setErrorType(HomeOrderEmptyLayout.NO_DATA, emptyData);
            }
            adapter.setDiffNewData(workOrderListData.getList());
            llMore.setVisibility(View.GONE);
            llViewMore.setVisibility(View.GONE);
        } else {    //有数据
            emptyLayout.setErrorType(HomeOrderEmptyLayout.HIDE_LAYOUT, "");
            // The more row matters only above two items, since the collapsed view shows at most
            // two.
            if (workOrderListData.getList().size() > 2) {
                llMore.setVisibility(View.VISIBLE);
            } else {
                llMore.setVisibility(View.GONE);
            }

            if (isExpand) {
                adapter.setDiffNewData(workOrderListData.getList());
                ivArrow.setRotation(180);
                // Uses the total count, not the loaded list size. For example, with 8 rows loaded
                // and a total of 14, the view-more row is shown.
                if (mIntTotalNum > 10) {
                    llViewMore.setVisibility(View.VISIBLE);
                } else {
                    llViewMore.setVisibility(View.GONE);
                }
            } else {
                if (workOrderListData.getList().size() > 2) {
                    // With 5 orders, only positions 0 and 1 are shown and the arrow points down
                    // (rotation 0).
                    adapter.setDiffNewData(workOrderListData.getList().subList(0, 2));

                } else {
                    adapter.setDiffNewData(workOrderListData.getList());
                }
                ivArrow.setRotation(0);
                llViewMore.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        Log.d(TAG, "onDestroyView");
        // Status and empty text are written into the arguments here, so restoreStateFromArguments
        // can find them when the view is created again.
        saveStateToArguments();
    }

    @Override
    public void markExpired(TodayWorkOrder order) {
        // Passes the order's identifyTaskId to the list data.
        workOrderListData.markExpired(order.identifyTaskId);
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
        // State is stored only when the fragment has arguments; without them nothing is kept for
        // recreation.
        if (getArguments() != null) {
            getArguments().putBundle("savedViewState", saveState);
        }
    }

    private boolean restoreStateFromArguments() {
        Bundle outState = getArguments();
        if (outState != null) {
            saveState = outState.getBundle("savedViewState");
            if (saveState != null) {
                restoreState();
                return true;
            }
        }
        return false;
    }

    private Bundle saveState() {
        Bundle state = new Bundle();
        // Only non-empty values are stored, so a missing key reads back as null during restore.
        if (status != null) {
            state.putString("statusCode", status.status());
        }
        if (!TextUtils.isEmpty(emptyData)) {
            state.putString("emptyData", emptyData);
        }
        return state;
    }

    /**
     * Restore the state
     */
    private void restoreState() {
        if (saveState != null) {
            String saveStatus = saveState.getString("statusCode");
            String saveEmptyData = saveState.getString("emptyData");
            // Saved values only fill gaps; values already set through setOrderParams take
            // precedence.
            if (!TextUtils.isEmpty(saveEmptyData) && TextUtils.isEmpty(emptyData)) {
                emptyData = saveEmptyData;
            }

            if (!TextUtils.isEmpty(saveStatus) && status == null) {

                // Maps the code back by comparing it with status() of four known statuses; any
                // other code leaves status null and skips the reset.
                if (saveStatus.equals(WorkOrderStatus.Accepted.status())) {
                    status = WorkOrderStatus.Accepted;
                } else if (saveStatus.equals(WorkOrderStatus.Reserved.status())) {
                    status = WorkOrderStatus.Reserved;
                } else if (saveStatus.equals(WorkOrderStatus.SignIn.status())) {
                    status = WorkOrderStatus.SignIn;
                } else if (saveStatus.equals(WorkOrderStatus.InService.status())) {
                    status = WorkOrderStatus.InService;
                }

                if (status != null && workOrderListData != null) {
                    // Points the list data at the restored status, as setOrderParams would.
                    workOrderListData.resetToday(status);
                    Log.d(TAG, "restoreState");
                }
            }
        }
    }

    @Override
    public void acceptOrder(TodayWorkOrder workOrder) {

    }

}
