/*
 * Shows two status chips for orders awaiting assignment, one for today and one timed out, in a
 * three-column grid above a ViewPager2 that holds one order-list page per status. onViewCreated
 * runs initView, initData and initListener in that order: the grid must have its layout manager
 * before initData attaches the chip adapter, and the click handler can only be set once that
 * adapter exists. A chip tap updates the checked flags and then calls onOrderStatusChanged, which
 * moves the pager to the matching page or, if that page is already visible, refreshes its list. A
 * swipe goes the other way, with the page callback moving the checked flag onto the chip at the
 * new index. filterStatus supplies the shared position order for chips, pages and the status
 * lookup, and two helpers write count data into the chip entries and redraw them.
 */
package com.tmall.mmaster2.assistant.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tmall.mmaster2.assistant.bean.AssistantOrderStatusTag;
import com.tmall.mmaster2.assistant.schema.order.AssistantOrderListFragment;
import com.tmall.mmaster2.databinding.FragmentMOrderAssignBinding;
import com.tmall.mmaster2.fragment.BaseFragment;
import com.tmall.mmaster2.home.adapter.HomeInServiceOrderTypeAdapter;
import com.tmall.mmaster2.home.bean.HomeInServiceOrderTypeInfo;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.home.model.MsfThemeConfigStyle;
import com.tmall.mmaster2.home.model.TabOrderState;
import com.tmall.mmaster2.home.model.TabOrderViewModel;
import com.tmall.mmaster2.model.order.WorkOrderStatus;
import com.tmall.mmaster2.utils.DensityUtils;
import com.tmall.mmaster2.utils.Utils;
import com.tmall.mmaster2.widget.recyclerview.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MOrderAssignFragment extends BaseFragment {

    private static final String TAG = "MOrderAssignFragment";

    /**
     * Position order shared by the chips, the pager pages and onOrderStatusChanged; index 0 is
     * also the default selection.
     */
    private static final WorkOrderStatus[] filterStatus = new WorkOrderStatus[]{
            WorkOrderStatus.SupplyWaitAssignToday,
            WorkOrderStatus.SupplyWaitAssignTimeOut
    };
    /**
     * Status of the checked chip; initData sets it to SupplyWaitAssignToday when it is still null,
     * and refreshNumAndData needs it non-null to reload.
     */
    private@Nullable
    WorkOrderStatus selectWorkOrderStatus;

    private RecyclerView rvType;
    private HomeInServiceOrderTypeAdapter homeInServiceOrderTypeAdapter;

    protected FragmentMOrderAssignBinding binding;
    private MyPagerAdapter myPagerAdapter;
    /**
     * Last page index this class handled; onPageSelected and onOrderStatusChanged compare against
     * it to avoid repeating work.
     */
    private int mCurrentTab;

    /**
     * Shared with the chip adapter, so flag and count changes made on these entries appear after
     * notifyDataSetChanged.
     */
    private List<HomeInServiceOrderTypeInfo> homeInServiceOrderTypeInfoList = new ArrayList<>();
    private MsfConfigInfoBean msfThemeConfig;

    private int defaultIndex = 0;

    ViewPager2PageChangeCallBack vpListener = new ViewPager2PageChangeCallBack();
    private class ViewPager2PageChangeCallBack extends ViewPager2.OnPageChangeCallback {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            // Equal indexes mean onOrderStatusChanged already recorded this page,
            // so the chips are left as they are.
            if(mCurrentTab != i) {
                mCurrentTab = i;
                // getItem(i) and list entry i refer to the same chip, since the adapter was filled
                // from this list in filterStatus order.
                HomeInServiceOrderTypeInfo typeInfo = homeInServiceOrderTypeAdapter.getItem(i);
                // Unchecking every chip and then checking one keeps the single-selection rule.
                for (int j = 0; j < homeInServiceOrderTypeInfoList.size(); j++) {
                    homeInServiceOrderTypeInfoList.get(j).checked = false;
                }
                homeInServiceOrderTypeInfoList.get(i).checked = true;
                homeInServiceOrderTypeAdapter.notifyDataSetChanged();

                selectWorkOrderStatus = typeInfo.workOrderStatus;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentMOrderAssignBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        initListener();
        new ViewModelProvider(requireActivity()).get(TabOrderViewModel.class).getSelected().observe(getViewLifecycleOwner(), new Observer<TabOrderState>() {
            @Override
            public void onChanged(TabOrderState tabOrderState) {
                handleOrderNum(tabOrderState);
            }
        });
    }

    private void initView() {
        rvType = binding.rvType;
        // Three columns leave room for both chips on one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3,
                GridLayoutManager.VERTICAL, false);
        rvType.setLayoutManager(gridLayoutManager);
        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(3,
                DensityUtils.dip2px(getActivity(), 10), 0, false);
        rvType.addItemDecoration(gridSpacingItemDecoration);
    }

    private void initData() {
        msfThemeConfig = MsfThemeConfigStyle.getInstance().getMsfThemeConfig();
        homeInServiceOrderTypeInfoList.clear();
        // Both branches produce two entries in filterStatus order; only the rule for the checked
        // one differs, the status this instance already holds or SupplyWaitAssignToday.
        if (selectWorkOrderStatus != null) {
            for (int i = 0; i < filterStatus.length; i++) {
                WorkOrderStatus workOrderStatus = filterStatus[i];
                HomeInServiceOrderTypeInfo homeInServiceOrderTypeInfo = new HomeInServiceOrderTypeInfo();
                homeInServiceOrderTypeInfo.workOrderStatus = workOrderStatus;
                homeInServiceOrderTypeInfo.content = workOrderStatus.desc();
                if (selectWorkOrderStatus == workOrderStatus) {
                    homeInServiceOrderTypeInfo.checked = true;
                } else {
                    homeInServiceOrderTypeInfo.checked = false;
                }
                // workerType is copied only from a present config with a non-empty value.
                if (msfThemeConfig != null && !TextUtils.isEmpty(msfThemeConfig.workerType)) {
                    homeInServiceOrderTypeInfo.workerType = msfThemeConfig.workerType;
                }
                homeInServiceOrderTypeInfoList.add(homeInServiceOrderTypeInfo);
            }
        } else {
            // Index 0 is selected by default because the pager also opens on page 0.
            selectWorkOrderStatus = WorkOrderStatus.SupplyWaitAssignToday;
            for (int i = 0; i < filterStatus.length; i++) {
                WorkOrderStatus workOrderStatus = filterStatus[i];
                HomeInServiceOrderTypeInfo homeInServiceOrderTypeInfo = new HomeInServiceOrderTypeInfo();
                homeInServiceOrderTypeInfo.workOrderStatus = workOrderStatus;
                homeInServiceOrderTypeInfo.content = workOrderStatus.desc();
                if (WorkOrderStatus.SupplyWaitAssignToday == workOrderStatus) {
                    homeInServiceOrderTypeInfo.checked = true;
                } else {
                    homeInServiceOrderTypeInfo.checked = false;
                }
                if (msfThemeConfig != null && !TextUtils.isEmpty(msfThemeConfig.workerType)) {
                    homeInServiceOrderTypeInfo.workerType = msfThemeConfig.workerType;
                }
                homeInServiceOrderTypeInfoList.add(homeInServiceOrderTypeInfo);
            }
        }
        homeInServiceOrderTypeAdapter = new HomeInServiceOrderTypeAdapter();
        homeInServiceOrderTypeAdapter.setNewInstance(homeInServiceOrderTypeInfoList);
        rvType.setAdapter(homeInServiceOrderTypeAdapter);

        myPagerAdapter = new MyPagerAdapter(this, defaultIndex);
        // With two pages the limit is 1, enough for ViewPager2 to keep the other page alive next
        // to the current one.
        binding.vpMain.setOffscreenPageLimit(filterStatus.length - 1);
        binding.vpMain.setAdapter(myPagerAdapter);
        // Registered last, once the adapter is set, so selections come from this adapter's pages.
        binding.vpMain.registerOnPageChangeCallback(vpListener);
    }

    private void initListener() {
        homeInServiceOrderTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The tap path checks the tapped chip and stores its status before asking for a
                // page change.
                if (homeInServiceOrderTypeAdapter != null) {
                    HomeInServiceOrderTypeInfo homeInServiceOrderTypeInfo = homeInServiceOrderTypeAdapter.getItem(position);
                    for (int i = 0; i < homeInServiceOrderTypeInfoList.size(); i++) {
                        homeInServiceOrderTypeInfoList.get(i).checked = false;
                    }
                    homeInServiceOrderTypeInfoList.get(position).checked = true;
                    homeInServiceOrderTypeAdapter.notifyDataSetChanged();

                    selectWorkOrderStatus = homeInServiceOrderTypeInfo.workOrderStatus;

                    // Either switches to the tapped status's page or reloads it when it is already
                    // current.
                    onOrderStatusChanged(homeInServiceOrderTypeInfo.workOrderStatus);
                }
            }
        });
    }


    /**
     * A null or unknown status fails every equals test, leaving mCurrentTab unchanged, so the
     * method then works on the previously recorded page.
     */
    public void onOrderStatusChanged(@Nullable WorkOrderStatus workOrderStatus) {
        for (int i = 0; i < filterStatus.length; i++) {
            if (filterStatus[i].equals(workOrderStatus)) {
                mCurrentTab = i;
            }
        }

        // Example: on page 0, tapping the timed-out chip sets mCurrentTab to 1, differing from 0,
        // so the pager jumps to page 1 without animation and the page callback finds mCurrentTab
        // already 1.
        if (mCurrentTab != getCurrentTab()) {
            binding.vpMain.setCurrentItem(mCurrentTab, false);
            return;
        }

        // Already on the requested page: just reload its list
        AssistantOrderListFragment fragment = myPagerAdapter.getFragment(mCurrentTab);
        // A position neither built by createFragment nor restored from saved state has no entry,
        // so nothing is refreshed.
        if (fragment != null) {
            fragment.refreshNumAndData();
        }
    }

    /**
     * The page callback records the tab and moves the chips and the stored status, as on a swipe.
     */
    public void setCurrentTab(int tab) {
        binding.vpMain.setCurrentItem(tab, false);
    }

    /**
     * The pager's own position, which onOrderStatusChanged compares with mCurrentTab.
     */
    public int getCurrentTab() {
        return binding.vpMain.getCurrentItem();
    }

    /**
     * Copies one status's count into the chip with the same status, marks it as requested and
     * redraws; before initData builds the adapter it returns without effect.
     */
    private void handleOrderNum(@NonNull TabOrderState tabOrderState) {
        if (homeInServiceOrderTypeAdapter == null) {
            return;
        }
        // getData is used so the update reaches the entries the adapter actually shows.
        List<HomeInServiceOrderTypeInfo> list = homeInServiceOrderTypeAdapter.getData();
        for (HomeInServiceOrderTypeInfo info : list) {
            // Status match by identity; more than one chip could match only if filterStatus held
            // the same status twice.
            if (info.workOrderStatus == tabOrderState.workOrderStatus) {
                info.isRequested = true;
                info.count = tabOrderState.num;
            }
        }
        homeInServiceOrderTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Redraws the chips from their current entries and returns early while the adapter is not yet
     * built.
     */
    private void handleHomeOrderStateData() {
        if (homeInServiceOrderTypeAdapter == null) {
            return;
        }
        homeInServiceOrderTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Creates an AssistantOrderListFragment for each status and keeps it by position so
     * onOrderStatusChanged can reach the visible page.
     */
    private static class MyPagerAdapter extends FragmentStateAdapter {

        /**
         * Holds each page under its position once createFragment has built it or saved state has
         * restored it.
         */
        private final SparseArray<AssistantOrderListFragment> fragments = new SparseArray<>();
        private final int defaultIndex;

        public MyPagerAdapter(@NonNull Fragment fragment, int defaultIndex) {
            super(fragment);
            this.defaultIndex = defaultIndex;
            // Pages restored from saved state are not built by createFragment.
            Utils.putRestoredPages(fragment, this, fragments);
        }

        public AssistantOrderListFragment getFragment(int position) {
            return fragments.get(position);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            AssistantOrderListFragment fragment = new AssistantOrderListFragment();
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            String orderTagSceneClient = "";
            // The timed-out page uses the serviceTagAnalysis tag and the today page uses
            // scenesStatus; the tag goes to the page as a string.
            if(WorkOrderStatus.SupplyWaitAssignTimeOut ==filterStatus[position]){
                orderTagSceneClient = AssistantOrderStatusTag.serviceTagAnalysis.toString();
            }else {
                orderTagSceneClient = AssistantOrderStatusTag.scenesStatus.toString();
            }
            // Status and tag are set on the page before ViewPager2 attaches it.
            fragment.resetOrderParams(filterStatus[position], orderTagSceneClient);
            // Recorded so getFragment can return this page for a later refresh.
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getItemCount() {
            return filterStatus.length;
        }

    }

    /**
     * Entry point for reloading from outside; it routes through onOrderStatusChanged, which
     * refreshes the current page when the pager already shows the selected status and does nothing
     * while no status is selected.
     */
    public void refreshNumAndData() {
        if (selectWorkOrderStatus != null) {
            onOrderStatusChanged(selectWorkOrderStatus);
        }
    }

}
